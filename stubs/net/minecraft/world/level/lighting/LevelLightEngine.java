// Stand-in for Minecraft 1.21 (Mojang names), written for this build from its callers; not the game's code.
package net.minecraft.world.level.lighting;

import it.unimi.dsi.fastutil.longs.Long2IntOpenHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

/** Stores block light per position; checkBlock recomputes one position from its emission (no spreading). */
public class LevelLightEngine {
    private final Level level;
    private final BlockLightEngine blockEngine = new BlockLightEngine();
    private final Long2IntOpenHashMap blockLight = new Long2IntOpenHashMap();

    public LevelLightEngine(Level level) {
        this.level = level;
    }

    public void checkBlock(BlockPos pos) {
        long packed = pos.asLong();
        blockLight.put(packed, blockEngine.getEmission(packed, level.getBlockState(pos)));
    }

    public int getBlockLight(BlockPos pos) {
        return blockLight.get(pos.asLong());
    }
}
