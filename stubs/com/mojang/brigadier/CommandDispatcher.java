// Stand-in for Brigadier's CommandDispatcher: registers command trees and runs input lines.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.LinkedHashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public RootCommandNode<S> getRoot() {
        return root;
    }

    // Adds the tree under the root, merging with a same-named root command; returns the live node.
    @SuppressWarnings("unchecked")
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> built = command.build();
        root.addChild(built);
        // Returns the node left under the root after merging, whereas Brigadier returns the
        // freshly built node even when it merged.
        return (LiteralCommandNode<S>) root.getChildren().stream()
                .filter(c -> c.getName().equals(built.getName())).findFirst().orElse(built);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        String line = input.trim();
        // Brigadier's dispatcher does not drop a leading slash, whereas here one is stripped
        // before matching.
        if (line.startsWith("/")) {
            line = line.substring(1).trim();
        }
        String[] tokens = line.isEmpty() ? new String[0] : line.split(" +");
        Map<String, Object> args = new LinkedHashMap<>();
        CommandNode<S> node = root;
        for (String token : tokens) {
            node = step(node, token, source, args, input);
        }
        if (node.getCommand() == null) {
            throw unknown(input);
        }
        return node.getCommand().run(new CommandContext<>(source, args));
    }

    // Picks the first usable child for the token: literals first, then arguments.
    private CommandNode<S> step(CommandNode<S> node, String token, S source,
                                Map<String, Object> args, String input) throws CommandSyntaxException {
        CommandSyntaxException parseError = null;
        for (boolean literals : new boolean[] {true, false}) {
            for (CommandNode<S> child : node.getChildren()) {
                if ((child instanceof LiteralCommandNode) != literals || !child.canUse(source)) {
                    continue; // wrong pass, or hidden by its requirement
                }
                try {
                    if (child.matches(token, args)) {
                        return child;
                    }
                } catch (CommandSyntaxException e) {
                    parseError = parseError == null ? e : parseError;
                }
            }
        }
        throw parseError != null ? parseError : unknown(input);
    }

    private static CommandSyntaxException unknown(String input) {
        return new CommandSyntaxException("Unknown or incomplete command: " + input);
    }
}
