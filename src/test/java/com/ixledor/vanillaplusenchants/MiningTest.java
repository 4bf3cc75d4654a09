package com.ixledor.vanillaplusenchants;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** J7-J13: breaks by the player through the loaded mod. */
class MiningTest {
    private ServerLevel level;

    @BeforeEach
    void start() throws Exception {
        Host.start();
        level = Host.level();
    }

    private void fill(int x0, int y0, int z0, int x1, int y1, int z1, Block block) {
        for (int x = x0; x <= x1; x++)
            for (int y = y0; y <= y1; y++)
                for (int z = z0; z <= z1; z++) level.setBlockAndUpdate(new BlockPos(x, y, z), block.defaultBlockState());
    }

    private int count(Block block) {
        int n = 0;
        for (int x = -3; x <= 3; x++)
            for (int y = 0; y <= 80; y++)
                for (int z = -3; z <= 3; z++) if (level.getBlockState(new BlockPos(x, y, z)).is(block)) n++;
        return n;
    }

    private List<Item> dropped() {
        return level.getEntitiesOfClass(ItemEntity.class).stream().map(e -> e.getItem().getItem()).toList();
    }

    /** J10: the connected oak (with a diagonal link) falls, the birch beside it stays. */
    @Test
    void lumberjackFellsConnectedLogsOfTheSameType() {
        fill(0, 1, 0, 0, 5, 0, Blocks.OAK_LOG);
        fill(1, 6, 1, 1, 6, 1, Blocks.OAK_LOG);
        fill(1, 1, 0, 1, 3, 0, Blocks.BIRCH_LOG);
        ServerPlayer player = Host.player(level, EquipmentSlot.MAINHAND, Host.stack(Items.DIAMOND_AXE, ModEnchantments.LUMBERJACK, 1));
        assertTrue(player.gameMode.destroyBlock(new BlockPos(0, 1, 0)));
        assertEquals(0, count(Blocks.OAK_LOG));
        assertEquals(3, count(Blocks.BIRCH_LOG));
    }

    /** J10 cap, and the re-entry guard: nested breaks of the flood would each start a flood of their own. */
    @Test
    void lumberjackCapHoldsAndNestedBreaksStartNoFlood() {
        fill(0, 1, 0, 0, 40, 0, Blocks.OAK_LOG);
        ServerPlayer player = Host.player(level, EquipmentSlot.MAINHAND, Host.stack(Items.DIAMOND_AXE, ModEnchantments.LUMBERJACK, 1));
        player.gameMode.destroyBlock(new BlockPos(0, 1, 0));
        assertEquals(40 - 17, count(Blocks.OAK_LOG));
    }

    /** J11: connected iron ore goes, the stone around it stays; level 1 breaks at most 32 more. */
    @Test
    void veinMinerBreaksConnectedOreUpToItsCap() {
        fill(-1, 1, -1, 1, 3, 1, Blocks.STONE);
        fill(0, 1, 0, 0, 3, 0, Blocks.IRON_ORE);
        fill(1, 3, 1, 1, 3, 1, Blocks.IRON_ORE);
        fill(3, 10, 0, 3, 49, 0, Blocks.IRON_ORE);
        ServerPlayer player = Host.player(level, EquipmentSlot.MAINHAND, Host.stack(Items.DIAMOND_PICKAXE, ModEnchantments.VEIN_MINER, 1));
        player.gameMode.destroyBlock(new BlockPos(0, 1, 0));
        assertEquals(40, count(Blocks.IRON_ORE));
        assertEquals(27 - 4, count(Blocks.STONE));
        player.gameMode.destroyBlock(new BlockPos(3, 10, 0));
        assertEquals(40 - 33, count(Blocks.IRON_ORE));
    }

    /** J12: two 3x3 layers along +X; bedrock, shovel-only, unbreakable and too-hard blocks stay; wear round(extra/3). */
    @Test
    void bulldozerMinesLayersAlongTheLookAxis() {
        Block unbreakable = new Block("test:unbreakable", -1.0F, 0, null, 0, BlockTags.MINEABLE_WITH_PICKAXE);
        fill(0, 1, -1, 2, 3, 1, Blocks.STONE);
        fill(0, 3, 1, 0, 3, 1, Blocks.BEDROCK);
        fill(1, 1, -1, 1, 1, -1, Blocks.DIRT);
        fill(1, 3, 1, 1, 3, 1, unbreakable);
        ItemStack pickaxe = Host.stack(Items.DIAMOND_PICKAXE, ModEnchantments.BULLDOZER, 2);
        ServerPlayer player = Host.player(level, EquipmentSlot.MAINHAND, pickaxe);
        player.setRot(-90.0F, 0.0F);
        player.gameMode.destroyBlock(new BlockPos(0, 2, 0));
        assertEquals(9, count(Blocks.STONE));
        assertEquals(List.of(1, 1, 1), List.of(count(Blocks.BEDROCK), count(Blocks.DIRT), count(unbreakable)));
        // 14 extra blocks cost round(14 / 3) = 5, plus 1 for the targeted block.
        assertEquals(6, pickaxe.getDamageValue());
        // With 5 uses left the pickaxe breaks after the centre and 5 more; the empty hand breaks no more.
        fill(0, 1, -1, 0, 3, 1, Blocks.STONE);
        ItemStack worn = Host.stack(Items.DIAMOND_PICKAXE, ModEnchantments.BULLDOZER, 1);
        worn.setDamageValue(1556);
        player.setItemSlot(EquipmentSlot.MAINHAND, worn);
        player.gameMode.destroyBlock(new BlockPos(0, 2, 0));
        assertEquals(9 + 9 - 6, count(Blocks.STONE));
        assertTrue(worn.isEmpty());
        // An iron pickaxe leaves the obsidian that needs a diamond one, and takes the stone around it.
        fill(0, 1, -1, 0, 3, 1, Blocks.STONE);
        fill(0, 3, 0, 0, 3, 0, Blocks.OBSIDIAN);
        player.setItemSlot(EquipmentSlot.MAINHAND, Host.stack(Items.IRON_PICKAXE, ModEnchantments.BULLDOZER, 1));
        player.gameMode.destroyBlock(new BlockPos(0, 2, 0));
        assertEquals(List.of(9, 1), List.of(count(Blocks.STONE), count(Blocks.OBSIDIAN)));
    }

    /** J13: a 3x3 of dirt below with an Excavator shovel; the same enchantment on a pickaxe does nothing. */
    @Test
    void excavatorWorksWithShovelsOnly() {
        fill(-1, 1, -1, 1, 1, 1, Blocks.DIRT);
        ItemStack shovel = Host.stack(Items.DIAMOND_SHOVEL, ModEnchantments.EXCAVATOR, 1);
        ServerPlayer player = Host.player(level, EquipmentSlot.MAINHAND, shovel);
        player.setRot(0.0F, 90.0F);
        player.gameMode.destroyBlock(new BlockPos(0, 1, 0));
        assertEquals(0, count(Blocks.DIRT));
        assertEquals(1 + 3, shovel.getDamageValue());
        fill(-1, 1, -1, 1, 1, 1, Blocks.DIRT);
        player.setItemSlot(EquipmentSlot.MAINHAND, Host.stack(Items.DIAMOND_PICKAXE, ModEnchantments.EXCAVATOR, 1));
        player.gameMode.destroyBlock(new BlockPos(0, 1, 0));
        assertEquals(8, count(Blocks.DIRT));
    }

    /** J7: ore drops are smelted; other blocks keep their drops even where a recipe exists. */
    @Test
    void autoSmeltSmeltsOreDropsOnly() {
        fill(0, 1, 0, 0, 1, 0, Blocks.IRON_ORE);
        fill(0, 2, 0, 0, 2, 0, Blocks.STONE);
        ServerPlayer player = Host.player(level, EquipmentSlot.MAINHAND, Host.stack(Items.DIAMOND_PICKAXE, ModEnchantments.AUTO_SMELT, 1));
        player.gameMode.destroyBlock(new BlockPos(0, 1, 0));
        player.gameMode.destroyBlock(new BlockPos(0, 2, 0));
        assertEquals(List.of(Items.IRON_INGOT, Items.COBBLESTONE), dropped());
    }

    /** J8: the XP reaching the world is round(5 x 1.5) = 8. */
    @Test
    void wisdomScalesBlockExperience() {
        fill(0, 1, 0, 0, 1, 0, Blocks.DIAMOND_ORE);
        ServerPlayer player = Host.player(level, EquipmentSlot.MAINHAND, Host.stack(Items.DIAMOND_PICKAXE, ModEnchantments.WISDOM, 1));
        player.gameMode.destroyBlock(new BlockPos(0, 1, 0));
        assertEquals(8, level.getEntitiesOfClass(ExperienceOrb.class).stream().mapToInt(ExperienceOrb::getValue).sum());
    }

    /** J9: ore drops (smelted first) go to the inventory; with no room, or for a log and a pickaxe, they stay. */
    @Test
    void magnetPullsMatchingDropsThatFit() {
        fill(0, 1, 0, 0, 3, 0, Blocks.IRON_ORE);
        fill(0, 4, 0, 0, 4, 0, Blocks.OAK_LOG);
        ItemStack pickaxe = Host.stack(Items.DIAMOND_PICKAXE, ModEnchantments.MAGNET, 1);
        pickaxe.enchant(Host.holder(ModEnchantments.AUTO_SMELT), 1);
        ServerPlayer player = Host.player(level, EquipmentSlot.MAINHAND, pickaxe);
        player.gameMode.destroyBlock(new BlockPos(0, 1, 0));
        player.gameMode.destroyBlock(new BlockPos(0, 2, 0));
        assertEquals(2, player.getInventory().countItem(Items.IRON_INGOT));
        assertEquals(List.of(), dropped());
        player.gameMode.destroyBlock(new BlockPos(0, 4, 0));
        assertEquals(List.of(Items.OAK_LOG), dropped());
        player.getInventory().items.replaceAll(slot -> new ItemStack(Items.STONE, 64));
        player.gameMode.destroyBlock(new BlockPos(0, 3, 0));
        assertEquals(List.of(Items.OAK_LOG, Items.IRON_INGOT), dropped());
    }
}
