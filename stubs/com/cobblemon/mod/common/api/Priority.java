// Stand-in for Cobblemon's Priority: the order listeners hear an event in.
package com.cobblemon.mod.common.api;

public enum Priority {
    HIGHEST, HIGH, NORMAL, LOW, LOWEST
}
