// Stand-in for Minecraft 1.21 (Mojang names), written for this build from its callers; not the game's code.
package net.minecraft.world.level.block;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.common.Tags;

/**
 * Declares only eleven blocks, unlike Minecraft's Blocks, which holds every vanilla block and
 * registers each in the block registry.
 */
public final class Blocks {
    public static final Block AIR = new Block("air", 0.0F, 0, null, 0);
    public static final Block STONE = new Block("stone", 1.5F, 0, Items.COBBLESTONE, 0, BlockTags.MINEABLE_WITH_PICKAXE).requiresCorrectToolForDrops();
    public static final Block COBBLESTONE = new Block("cobblestone", 2.0F, 0, Items.COBBLESTONE, 0, BlockTags.MINEABLE_WITH_PICKAXE).requiresCorrectToolForDrops();
    public static final Block DIRT = new Block("dirt", 0.5F, 0, Items.DIRT, 0, BlockTags.MINEABLE_WITH_SHOVEL);
    public static final Block OAK_LOG = new Block("oak_log", 2.0F, 0, Items.OAK_LOG, 0, BlockTags.LOGS, BlockTags.MINEABLE_WITH_AXE);
    public static final Block BIRCH_LOG = new Block("birch_log", 2.0F, 0, Items.BIRCH_LOG, 0, BlockTags.LOGS, BlockTags.MINEABLE_WITH_AXE);
    public static final Block IRON_ORE = new Block("iron_ore", 3.0F, 0, Items.RAW_IRON, 0, Tags.Blocks.ORES, BlockTags.MINEABLE_WITH_PICKAXE).requiresCorrectToolForDrops();
    public static final Block DIAMOND_ORE = new Block("diamond_ore", 3.0F, 0, Items.DIAMOND, 5, Tags.Blocks.ORES, BlockTags.MINEABLE_WITH_PICKAXE).requiresCorrectToolForDrops();
    public static final Block OBSIDIAN = new Block("obsidian", 50.0F, 0, Items.OBSIDIAN, 0, BlockTags.MINEABLE_WITH_PICKAXE,
            BlockTags.INCORRECT_FOR_IRON_TOOL).requiresCorrectToolForDrops();
    public static final Block BEDROCK = new Block("bedrock", -1.0F, 0, null, 0);
    public static final Block TORCH = new Block("torch", 0.0F, 14, null, 0);

    private Blocks() {}
}
