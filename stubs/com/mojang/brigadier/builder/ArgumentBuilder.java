// Stand-in for Brigadier's ArgumentBuilder: fluent base for building command nodes.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.function.Predicate;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    // Collects built children; a root node gives same-name merging for free.
    private final RootCommandNode<S> arguments = new RootCommandNode<>();
    private Command<S> command;
    private Predicate<S> requirement = s -> true;

    public T then(ArgumentBuilder<S, ?> argument) {
        arguments.addChild(argument.build());
        return getThis();
    }

    public T executes(Command<S> command) {
        this.command = command;
        return getThis();
    }

    public T requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return getThis();
    }

    protected Command<S> getCommand() {
        return command;
    }

    protected Predicate<S> getRequirement() {
        return requirement;
    }

    // Copies the collected children onto a freshly built node.
    protected <N extends CommandNode<S>> N withChildren(N node) {
        for (CommandNode<S> child : arguments.getChildren()) {
            node.addChild(child);
        }
        return node;
    }

    protected abstract T getThis();

    public abstract CommandNode<S> build();
}
