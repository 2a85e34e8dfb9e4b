// Stand-in for the game's client start: a short singleplayer game doing the hosts' part, with a console.
package net.minecraft.client.main;

import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.pokemon.evolution.Evolution;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistries;

public final class Main {

    /** What the last frame showed of a Pokemon. */
    public record Frame(double lift, boolean ownColour, int whiteAlpha, int sphereDepthOn, int sphereDepthOff,
                        List<String> stateLeft) {
        boolean special() { return lift != 0 || whiteAlpha >= 0 || sphereDepthOn + sphereDepthOff > 0; }
    }

    private static Main current;

    private final Path runDir;
    private final Consumer<String> sink;
    private final List<String> lines = new ArrayList<>();
    private final LivingEntityRenderer<LivingEntity, Object> renderer = new LivingEntityRenderer<>();
    private final Map<PokemonEntity, Frame> frames = new LinkedHashMap<>();
    private Minecraft minecraft;
    private ServerLevel server;
    private ServerPlayer player;
    private CommandDispatcher<CommandSourceStack> dispatcher;

    public Main(Path runDir, Consumer<String> sink) {
        this.runDir = runDir;
        this.sink = sink;
    }

    /**
     * Minecraft's Main parses launcher options and opens the game window, whereas this one takes
     * an optional run directory and plays console lines until input ends.
     */
    public static void main(String[] args) throws IOException {
        Main game = new Main(Path.of(args.length > 0 ? args[0] : "run"), System.out::println);
        game.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) game.input(line);
        game.stop();
    }

    /** A line of what the player sees or hears. */
    public static void say(String line) {
        if (current == null) return;
        current.lines.add(line);
        current.sink.accept(line);
    }

    /** A resource of the class path (the mod's jar, or the game's), as text. */
    public static String resource(String path) {
        try (InputStream in = Main.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) throw new IllegalStateException("Missing resource " + path);
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + path, e);
        }
    }

    public void start() {
        current = this;
        MinecraftForge.EVENT_BUS.clear();
        CobblemonEvents.EVOLUTION_ACCEPTED.clear();
        CobblemonEvents.EVOLUTION_COMPLETE.clear();
        minecraft = new Minecraft();
        ModLoader.load(runDir.resolve("config"));

        // the integrated server starts, with its per-world config and its commands
        server = new ServerLevel();
        player = new ServerPlayer(server);
        player.setPos(0, 64, 0);
        server.addFreshEntity(player);
        for (ModConfig config : ModLoadingContext.get().getConfigs()) {
            if (config.getType() != ModConfig.Type.SERVER) continue;
            config.load(runDir.resolve("world/serverconfig"));
            say("config " + runDir.resolve("world/serverconfig").resolve(config.getFileName()) + " loaded");
        }
        dispatcher = new CommandDispatcher<>();
        registerParticleCommand();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));

        // the client logs in: every channel must accept the other side's protocol
        for (SimpleChannel channel : NetworkRegistry.channels().values()) {
            if (!channel.acceptsVersion()) throw new IllegalStateException("Channel " + channel.name() + " refused its protocol");
            say("channel " + channel.name() + " protocol " + channel.version() + ", " + channel.messageCount() + " packets");
        }
        minecraft.f_91073_ = new ClientLevel(server);
        say("joined the world at 0 64 0 as an operator");
    }

    /** The server stops, then the client leaves the world. */
    public void stop() {
        if (minecraft.f_91073_ == null) return;
        MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent());
        MinecraftForge.EVENT_BUS.post(new LevelEvent.Unload(minecraft.f_91073_));
        minecraft.f_91073_ = null;
        minecraft.f_91061_.clear();
        say("left the world");
    }

    /** One console line; returns what came back. */
    public List<String> input(String line) {
        int from = lines.size();
        String[] w = line.trim().split("\\s+");
        try {
            if (line.isBlank() || line.startsWith("#")) {
                return List.of();
            } else if (line.trim().startsWith("/")) {
                Commands.performCommand(dispatcher, new CommandSourceStack(player, 4), line.trim().substring(1));
            } else if (w[0].equals("spawn") && w.length >= 5) {
                spawn(w);
            } else if (w[0].equals("evolve") && w.length == 3) {
                PokemonEntity entity = find(w[1]);
                if (entity == null) say("no " + w[1] + " here");
                else if (!new Evolution(w[2]).accept(entity.getPokemon())) say("the evolution into " + w[2] + " was cancelled by a listener");
            } else if (w[0].equals("wait") && w.length == 2) {
                for (int i = Integer.parseInt(w[1]); i > 0; i--) tick();
                report();
            } else {
                say("unknown: " + line + " (try /COMMAND, spawn SPECIES X Y Z [shiny] [LABEL...], evolve SPECIES INTO, wait TICKS)");
            }
        } catch (RuntimeException e) {
            say("error: " + e);
        }
        return List.copyOf(lines.subList(from, lines.size()));
    }

    private void spawn(String[] w) {
        boolean shiny = w.length > 5 && w[5].equals("shiny");
        Set<String> labels = Set.of(Arrays.copyOfRange(w, shiny ? 6 : 5, w.length));
        PokemonEntity entity = new PokemonEntity(server, new Pokemon(new Species(w[1], labels), shiny));
        entity.setPos(Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]));
        server.addFreshEntity(entity);
        say("spawned " + w[1] + (shiny ? " (shiny)" : "") + (labels.isEmpty() ? "" : " " + new TreeSet<>(labels))
                + " at " + w[2] + " " + w[3] + " " + w[4]);
    }

    /** One game tick: server, client, particles, and one frame. */
    public void tick() {
        // Server tick, client tick and frame run in this order on one thread, whereas in Minecraft
        // the integrated server ticks on its own thread, apart from the client.
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        server.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        minecraft.f_91061_.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        renderFrame();
    }

    private void renderFrame() {
        frames.clear();
        for (Entity e : server.entities()) {
            if (!(e instanceof PokemonEntity pokemon)) continue;
            MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
            renderer.takeLift();
            renderer.m_7392_(pokemon, 0f, 0f, new PoseStack(), buffers, 0xF00000);
            boolean own = false;
            int white = -1, on = 0, off = 0;
            for (BufferBuilder b : buffers.buffers().values()) {
                for (BufferBuilder.Vertex v : b.vertices()) {
                    if (v.r() == 255 && v.g() == 255 && v.b() == 255) white = Math.max(white, v.a());
                    else own = true;
                }
            }
            for (Tesselator.Draw d : Tesselator.m_85913_().takeDraws()) {
                if (d.format() != DefaultVertexFormat.f_85815_) continue;
                if (d.depthTest()) on += d.vertices();
                else off += d.vertices();
            }
            frames.put(pokemon, new Frame(renderer.takeLift(), own, white, on, off, RenderSystem.changedState()));
        }
    }

    private void report() {
        for (Entity e : server.entities()) {
            if (e instanceof PokemonEntity p) {
                say(String.format(Locale.ROOT, "%s at %.2f %.2f %.2f, %s", p.getPokemon().getSpecies().getName(),
                        p.m_20185_(), p.m_20186_(), p.m_20189_(), p.getBusyLocks().isEmpty() ? "free" : "held by a busy lock"));
            }
        }
        Map<String, List<ParticleEngine.Seen>> kinds = new TreeMap<>();
        for (ParticleEngine.Seen s : minecraft.f_91061_.seen()) kinds.computeIfAbsent(s.kind(), k -> new ArrayList<>()).add(s);
        List<String> parts = new ArrayList<>();
        kinds.forEach((kind, list) -> {
            Set<String> colours = new TreeSet<>();
            for (ParticleEngine.Seen s : list) colours.add(String.format(Locale.ROOT, "%.2f %.2f %.2f", s.r(), s.g(), s.b()));
            parts.add(kind + " " + list.size() + (colours.size() <= 3 ? " " + colours : " (" + colours.size() + " colours)"));
        });
        minecraft.f_91061_.takeVanillaAdded().forEach((id, n) -> parts.add(id + " " + n + " added"));
        say("particles: " + (parts.isEmpty() ? "none" : String.join(", ", parts)));
        frames.forEach((p, f) -> {
            if (!f.special()) return;
            say(String.format(Locale.ROOT, "frame %s: lifted %.2f,%s%s sphere %d vertices (depth test on %d, off %d), %s",
                    p.getPokemon().getSpecies().getName(), f.lift(), f.ownColour() ? " own colour," : "",
                    f.whiteAlpha() >= 0 ? " white alpha " + f.whiteAlpha() + "," : "", f.sphereDepthOn() + f.sphereDepthOff(),
                    f.sphereDepthOn(), f.sphereDepthOff(),
                    f.stateLeft().isEmpty() ? "render state restored" : "render state left: " + f.stateLeft()));
        });
    }

    /** The game's own /particle NAME X Y Z: adds one particle of that type on the client. */
    private void registerParticleCommand() {
        ArgumentType<Double> number = token -> {
            try {
                return Double.parseDouble(token);
            } catch (NumberFormatException e) {
                throw new CommandSyntaxException("Expected double");
            }
        };
        dispatcher.register(Commands.m_82127_("particle").requires(s -> s.m_6761_(2))
                .then(Commands.m_82129_("name", ResourceLocationArgument.INSTANCE)
                        .then(Commands.m_82129_("x", number).then(Commands.m_82129_("y", number).then(Commands.m_82129_("z", number)
                                .executes(ctx -> {
                                    ResourceLocation id = ctx.getArgument("name", ResourceLocation.class);
                                    ParticleType<?> type = ForgeRegistries.PARTICLE_TYPES.getValue(id);
                                    // Minecraft's particle argument rejects an unknown id while
                                    // parsing, whereas here it becomes a failure message and the
                                    // command returns 0.
                                    if (type == null) {
                                        ctx.getSource().m_81352_(Component.m_237113_("Unknown particle: " + id));
                                        return 0;
                                    }
                                    // Adds one particle at zero speed straight to the client
                                    // level, whereas Minecraft's /particle also takes delta,
                                    // speed, count and viewers and sends particles to players
                                    // through the server.
                                    minecraft.f_91073_.m_7106_(type, ctx.getArgument("x", Double.class),
                                            ctx.getArgument("y", Double.class), ctx.getArgument("z", Double.class), 0, 0, 0);
                                    ctx.getSource().m_288197_(() -> Component.m_237113_("Displaying particle " + id), true);
                                    return 1;
                                }))))));
    }

    private enum ResourceLocationArgument implements ArgumentType<ResourceLocation> {
        INSTANCE;

        @Override
        public ResourceLocation parse(String token) throws CommandSyntaxException {
            try {
                return ResourceLocation.parse(token);
            } catch (IllegalArgumentException e) {
                throw new CommandSyntaxException("Invalid id: " + token);
            }
        }
    }

    public PokemonEntity find(String species) {
        for (Entity e : server.entities()) {
            if (e instanceof PokemonEntity p && p.getPokemon().getSpecies().getName().equals(species)) return p;
        }
        return null;
    }

    public Map<PokemonEntity, Frame> frames() { return frames; }

    public ServerPlayer player() { return player; }

    public CommandDispatcher<CommandSourceStack> dispatcher() { return dispatcher; }

    public Minecraft minecraft() { return minecraft; }
}
