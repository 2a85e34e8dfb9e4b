package com.dalteza.client;

import com.dalteza.DalteZaMod;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** Sound event registry for the evolution sequence. */
public final class ModSounds {

    public static final DeferredRegister<SoundEvent> SOUND_EVENTS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, DalteZaMod.MODID);

    public static final RegistryObject<SoundEvent> EVOLUTION_COMPLETE =
            SOUND_EVENTS.register("evolution_complete",
                    () -> SoundEvent.m_262824_(
                            new ResourceLocation(DalteZaMod.MODID, "evolution_complete")));

    /**
     * ClientEvoSeq.stopStartSound builds "dalteza:evolution_start" by hand instead of using this
     * object, so renaming this id also means changing that string.
     */
    public static final RegistryObject<SoundEvent> EVOLUTION_START =
            SOUND_EVENTS.register("evolution_start",
                    () -> SoundEvent.m_262824_(
                            new ResourceLocation(DalteZaMod.MODID, "evolution_start")));

    private ModSounds() {}
}
