// Stand-in for Minecraft 1.21 (Mojang names), written for this build from its callers; not the game's code.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/** A placed block; these blocks have one state each. */
public final class BlockState {
    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    public Block getBlock() {
        return block;
    }

    public boolean is(Block other) {
        return block == other;
    }

    public boolean is(TagKey<Block> tag) {
        return block.isIn(tag);
    }

    public boolean isAir() {
        return block == Blocks.AIR;
    }

    public float getDestroySpeed(Level level, BlockPos pos) {
        return block.getDestroySpeed();
    }

    /** Whether breaking it with the player's main-hand item gives its drops. */
    public boolean canHarvestBlock(Level level, BlockPos pos, Player player) {
        return !block.needsCorrectToolForDrops() || player.getMainHandItem().isCorrectToolForDrops(this);
    }

    public int getLightEmission() {
        return block.getLightEmission();
    }

    @Override
    public String toString() {
        return "Block{" + block + "}";
    }
}
