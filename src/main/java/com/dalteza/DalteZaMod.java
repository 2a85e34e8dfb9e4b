/*
 * Entry point that Forge builds once when it loads the dalteza mod. The constructor attaches the
 * particle and sound registers to the mod event bus, subscribes commonSetup, and registers the
 * client and server config specs under their own file names. Later, during common setup, the
 * network is registered directly and the evolution hooks are queued to run on the main thread.
 */
package com.dalteza;

import com.dalteza.client.ModParticles;
import com.dalteza.client.ModSounds;
import com.dalteza.network.ModNetwork;
import com.dalteza.server.EvolutionHook;
import com.mojang.logging.LogUtils;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod(DalteZaMod.MODID)
public class DalteZaMod {

    public static final String MODID = "dalteza";

    public static final Logger LOGGER = LogUtils.getLogger();

    public DalteZaMod() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();

        // Tipos de particula y sonidos
        ModParticles.PARTICLE_TYPES.register(modEventBus);
        ModSounds.SOUND_EVENTS.register(modEventBus);

        modEventBus.addListener(this::commonSetup);

        // Configs: client (visual) y server (secuencia + sonidos)
        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, EvoConfig.CLIENT_SPEC, "dalteza-client.toml");
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, EvoConfig.SERVER_SPEC, "dalteza-server.toml");
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        // Runs directly on the setup thread, unlike the hook registration queued just below.
        ModNetwork.register();

        // Los hooks de evolucion se registran en el hilo principal.
        event.enqueueWork(EvolutionHook::register);
        LOGGER.info("[DalteZa] hooks de evolucion registrados");
    }
}
