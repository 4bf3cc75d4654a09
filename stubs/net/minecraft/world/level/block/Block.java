// Stand-in for Minecraft 1.21 (Mojang names), written for this build from its callers; not the game's code.
package net.minecraft.world.level.block;

import java.util.Set;

import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A block type: hardness (below 0 = unbreakable), light emission, the item it drops, XP, block tags,
 * and whether it drops only for the correct tool.
 */
public class Block {
    private final String id;
    private final float destroySpeed;
    private final int lightEmission;
    private final Item drop;
    private final int experience;
    private final Set<TagKey<Block>> tags;
    private final BlockState defaultState;
    private boolean requiresCorrectToolForDrops;

    @SafeVarargs
    public Block(String id, float destroySpeed, int lightEmission, Item drop, int experience, TagKey<Block>... tags) {
        this.id = id;
        this.destroySpeed = destroySpeed;
        this.lightEmission = lightEmission;
        this.drop = drop;
        this.experience = experience;
        this.tags = Set.of(tags);
        this.defaultState = new BlockState(this);
    }

    public Block requiresCorrectToolForDrops() {
        requiresCorrectToolForDrops = true;
        return this;
    }

    public boolean needsCorrectToolForDrops() {
        return requiresCorrectToolForDrops;
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }

    public boolean isIn(TagKey<Block> tag) {
        return tags.contains(tag);
    }

    public float getDestroySpeed() {
        return destroySpeed;
    }

    public int getLightEmission() {
        return lightEmission;
    }

    /** What breaking it drops, or null for nothing. */
    public Item getDrop() {
        return drop;
    }

    public int getExperience() {
        return experience;
    }

    @Override
    public String toString() {
        return id;
    }
}
