package com.dalteza.client;

import com.dalteza.DalteZaMod;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Client FORGE-bus game events: advance evolution effects and sequences each client tick. */
@Mod.EventBusSubscriber(modid = DalteZaMod.MODID, bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class ClientForgeEvents {

    private ClientForgeEvents() {
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase passes, so effects and sequences advance exactly once per client
        // tick.
        if (event.phase != TickEvent.Phase.END) return;
        ClientEvoFx.tick();
        ClientEvoSeq.tick();
    }

    /** Leaving a client world: clear effect and sequence state. */
    @SubscribeEvent
    public static void onLevelUnload(LevelEvent.Unload event) {
        // Both stores are cleared together, so no sequence survives without its effect state.
        if (event.getLevel().m_5776_()) {
            ClientEvoFx.clear();
            ClientEvoSeq.clear();
        }
    }
}
