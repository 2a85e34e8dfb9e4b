/*
 * Starts a game and reads back both TOML files it wrote, checking their tables, default values and
 * a comment line. It then stops the game, edits one value in each file and starts again. The
 * server edit must reach the sequence command's reply. The client edit, an out-of-range value,
 * must fall back to its default both in memory and on disk.
 */
package com.dalteza;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/** The settings files, their defaults, edits and out-of-range values. */
class SettingsTest extends GameTest {

    @Test
    void filesAreWrittenAndEditsTakeEffectOnTheNextStart() throws IOException {
        start();
        Path client = runDir.resolve("config/dalteza-client.toml");
        Path server = runDir.resolve("world/serverconfig/dalteza-server.toml");
        String clientText = Files.readString(client);
        // The (?s) flag lets . match newlines, so this also fixes the order of the tables:
        // [shape], then [look], then [sequence].
        assertTrue(clientText.matches("(?s).*\\[shape].*durationTicks = 80.*\\[look].*\\[sequence].*dhCompatMode = false.*"), clientText);
        assertTrue(clientText.contains("#Cuanto dura la emision, en ticks (20 = 1 segundo)."));
        String serverText = Files.readString(server);
        assertTrue(serverText.matches("(?s).*\\[sequence].*seqDurationTicks = 200.*cryDelayTicks = 8.*"), serverText);
        // The game is stopped first so that the edits below are read by a fresh start.
        game.stop();

        Files.writeString(server, serverText.replace("seqDurationTicks = 200", "seqDurationTicks = 40"));
        // 9999 is set for a value whose default is 80; the assertions at the end expect it not to
        // be kept.
        Files.writeString(client, clientText.replace("durationTicks = 80", "durationTicks = 9999"));
        start();
        play("spawn pikachu 2 64 0");
        // The shortened server duration shows up in the reply as "40 ticks", which proves the
        // server file is reread on start.
        assertTrue(play("/dalteza seq").contains("chat: Secuencia de prueba en pikachu (tier 0, 40 ticks, sin evolucionar)"));
        // The rejected value is corrected in both places: the loaded setting reads 80 and the file
        // again holds "durationTicks = 80".
        assertEquals(80, EvoConfig.CLIENT.durationTicks.get());
        assertTrue(Files.readString(client).contains("durationTicks = 80"));
    }
}
