// Stand-in for Minecraft 1.21 (Mojang names), written for this build from its callers; not the game's code.
package net.minecraft.world.item;

import net.minecraft.tags.BlockTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

public final class Items {
    public static final Item AIR = item("air", 64);
    public static final Item BOOK = item("book", 64);
    public static final Item ENCHANTED_BOOK = item("enchanted_book", 1);
    public static final Item STONE = item("stone", 64);
    public static final Item COBBLESTONE = item("cobblestone", 64);
    public static final Item DIRT = item("dirt", 64);
    public static final Item OAK_LOG = item("oak_log", 64);
    public static final Item BIRCH_LOG = item("birch_log", 64);
    public static final Item RAW_IRON = item("raw_iron", 64);
    public static final Item IRON_INGOT = item("iron_ingot", 64);
    public static final Item DIAMOND = item("diamond", 64);
    public static final Item OBSIDIAN = item("obsidian", 64);
    /** An iron-tier pickaxe: 250 uses, speed 6; too low for the blocks that need a diamond tool. */
    public static final Item IRON_PICKAXE = new Item("iron_pickaxe", 1, 250, 6.0F, BlockTags.MINEABLE_WITH_PICKAXE,
            BlockTags.INCORRECT_FOR_IRON_TOOL, ItemTags.PICKAXES, ItemTags.MINING_ENCHANTABLE);
    public static final Item DIAMOND_PICKAXE = tool("diamond_pickaxe", BlockTags.MINEABLE_WITH_PICKAXE, ItemTags.PICKAXES);
    public static final Item DIAMOND_AXE = tool("diamond_axe", BlockTags.MINEABLE_WITH_AXE, ItemTags.AXES);
    public static final Item DIAMOND_SHOVEL = tool("diamond_shovel", BlockTags.MINEABLE_WITH_SHOVEL, ItemTags.SHOVELS);
    /**
     * Speed 1 on every block; in the game a sword mines cobwebs and blocks tagged as
     * sword-efficient faster.
     */
    public static final Item DIAMOND_SWORD = new Item("diamond_sword", 1, 1561, 1.0F, null, null, ItemTags.SWORDS);
    public static final Item DIAMOND_HELMET = new Item("diamond_helmet", 1, 363, 1.0F, null, null, ItemTags.HEAD_ARMOR_ENCHANTABLE);
    public static final Item DIAMOND_CHESTPLATE = new Item("diamond_chestplate", 1, 528, 1.0F, null, null, ItemTags.CHEST_ARMOR_ENCHANTABLE);
    public static final Item DIAMOND_BOOTS = new Item("diamond_boots", 1, 429, 1.0F, null, null, ItemTags.FOOT_ARMOR_ENCHANTABLE);
    public static final Item ZOMBIE_HEAD = item("zombie_head", 64);
    public static final Item SKELETON_SKULL = item("skeleton_skull", 64);
    public static final Item WITHER_SKELETON_SKULL = item("wither_skeleton_skull", 64);
    public static final Item CREEPER_HEAD = item("creeper_head", 64);
    public static final Item PIGLIN_HEAD = item("piglin_head", 64);
    public static final Item DRAGON_HEAD = item("dragon_head", 64);
    public static final Item PLAYER_HEAD = item("player_head", 64);

    private static Item item(String id, int maxStackSize) {
        return new Item(id, maxStackSize, 0, 1.0F, null, null);
    }

    /** A diamond-tier tool: 1561 uses, speed 8 on the blocks it is made for. */
    private static Item tool(String id, TagKey<Block> mineable, TagKey<Item> kind) {
        return new Item(id, 1, 1561, 8.0F, mineable, null, kind, ItemTags.MINING_ENCHANTABLE);
    }

    private Items() {}
}
