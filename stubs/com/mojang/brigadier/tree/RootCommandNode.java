// Stand-in for Brigadier's RootCommandNode: the nameless top of the tree, never matched itself.
package com.mojang.brigadier.tree;

import java.util.Map;

public class RootCommandNode<S> extends CommandNode<S> {
    public RootCommandNode() {
        super("", null, s -> true);
    }

    @Override
    public boolean matches(String token, Map<String, Object> args) {
        return false;
    }
}
