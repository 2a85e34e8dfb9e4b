// Stand-in for Brigadier's ArgumentCommandNode: matches a token its ArgumentType can parse.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Map;
import java.util.function.Predicate;

public class ArgumentCommandNode<S, T> extends CommandNode<S> {
    private final ArgumentType<T> type;

    public ArgumentCommandNode(String name, ArgumentType<T> type, Command<S> command, Predicate<S> requirement) {
        super(name, command, requirement);
        this.type = type;
    }

    // Parse failures propagate so the dispatcher can report them.
    @Override
    public boolean matches(String token, Map<String, Object> args) throws CommandSyntaxException {
        args.put(getName(), type.parse(token));
        return true;
    }
}
