/*
 * Spawns two Pokemon and runs /dalteza test as the player at permission levels 1 and 2, checking
 * which level is refused and which Pokemon the allowed run picks.
 */
package com.dalteza.server;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dalteza.GameTest;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;

import org.junit.jupiter.api.Test;

/** /dalteza: the permission it needs and the Pokemon it picks. */
class EvoCommandTest extends GameTest {

    @Test
    void onlyOperatorsRunItOnTheNearestPokemon() {
        start();
        play("spawn pikachu 8 64 0", "spawn eevee 0 64 3");
        // At level 1 the command is unknown to the dispatcher, so exactly one error line appears.
        Commands.performCommand(game.dispatcher(), new CommandSourceStack(game.player(), 1), "dalteza test");
        Commands.performCommand(game.dispatcher(), new CommandSourceStack(game.player(), 2), "dalteza test");
        assertEquals(1, count(heard, "chat (error): Unknown or incomplete command"));
        // The last line names eevee, spawned at (0, 64, 3), rather than pikachu at (8, 64, 0), as
        // the target of the level-2 run.
        assertEquals("chat: FX lanzado en eevee (tier 0)", heard.get(heard.size() - 1));
    }
}
