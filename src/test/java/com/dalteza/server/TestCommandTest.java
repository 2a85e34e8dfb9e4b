/*
 * Runs /dalteza test in several ways. With tier 1 it must play the aura in gold without evolving
 * the Pikachu. It must then reject tier 3, a source that is not a player, and a case with no
 * Pokemon within 12 blocks, each with its own error line.
 */
package com.dalteza.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalteza.GameTest;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;

import org.junit.jupiter.api.Test;

/** /dalteza test [tier]. */
class TestCommandTest extends GameTest {

    @Test
    void theAuraPlaysOnTheNearestPokemonInTheTiersColours() {
        start();
        play("spawn pikachu 3 64 0");
        assertEquals(List.of("chat: FX lanzado en pikachu (tier 1)"), play("/dalteza test 1"));
        play("wait 10");
        // Tier 1 colours every spiral (1.00, 0.84, 0.30), the gold that TierTest gives shiny
        // Pokemon.
        assertTrue(particles("EvoSpiralParticle").stream().allMatch(p -> p.r() == 1.00f && p.g() == 0.84f && p.b() == 0.30f));
        assertTrue(!particles("EvoSpiralParticle").isEmpty() && !particles("EvoSparkParticle").isEmpty());
        assertEquals("pikachu", game.find("pikachu").getPokemon().getSpecies().getName());

        // The tier argument is an integer capped at 2, so 3 is refused by the parser.
        assertEquals(List.of("chat (error): Integer must not be more than 2, found 3"), play("/dalteza test 3"));
        // A null entity with level 4 passes the permission check but fails the player check.
        Commands.performCommand(game.dispatcher(), new CommandSourceStack(null, 4), "dalteza test");
        assertEquals("chat (error): Solo desde un jugador.", heard.get(heard.size() - 1));
        // The eevee at x 40 is out of the 12-block range.
        play("spawn eevee 40 64 0");
        game.find("pikachu").discard();
        // One tick lets the removal of the Pikachu take effect before the command looks for
        // Pokemon.
        play("wait 1");
        assertEquals(List.of("chat (error): No hay ningun Pokemon a menos de 12 bloques."), play("/dalteza test"));
    }
}
