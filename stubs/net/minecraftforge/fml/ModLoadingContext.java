// Stand-in for Forge's ModLoadingContext: where the loading mod registers its configs.
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {

    /**
     * One context is shared by all threads, whereas Forge keeps one context per thread.
     */
    private static ModLoadingContext current;

    private final List<ModConfig> configs = new ArrayList<>();

    public static ModLoadingContext get() { return current; }

    public static void set(ModLoadingContext context) { current = context; }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec, String fileName) {
        configs.add(new ModConfig(type, spec, fileName));
    }

    public List<ModConfig> getConfigs() { return configs; }
}
