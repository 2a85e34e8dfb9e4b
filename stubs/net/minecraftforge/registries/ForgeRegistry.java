// Stand-in for Forge's ForgeRegistry: a map of ids to values, both ways.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/**
 * Registering a key twice here silently replaces the old value, while Forge's registry rejects the
 * duplicate.
 */
public class ForgeRegistry<V> implements IForgeRegistry<V> {

    private final String name;
    private final Map<ResourceLocation, V> values = new LinkedHashMap<>();

    ForgeRegistry(String name) {
        this.name = name;
    }

    @Override
    public void register(ResourceLocation key, V value) { values.put(key, value); }

    @Override
    public V getValue(ResourceLocation key) { return values.get(key); }

    @Override
    public ResourceLocation getKey(V value) {
        for (Map.Entry<ResourceLocation, V> e : values.entrySet()) {
            if (e.getValue() == value) return e.getKey();
        }
        return null;
    }

    public Map<ResourceLocation, V> entries() { return values; }

    @Override
    public String toString() { return name; }
}
