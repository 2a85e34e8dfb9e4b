package com.dalteza.server;

import com.dalteza.DalteZaMod;
import com.dalteza.EvoConfig;
import com.dalteza.client.ClientEvoFx;
import com.dalteza.client.ModSounds;
import com.dalteza.network.ModNetwork;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.util.Comparator;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Comandos de prueba, SOLO para operadores (permiso 2+).
 *
 *   /dalteza test [tier]     -> dispara el FX en el Pokemon mas cercano
 *   /dalteza seq  [tier]     -> ademas levita y emite el sonido de inicio
 *
 * tier: 0 comun, 1 shiny, 2 especial (leyendario/mitico/ultraente).
 */
@Mod.EventBusSubscriber(modid = DalteZaMod.MODID, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class EvoCommand {

    /**
     * Registers /dalteza with "test" and "seq". Both share run() and differ only in
     * fullSequence. An omitted tier means 0, and the argument is limited to 0..2, so the byte cast
     * never wraps.
     */
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // Only the root carries the permission requirement, and both subcommands inherit it.
        LiteralArgumentBuilder<CommandSourceStack> root = Commands.m_82127_("dalteza")
                .requires(src -> src.m_6761_(2))
                // test = SOLO el FX (particulas), no construir la secuencia completa.
                .then(Commands.m_82127_("test")
                        .executes(ctx -> run(ctx.getSource(), ClientEvoFx.TIER_NORMAL, false))
                        .then(Commands.m_82129_("tier", IntegerArgumentType.integer(0, 2))
                                .executes(ctx -> run(ctx.getSource(),
                                        (byte) IntegerArgumentType.getInteger(ctx, "tier"), false))))
                // seq = la secuencia (levita + sonido inicio) y las particulas al final.
                .then(Commands.m_82127_("seq")
                        .executes(ctx -> run(ctx.getSource(), ClientEvoFx.TIER_NORMAL, true))
                        .then(Commands.m_82129_("tier", IntegerArgumentType.integer(0, 2))
                                .executes(ctx -> run(ctx.getSource(),
                                        (byte) IntegerArgumentType.getInteger(ctx, "tier"), true))));

        event.getDispatcher().register(root);
    }

    /**
     * Returns 1 on success and 0 when the source is not a player or no Pokemon is close enough.
     * Neither path evolves anything.
     */
    private static int run(CommandSourceStack source, byte tier, boolean fullSequence) {
        var player = source.m_230896_();
        if (player == null) {
            source.m_81352_(Component.m_237113_("Solo desde un jugador."));
            return 0;
        }

        // The search area is built from the player's bounding box with 12.0. The error message
        // below repeats that number, so change both together.
        List<PokemonEntity> nearby = player.m_9236_().m_45976_(
                PokemonEntity.class, player.m_20191_().m_82400_(12.0));
        if (nearby.isEmpty()) {
            source.m_81352_(Component.m_237113_("No hay ningun Pokemon a menos de 12 bloques."));
            return 0;
        }
        // orElseThrow cannot fire here, because the empty case already returned above.
        PokemonEntity target = nearby.stream()
                .min(Comparator.comparingDouble(e -> e.m_20280_(player)))
                .orElseThrow();

        if (fullSequence) {
            // Secuencia: levita + sonido inicio + fin (sonido fin + particulas).
            // NO evoluciona (no llama forceEvolve).
            int duration = EvoConfig.SERVER.seqDurationTicks.get();
            // levitate is read once and passed to both the start packet and finishSequence, so the
            // drop matches the rise.
            float levitate = EvoConfig.SERVER.levitateBlocks.get().floatValue();
            ModNetwork.sendStartSeq(target, tier, duration, levitate);
            if (EvoConfig.SERVER.soundEnabled.get()) {
                target.m_9236_().m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(),
                        ModSounds.EVOLUTION_START.get(), SoundSource.NEUTRAL,
                        EvoConfig.SERVER.startSoundVolume.get().floatValue(),
                        EvoConfig.SERVER.startSoundPitch.get().floatValue());
            }
            // Unlike EvolutionHook, this path adds no busy lock and no IN_PROGRESS entry, so
            // repeated "seq" runs on one Pokemon can overlap. finishSequence skips a target that
            // is no longer alive.
            PendingEvolutions.schedule(duration, () -> {
                EvolutionHook.finishSequence(target, levitate);
                ModNetwork.sendToTracking(target, tier);   // particulas al final (como la evolucion real)
            });
            source.m_288197_(() -> Component.m_237113_("Secuencia de prueba en "
                    + target.getPokemon().getSpecies().getName() + " (tier " + tier
                    + ", " + duration + " ticks, sin evolucionar)"), false);
        } else {
            // Solo particulas (cast inmediato). NO evoluciona.
            ModNetwork.sendToTracking(target, tier);
            source.m_288197_(() -> Component.m_237113_("FX lanzado en "
                    + target.getPokemon().getSpecies().getName() + " (tier " + tier + ")"), false);
        }
        return 1;
    }

    private EvoCommand() {}
}
