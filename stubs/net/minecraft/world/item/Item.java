// Stand-in for Minecraft 1.21 (Mojang names), written for this build from its callers; not the game's code.
package net.minecraft.world.item;

import java.util.Set;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * An item type: stack size, durability (0 = not damageable), tool speed on its mineable blocks, the
 * blocks its tier is too low to harvest (null: none), item tags.
 */
public class Item {
    private final String id;
    private final int maxStackSize;
    private final int maxDamage;
    private final float speed;
    private final TagKey<Block> mineable;
    private final TagKey<Block> incorrectForDrops;
    private final Set<TagKey<Item>> tags;

    @SafeVarargs
    public Item(String id, int maxStackSize, int maxDamage, float speed, TagKey<Block> mineable, TagKey<Block> incorrectForDrops, TagKey<Item>... tags) {
        this.id = id;
        this.maxStackSize = maxStackSize;
        this.maxDamage = maxDamage;
        this.speed = speed;
        this.mineable = mineable;
        this.incorrectForDrops = incorrectForDrops;
        this.tags = Set.of(tags);
    }

    public int getDefaultMaxStackSize() {
        return maxStackSize;
    }

    public int getMaxDamage() {
        return maxDamage;
    }

    public boolean is(TagKey<Item> tag) {
        return tags.contains(tag);
    }

    public float getDestroySpeed(ItemStack stack, BlockState state) {
        return mineable != null && state.is(mineable) ? speed : 1.0F;
    }

    public boolean isCorrectToolForDrops(BlockState state) {
        return mineable != null && state.is(mineable) && (incorrectForDrops == null || !state.is(incorrectForDrops));
    }

    @Override
    public String toString() {
        return id;
    }
}
