package com.dalteza.server;

import com.dalteza.DalteZaMod;
import com.dalteza.EvoConfig;
import com.dalteza.client.ClientEvoFx;
import com.dalteza.client.ModSounds;
import com.dalteza.network.ModNetwork;
import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.pokemon.evolution.EvolutionAcceptedEvent;
import com.cobblemon.mod.common.api.pokemon.evolution.Evolution;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Unit;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;

/**
 * Escucha las evoluciones de Cobblemon y orquesta el ritual de 3 fases:
 *   1. EVOLUTION_ACCEPTED -> cancelamos la evolucion normal y lanzamos la
 *      secuencia: levitacion + efectos en todos + sonido global.
 *   2. Al terminar la secuencia -> reproducimos la evolucion con forceEvolve().
 *   3. EVOLUTION_COMPLETE -> emitimos la "explosion" para que todos lo vean.
 */
public final class EvolutionHook {

    /**
     * Labels de especie que activan el tier especial.
     * - "legendary"  -> Legendarios.
     * - "mythical"   -> Miticos.
     * - "ultra_beast"-> Ultraentes.
     */
    private static final Set<String> FANCY_LABELS = Set.of("legendary", "mythical", "ultra_beast");

    /** Pokemon que ya tienen una secuencia en curso (anti-doble disparo). */
    private static final Set<UUID> IN_PROGRESS = ConcurrentHashMap.newKeySet();

    /**
     * Pokémon cuya secuencia esta gestionada por DalteZa. Sirve para que
     * EVOLUTION_COMPLETE NO emita otro cry (ya se programa tras forceEvolve). Las
     * evoluciones sin secuencia no estan aqui: ahi EVOLUTION_COMPLETE lanza el cry.
     */
    private static final Set<UUID> SEQUENCE_HANDLED = ConcurrentHashMap.newKeySet();

    /**
     * Subscribes both listeners. Each listener swallows its own Throwable, so a failure never
     * reaches Cobblemon. If a throw happens before event.cancel(), Cobblemon's own evolution still
     * runs.
     */
    public static void register() {
        CobblemonEvents.EVOLUTION_ACCEPTED.subscribe(Priority.HIGH, event -> {
            try {
                onEvolutionAccepted(event);
            } catch (Throwable t) {
                // Nunca romper la UI de Cobblemon: si falla, la evolucion normal sigue.
                DalteZaMod.LOGGER.error("[DalteZa] fallo al iniciar secuencia; evolucion normal", t);
            }
            // Cobblemon's Kotlin event API needs a Unit return.
            return Unit.INSTANCE;
        });

        CobblemonEvents.EVOLUTION_COMPLETE.subscribe(Priority.NORMAL, event -> {
            try {
                onEvolutionComplete(event.getPokemon());
            } catch (Throwable t) {
                DalteZaMod.LOGGER.error("[DalteZa] fallo al lanzar el FX de evolucion", t);
            }
            return Unit.INSTANCE;
        });
    }

    // ------------------------------------------------------------------
    // Fase 1 + 2: interceptar y orquestar
    // ------------------------------------------------------------------
    private static void onEvolutionAccepted(EvolutionAcceptedEvent event) {
        // Respects a cancellation made by another listener, and leaves that evolution alone.
        if (event.isCanceled()) return;
        if (!EvoConfig.SERVER.seqEnabled.get()) return;

        Pokemon pokemon = event.getPokemon();
        PokemonEntity entity = pokemon.getEntity();
        // Without a loaded entity there is nothing to animate, so Cobblemon's evolution proceeds
        // normally.
        if (entity == null || entity.m_9236_().m_5776_()) return;

        UUID id = pokemon.getUuid();
        // add() returns false when this UUID already has a running sequence. A second accept
        // during the wait is cancelled, so only one forceEvolve runs per sequence.
        if (!IN_PROGRESS.add(id)) {            // ya en curso -> cancelamos este duplicado
            event.cancel();
            return;
        }

        // Cancelling and marking SEQUENCE_HANDLED go together. The flag is consumed by
        // onEvolutionComplete when forceEvolve completes, or dropped below if forceEvolve throws.
        event.cancel();                         // cortamos la evolucion vanilla
        SEQUENCE_HANDLED.add(id);               // DalteZa gestiona esta evolucion
        final Evolution evolution = event.getEvolution();
        // Config is read once, so a change mid-sequence does not alter a running sequence.
        final int duration = EvoConfig.SERVER.seqDurationTicks.get();
        final float levitate = EvoConfig.SERVER.levitateBlocks.get().floatValue();

        // Bloquear IA: registramos un busy-lock para que el Pokemon se quede
        // quieto durante la secuencia.
        final Object busyLock = new Object();
        // A fresh object per sequence means the later remove() releases only this sequence's lock.
        try { entity.getBusyLocks().add(busyLock); } catch (Throwable ignored) {}

        // inicio: levitacion + efectos en todos + sonido global
        ModNetwork.sendStartSeq(entity, tierOf(pokemon), duration, levitate);
        if (EvoConfig.SERVER.soundEnabled.get()) {
            entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                    ModSounds.EVOLUTION_START.get(), SoundSource.NEUTRAL,
                    EvoConfig.SERVER.startSoundVolume.get().floatValue(),
                    EvoConfig.SERVER.startSoundPitch.get().floatValue());
        }

        // fin: tras `duration` ticks -> libera IA + sonido fin + forceEvolve + cry
        PendingEvolutions.schedule(duration, () -> {
            // Cleared first, so the UUID is freed even if a later step fails.
            IN_PROGRESS.remove(id);
            // Desbloquear IA (por si forceEvolve no destruye el mob)
            try { entity.getBusyLocks().remove(busyLock); } catch (Throwable ignored) {}
            // Sonido fin + levitacion fuera (entity viva todavia).
            finishSequence(entity, levitate);
            boolean evolved = false;
            try {
                evolution.forceEvolve(pokemon); // transformacion
                evolved = true;
            } catch (Throwable t) {
                // Si forceEvolve falla, soltamos el handled y logueamos el error.
                SEQUENCE_HANDLED.remove(id);
                DalteZaMod.LOGGER.error("[DalteZa] forceEvolve fallo tras la secuencia", t);
            }
            // CRY de la nueva forma. Solo si la transformacion se realizo.
            if (evolved && EvoConfig.SERVER.cryEnabled.get()) {
                // A cryDelayTicks of 0 or less still waits one tick, because schedule() clamps it.
                PendingEvolutions.schedule(EvoConfig.SERVER.cryDelayTicks.get(),
                        () -> cryOf(pokemon));
            }
        });
    }

    /** Lanza el cry del Pokémon tras transformarse. Si la entidad ya no está, no
     *  hace nada; los errores solo se loguean. */
    private static void cryOf(Pokemon pokemon) {
        // The entity is looked up again at cry time rather than captured. Returns quietly if that
        // entity is missing or no longer alive.
        try {
            PokemonEntity ent = pokemon.getEntity();
            if (ent == null || !ent.m_6084_() || ent.m_9236_().m_5776_()) return;
            ent.cry();
        } catch (Throwable t) {
            DalteZaMod.LOGGER.warn("[DalteZa] fallo el cry post-evolucion", t);
        }
    }

    // ------------------------------------------------------------------
    // Fase 3: explosion global
    // ------------------------------------------------------------------
    private static void onEvolutionComplete(Pokemon pokemon) {
        // Fase 3: explosion global (la nueva forma ya existe y es visible).
        // Las particulas SIEMPRE salen al terminar (con secuencia o sin ella). El
        // cry de la nueva forma se programa tras forceEvolve (en la secuencia) o, si
        // no hubo secuencia, desde este mismo evento (fallback).
        PokemonEntity entity = pokemon.getEntity();
        // A Pokemon recalled mid-sequence still consumes its flag, so a later evolution keeps its cry.
        if (entity == null) SEQUENCE_HANDLED.remove(pokemon.getUuid());
        if (entity == null || entity.m_9236_().m_5776_()) return;
        // Particles go out for every completed evolution, with or without a sequence.
        ModNetwork.sendToTracking(entity, tierOf(pokemon));
        // remove() both tests and consumes the flag, so each managed sequence suppresses exactly
        // one fallback cry.
        if (SEQUENCE_HANDLED.remove(pokemon.getUuid())) {
            // Secuencia gestionada por DalteZa: el cry ya se programo tras
            // forceEvolve. No lo duplicamos aqui.
            return;
        }
        // Evolucion sin secuencia: el cry lo lanzamos nosotros.
        if (EvoConfig.SERVER.cryEnabled.get()) {
            PendingEvolutions.schedule(EvoConfig.SERVER.cryDelayTicks.get(),
                    () -> cryOf(pokemon));
        }
    }

    /** Releases the marks of sequences whose delayed end was dropped when the server stopped. */
    static void clear() {
        IN_PROGRESS.clear();
        SEQUENCE_HANDLED.clear();
    }

    /** Remate de la secuencia: levitacion fuera + sonido fin, mientras la entity
     *  esta viva. */
    public static void finishSequence(PokemonEntity entity, float levitate) {
        try {
            // A dead entity gets neither the drop nor the end sounds.
            if (!entity.m_6084_()) return;
            // Recolocar el Pokemon a la altura de la levitacion, reactivar su gravedad
            // y darle un impulso hacia abajo para que caiga.
            if (levitate > 0) {
                // This step runs only for levitate > 0, and it raises the entity relative to its
                // current Y. For example, at Y 64.0 with levitate 2.0, it moves to 66.0 before
                // falling.
                entity.m_6021_(entity.m_20185_(), entity.m_20186_() + levitate, entity.m_20189_());
                entity.m_20242_(false);
                entity.m_20334_(0.0, -0.08, 0.0);
                entity.f_19789_ = 0.0F; // caida sin dano
            }
            // (Los cry se gestionan fuera — ver onEvolutionAccepted/onEvolutionComplete —
            // con un delay configurable respecto a los sonidos.)
            if (EvoConfig.SERVER.soundEnabled.get()) {
                entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                        ModSounds.EVOLUTION_COMPLETE.get(), SoundSource.NEUTRAL,
                        EvoConfig.SERVER.soundVolume.get().floatValue(),
                        EvoConfig.SERVER.soundPitch.get().floatValue());
                // This second sound has a fixed volume of 0.8 and pitch of 1.1. It ignores the
                // volume and pitch settings, but still obeys soundEnabled.
                entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                        SoundEvents.f_11934_, SoundSource.NEUTRAL, 0.8f, 1.1f);
            }
        } catch (Throwable t) {
            DalteZaMod.LOGGER.warn("[DalteZa] fallo el remate de la secuencia", t);
        }
    }

    // ------------------------------------------------------------------
    // Clasificacion: comun / shiny / especial.
    // ------------------------------------------------------------------
    private static byte tierOf(Pokemon pokemon) {
        // Special labels take precedence over shiny, so a shiny legendary gets tier 2. Label order
        // does not matter, because any match returns.
        var labels = pokemon.getSpecies().getLabels();
        for (String fancy : FANCY_LABELS) {
            if (labels.contains(fancy)) return ClientEvoFx.TIER_LEGENDARY;   // especial
        }
        return pokemon.getShiny() ? ClientEvoFx.TIER_SHINY : ClientEvoFx.TIER_NORMAL;
    }

    private EvolutionHook() {}
}
