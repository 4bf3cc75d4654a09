// Stand-in for Minecraft 1.21 (Mojang names), written for this build from its callers; not the game's code.
package net.minecraft.world.level.lighting;

import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.fml.ModLoader;

/** Block light: a position's emission is its block's own light, as raised by mixins at RETURN. */
public class BlockLightEngine {
    protected int getEmission(long packedPos, BlockState state) {
        return ModLoader.inject(BlockLightEngine.class, "getEmission", "RETURN", state.getLightEmission(), packedPos, state).getReturnValue();
    }
}
