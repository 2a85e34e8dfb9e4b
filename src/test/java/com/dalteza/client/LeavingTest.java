/*
 * Leaves the world 100 ticks into a real evolution's sequence and checks that leaving stopped its
 * start sound, emptied the sound manager and cleared the sequence. A second game then runs 150
 * ticks with no completion sound and no evolution, so the earlier game's pending end did not carry
 * over. The same Pokemon data, put back into the new world, must still evolve once.
 */
package com.dalteza.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.dalteza.GameTest;

import net.minecraft.server.level.ServerLevel;

import org.junit.jupiter.api.Test;

/** Leaving the world ends the sequence, and a new game runs none of the old tasks but lets that Pokemon evolve. */
class LeavingTest extends GameTest {

    @Test
    void leavingClearsTheSequenceAndDropsItsPendingEnd() {
        start();
        // 100 ticks lands halfway through the default 200-tick sequence, so the evolution is still
        // pending when the game stops.
        play("spawn pikachu 3 64 0", "evolve pikachu raichu", "wait 100");
        int id = game.find("pikachu").m_19879_();
        // The Pokemon data is kept so it can be spawned again in the next game.
        Pokemon saved = game.find("pikachu").getPokemon();
        game.stop();
        assertEquals(1, count(heard, "sound stopped: dalteza:evolution_start"));
        // m_91106_() gives the client's sound manager, whose playing list must be empty after
        // leaving.
        assertEquals(0, game.minecraft().m_91106_().playing().size());
        assertFalse(ClientEvoSeq.isActive(id));

        start();
        play("spawn eevee 3 64 0", "wait 150");
        // Neither the completion sound nor an evolution line may appear, so the old game's
        // scheduled end must have been dropped.
        assertEquals(0, count(heard, "sound started: dalteza:evolution_complete"));
        assertEquals(0, count(heard, "evolved into"));

        ServerLevel level = (ServerLevel) game.player().m_9236_();
        // A new entity is built over the saved data, so the Pokemon itself is the same one from
        // the first game.
        level.addFreshEntity(new PokemonEntity(level, saved));
        play("evolve pikachu raichu", "wait 200");
        // 200 ticks is the default sequence length, enough for the evolution to finish once.
        assertEquals(1, count(heard, "pikachu evolved into raichu"));
    }
}
