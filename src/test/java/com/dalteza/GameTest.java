package com.dalteza;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.main.Main;
import net.minecraft.client.particle.ParticleEngine;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

/** A test that plays the stand-in game: the mod loaded as the game loads it, in a run folder of its own. */
public abstract class GameTest {

    @TempDir
    protected Path runDir;
    protected Main game;
    /** Every line the player has seen or heard since the start. */
    protected final List<String> heard = new ArrayList<>();

    /** Starts the game; each setting given ("client:look.finalBurst=false", "server:sequence.seqEnabled=false") is written first. */
    protected Main start(String... settings) {
        Map<Path, Map<String, StringBuilder>> files = new LinkedHashMap<>();
        for (String s : settings) {
            Path file = runDir.resolve(s.startsWith("client:") ? "config/dalteza-client.toml" : "world/serverconfig/dalteza-server.toml");
            String[] kv = s.substring(s.indexOf(':') + 1).split("=", 2);
            int dot = kv[0].indexOf('.');
            files.computeIfAbsent(file, f -> new LinkedHashMap<>()).computeIfAbsent(kv[0].substring(0, dot), t -> new StringBuilder())
                    .append(kv[0].substring(dot + 1)).append(" = ").append(kv[1]).append('\n');
        }
        files.forEach((file, tables) -> {
            StringBuilder text = new StringBuilder();
            tables.forEach((table, keys) -> text.append('[').append(table).append("]\n").append(keys));
            try {
                Files.createDirectories(file.getParent());
                Files.writeString(file, text);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        game = new Main(runDir, heard::add);
        game.start();
        return game;
    }

    /** Types the console lines; returns all that came back. */
    protected List<String> play(String... lines) {
        List<String> out = new ArrayList<>();
        for (String line : lines) out.addAll(game.input(line));
        return out;
    }

    protected static long count(List<String> out, String text) {
        return out.stream().filter(l -> l.contains(text)).count();
    }

    /** The particles of a kind alive now. */
    protected List<ParticleEngine.Seen> particles(String kind) {
        return game.minecraft().f_91061_.seen().stream().filter(s -> s.kind().equals(kind)).toList();
    }

    @AfterEach
    void leave() {
        if (game != null) game.stop();
    }
}
