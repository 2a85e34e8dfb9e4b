// Stand-in for Brigadier's ArgumentType: turns one space-separated token into a value.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

@FunctionalInterface
public interface ArgumentType<T> {
    // Simplification: an argument is always exactly one token.
    T parse(String token) throws CommandSyntaxException;
}
