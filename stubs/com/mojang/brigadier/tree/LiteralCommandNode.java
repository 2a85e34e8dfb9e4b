// Stand-in for Brigadier's LiteralCommandNode: matches a token equal to its name.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;

import java.util.Map;
import java.util.function.Predicate;

public class LiteralCommandNode<S> extends CommandNode<S> {
    public LiteralCommandNode(String literal, Command<S> command, Predicate<S> requirement) {
        super(literal, command, requirement);
    }

    @Override
    public boolean matches(String token, Map<String, Object> args) {
        return getName().equals(token);
    }
}
