// Stand-in for Minecraft's ParticleEngine: providers with sprite sets from particles/ID.json, and live particles.
package net.minecraft.client.particle;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.client.main.Main;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Unlike the game's ParticleEngine, keeps one list with no particle limit, adds a particle at once
 * rather than on the next tick, and counts vanilla types instead of spawning them.
 */
public class ParticleEngine {

    public interface SpriteParticleRegistration<T> {
        ParticleProvider<T> create(SpriteSet sprites);
    }

    /** What a particle shows a viewer: its kind, colour and alpha, where it is and how old. */
    public record Seen(String kind, float r, float g, float b, float alpha, double x, double y, double z,
                       int age, int lifetime, float size) {}

    private final Map<ResourceLocation, ParticleProvider<?>> providers = new HashMap<>();
    private final Map<ResourceLocation, List<TextureAtlasSprite>> spriteSets = new HashMap<>();
    private final List<Particle> particles = new ArrayList<>();
    private final Map<String, Integer> vanillaAdded = new TreeMap<>();

    public void m_107344_(Particle particle) { particles.add(particle); }

    public <T> void register(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
        ResourceLocation id = ForgeRegistries.PARTICLE_TYPES.getKey(type);
        List<TextureAtlasSprite> sprites = loadSprites(id);
        spriteSets.put(id, sprites);
        // With 4 sprites and lifetime 10, age 5 picks sprite 5*3/10 = 1; the max of 1 keeps a zero
        // lifetime from dividing by zero, where the game would throw.
        providers.put(id, registration.create((age, lifetime) -> sprites.get(age * (sprites.size() - 1) / Math.max(1, lifetime))));
    }

    /** Adds a particle of a type, as the game's /particle command does: through its provider; vanilla ones are counted. */
    @SuppressWarnings("unchecked")
    public void createParticle(ParticleType<?> type, ClientLevel level, double x, double y, double z,
                               double xd, double yd, double zd) {
        ResourceLocation id = ForgeRegistries.PARTICLE_TYPES.getKey(type);
        ParticleProvider<ParticleType<?>> provider = (ParticleProvider<ParticleType<?>>) providers.get(id);
        if (provider == null) {
            vanillaAdded.merge(String.valueOf(id), 1, Integer::sum);
            return;
        }
        Particle p = provider.m_6966_(type, level, x, y, z, xd, yd, zd);
        if (p != null) m_107344_(p);
    }

    public void tick() {
        for (Particle p : List.copyOf(particles)) p.m_5989_();
        particles.removeIf(p -> !p.m_107276_());
    }

    public void clear() {
        particles.clear();
        vanillaAdded.clear();
    }

    public List<Seen> seen() {
        List<Seen> seen = new ArrayList<>();
        for (Particle p : particles) {
            float size = p instanceof SingleQuadParticle q ? q.f_107663_ : 0f;
            seen.add(new Seen(p.getClass().getSimpleName(), p.rCol, p.gCol, p.bCol, p.f_107230_,
                    p.f_107212_, p.f_107213_, p.f_107214_, p.f_107224_, p.f_107225_, size));
        }
        return seen;
    }

    /** Vanilla particles added since the last call, by id. */
    public Map<String, Integer> takeVanillaAdded() {
        Map<String, Integer> added = new TreeMap<>(vanillaAdded);
        vanillaAdded.clear();
        return added;
    }

    public boolean hasProvider(ResourceLocation id) { return providers.containsKey(id); }

    public List<TextureAtlasSprite> sprites(ResourceLocation id) { return spriteSets.get(id); }

    private static List<TextureAtlasSprite> loadSprites(ResourceLocation id) {
        String json = "assets/" + id.getNamespace() + "/particles/" + id.getPath() + ".json";
        List<TextureAtlasSprite> sprites = new ArrayList<>();
        for (JsonElement e : JsonParser.parseString(Main.resource(json)).getAsJsonObject().getAsJsonArray("textures")) {
            ResourceLocation tex = ResourceLocation.parse(e.getAsString());
            Main.resource("assets/" + tex.getNamespace() + "/textures/particle/" + tex.getPath() + ".png");
            sprites.add(new TextureAtlasSprite(tex));
        }
        if (sprites.isEmpty()) throw new IllegalStateException("No textures in " + json);
        return sprites;
    }
}
