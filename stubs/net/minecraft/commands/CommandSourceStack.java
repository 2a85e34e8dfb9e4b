// Stand-in for Minecraft's CommandSourceStack: who runs a command, at which permission; feedback goes to chat.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.client.main.Main;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * Ignores broadcastToOps, where the game also tells the other operators.
 */
public class CommandSourceStack {

    private final ServerPlayer player;
    private final int permissionLevel;

    public CommandSourceStack(ServerPlayer player, int permissionLevel) {
        this.player = player;
        this.permissionLevel = permissionLevel;
    }

    public boolean m_6761_(int level) { return permissionLevel >= level; }

    public ServerPlayer m_230896_() { return player; }

    public void m_81352_(Component message) { Main.say("chat (error): " + message.getString()); }

    public void m_288197_(Supplier<Component> message, boolean broadcastToOps) {
        Main.say("chat: " + message.get().getString());
    }
}
