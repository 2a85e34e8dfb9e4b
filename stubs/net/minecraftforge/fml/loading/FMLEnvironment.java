// Stand-in for Forge's FMLEnvironment: this game is the physical client.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public final class FMLEnvironment {

    public static final Dist dist = Dist.CLIENT;

    private FMLEnvironment() {}
}
