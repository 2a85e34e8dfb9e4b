// Stand-in for Minecraft's SoundManager: resolves sounds through sounds.json to their .ogg; plays no audio.
package net.minecraft.client.sounds;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.client.main.Main;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

/**
 * Unlike the game's SoundManager, play takes the event instead of a sound instance, and a sound
 * stays listed until it is stopped.
 */
public class SoundManager {

    public record Playing(ResourceLocation id, SoundSource source, String file) {}

    private final List<Playing> playing = new ArrayList<>();

    public void play(SoundEvent sound, SoundSource source, float volume, float pitch) {
        ResourceLocation id = sound.getLocation();
        Playing p = new Playing(id, source, resolve(id));
        playing.add(p);
        Main.say(String.format(java.util.Locale.ROOT, "sound started: %s (%s, volume %.2f, pitch %.2f)",
                id, p.file(), volume, pitch));
    }

    /** Stops the playing sounds with that id (any id if null) in that source. */
    public void m_120386_(ResourceLocation sound, SoundSource source) {
        for (Iterator<Playing> it = playing.iterator(); it.hasNext(); ) {
            Playing p = it.next();
            if ((sound == null || sound.equals(p.id())) && (source == null || source == p.source())) {
                it.remove();
                Main.say("sound stopped: " + p.id());
            }
        }
    }

    public List<Playing> playing() { return List.copyOf(playing); }

    /** The .ogg a sound event plays, from its namespace's sounds.json; vanilla sounds are the game's own. */
    static String resolve(ResourceLocation id) {
        if (id.getNamespace().equals("minecraft")) return "vanilla";
        String json = "assets/" + id.getNamespace() + "/sounds.json";
        JsonObject sounds = JsonParser.parseString(Main.resource(json)).getAsJsonObject();
        JsonObject event = sounds.getAsJsonObject(id.getPath());
        if (event == null) throw new IllegalStateException("No sound event " + id + " in " + json);
        // Always takes the first entry, where the game picks among the entries at random by
        // weight.
        JsonElement first = event.getAsJsonArray("sounds").get(0);
        String name = first.isJsonObject() ? first.getAsJsonObject().get("name").getAsString() : first.getAsString();
        ResourceLocation file = ResourceLocation.parse(name);
        String path = "assets/" + file.getNamespace() + "/sounds/" + file.getPath() + ".ogg";
        Main.resource(path);
        return path;
    }
}
