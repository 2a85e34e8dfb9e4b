// Stand-in for Brigadier's Command: the action run when a command line fully matches.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

@FunctionalInterface
public interface Command<S> {
    // Returns a result count; by convention 1 means success.
    int run(CommandContext<S> context) throws CommandSyntaxException;
}
