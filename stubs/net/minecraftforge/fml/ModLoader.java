// Stand-in for Forge's mod loading: finds the mod by mods.toml, constructs it, registers, configures and sets it up.
package net.minecraftforge.fml;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

public final class ModLoader {

    /** Loads the mod found on the class path; its client config lives in {@code configDir}. */
    public static void load(Path configDir) {
        URL toml = ModLoader.class.getClassLoader().getResource("META-INF/mods.toml");
        if (toml == null) throw new IllegalStateException("No META-INF/mods.toml: no mod to load");
        Config mods = new TomlParser().parse(Main.resource("META-INF/mods.toml"));
        Set<String> ids = new LinkedHashSet<>();
        for (Config mod : mods.<List<Config>>get("mods")) ids.add(mod.get("modId"));
        ModList.set(ids);

        List<Class<?>> classes = scan(toml);
        EventBus modBus = new EventBus();
        new FMLJavaModLoadingContext(modBus);
        ModLoadingContext context = new ModLoadingContext();
        ModLoadingContext.set(context);
        for (String id : ids) {
            Class<?> modClass = classes.stream()
                    .filter(c -> c.isAnnotationPresent(Mod.class) && c.getAnnotation(Mod.class).value().equals(id))
                    .findFirst().orElseThrow(() -> new IllegalStateException("No @Mod class for " + id));
            try {
                modClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot construct " + modClass.getName(), e);
            }
            Main.say("mod " + id + " constructed: " + modClass.getName());
            for (Class<?> c : classes) {
                Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
                if (sub == null || !(sub.modid().isEmpty() || sub.modid().equals(id))
                        || !Arrays.asList(sub.value()).contains(FMLEnvironment.dist)) continue;
                (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(c);
                Main.say("subscriber " + c.getSimpleName() + " on the " + sub.bus() + " bus");
            }
        }

        // Only these two registries get a RegisterEvent here, whereas Forge fires one for every
        // registry.
        for (ForgeRegistry<?> registry : List.of(ForgeRegistries.PARTICLE_TYPES, ForgeRegistries.SOUND_EVENTS)) {
            modBus.post(new RegisterEvent(registry));
            Main.say("registered " + registry + ": " + registry.entries().keySet().stream()
                    .filter(k -> ids.contains(k.getNamespace())).map(Object::toString).collect(Collectors.joining(", ")));
        }
        for (ModConfig config : context.getConfigs()) {
            // Only CLIENT configs are loaded here, whereas Forge on the client also loads COMMON
            // configs during mod loading.
            if (config.getType() != ModConfig.Type.CLIENT) continue;
            config.load(configDir);
            Main.say("config " + configDir.resolve(config.getFileName()) + " loaded");
        }
        FMLCommonSetupEvent setup = new FMLCommonSetupEvent();
        // Listeners run one after another on this thread, whereas Forge dispatches this event to
        // mods in parallel.
        modBus.post(setup);
        setup.runQueuedWork();
        ParticleEngine particles = Minecraft.m_91087_().f_91061_;
        modBus.post(new RegisterParticleProvidersEvent(particles));
        ForgeRegistries.PARTICLE_TYPES.entries().keySet().stream().filter(particles::hasProvider)
                .forEach(id -> Main.say("particle provider " + id + ", sprites " + particles.sprites(id)));
    }

    /** The classes beside mods.toml, as Forge scans the mod's jar; none is initialised. */
    private static List<Class<?>> scan(URL toml) {
        Path root;
        try {
            root = Path.of(toml.toURI()).getParent().getParent();
        } catch (URISyntaxException | IllegalArgumentException e) {
            throw new IllegalStateException("Cannot scan the mod at " + toml, e);
        }
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                String name = root.relativize(p).toString().replace('/', '.').replace('\\', '.');
                // Each class is loaded, though not initialised, whereas Forge reads annotations
                // from the bytecode without loading classes while it scans.
                classes.add(Class.forName(name.substring(0, name.length() - 6), false, ModLoader.class.getClassLoader()));
            }
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("Cannot scan the mod at " + root, e);
        }
        return classes;
    }

    private ModLoader() {}
}
