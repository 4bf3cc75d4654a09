package com.ixledor.vanillaplusenchants;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SmeltingRecipe;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.Tags;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Effects at block break: conversion when dropping (Auto Smelt), instant drops
 * (Magnet), area/chain mining (Vein Miner, Lumberjack, Bulldozer, Excavator) and
 * Wisdom (extra XP); plus Beheading head drops.
 */
@Mod.EventBusSubscriber(modid = "vanillaplusenchants", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class MiningDropEvents {

    /** Re-entry guard while this handler breaks blocks itself. */
    private static final ThreadLocal<Boolean> BUSY = ThreadLocal.withInitial(() -> false);

    /** Area enchants (Bulldozer/Excavator) cost 1 durability per this many broken blocks. */
    private static final int AREA_BLOCKS_PER_DURABILITY = 3;

    /**
     * Static holder for event handlers; never instantiated.
     */
    private MiningDropEvents() {}

    @SubscribeEvent
    public static void onBreak(BlockEvent.BreakEvent event) {
        // Set while harvestOne breaks blocks below, so breaks made by this handler never start
        // another chain or area.
        if (BUSY.get()) return;
        if (!(event.getPlayer() instanceof ServerPlayer player)) return;
        if (!(event.getLevel() instanceof ServerLevel level)) return;

        ItemStack tool = player.m_21205_();
        if (tool.m_41619_()) return;

        BlockPos origin = event.getPos();
        BlockState state = event.getState();

        int smelt = EnchantUtil.getLevel(ModEnchantments.AUTO_SMELT, tool);
        int magnet = EnchantUtil.getLevel(ModEnchantments.MAGNET, tool);
        int wisdom = EnchantUtil.getLevel(ModEnchantments.WISDOM, tool);
        int lumberjack = EnchantUtil.getLevel(ModEnchantments.LUMBERJACK, tool);
        int veinMiner = EnchantUtil.getLevel(ModEnchantments.VEIN_MINER, tool);
        int bulldozer = EnchantUtil.getLevel(ModEnchantments.BULLDOZER, tool);
        int excavator = EnchantUtil.getLevel(ModEnchantments.EXCAVATOR, tool);

        boolean ore = state.m_204336_(Tags.Blocks.ORES);
        boolean log = state.m_204336_(BlockTags.f_13106_);
        boolean pickTool = tool.m_41720_() instanceof PickaxeItem;
        boolean axeTool = tool.m_41720_() instanceof AxeItem;
        boolean shovelTool = tool.m_41720_() instanceof ShovelItem;

        // ---- Decide extras (chain or area) ----
        List<BlockPos> extras = null;
        boolean areaUse = false;

        // Checked in this order and only one branch applies, so at most one chain or area per
        // break.
        if (lumberjack > 0 && axeTool && log) {
            // Lumberjack cap: 16 at level 1, 48 at level 2, 160 from level 3 up.
            extras = flood(level, origin, state, lumberjack == 1 ? 16 : lumberjack == 2 ? 48 : 160);
        } else if (veinMiner > 0 && pickTool && ore) {
            // Vein Miner cap: 32 at level 1, 64 at level 2, 128 from level 3 up.
            extras = flood(level, origin, state, veinMiner == 1 ? 32 : veinMiner == 2 ? 64 : 128);
        } else if (bulldozer > 0 && pickTool && state.m_204336_(BlockTags.f_144282_)) {
            extras = area(level, player, origin, bulldozer, BlockTags.f_144282_);
            areaUse = true;
        } else if (excavator > 0 && shovelTool && state.m_204336_(BlockTags.f_144283_)) {
            extras = area(level, player, origin, excavator, BlockTags.f_144283_);
            areaUse = true;
        }

        // Must match the smelt and magnetize conditions in harvestOne; otherwise the vanilla break
        // is cancelled for no effect or a wanted effect is skipped.
        boolean wants = (smelt > 0 && ore) || (magnet > 0 && ((ore && pickTool) || (log && axeTool)));

        if (extras == null && !wants) {
            // Nothing custom — just let Wisdom scale XP and bail
            if (wisdom > 0 && event.getExpToDrop() > 0) {
                // Wisdom adds 50% per level, rounded, e.g. level 1 turns 3 XP into 4.5, rounded to
                // 5.
                event.setExpToDrop(Math.round(event.getExpToDrop() * (1.0f + 0.5f * wisdom)));
            }
            return;
        }

        // ---- Cancel the vanilla break and harvest the origin and extras here ----
        event.setCanceled(true);
        // Cleared in finally so a failure while harvesting cannot leave the guard set on this
        // thread.
        BUSY.set(true);
        int broken = 0;
        try {
            // The origin is harvested first; flood and area never include it in extras.
            if (harvestOne(level, player, origin, tool, smelt, magnet, wisdom)) broken++;

            if (extras != null) {
                for (BlockPos pos : extras) {
                    // Each extra block gets its own break event, so a protection handler can refuse it.
                    if (MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, level.m_8055_(pos), player))) continue;
                    if (harvestOne(level, player, pos, tool, smelt, magnet, wisdom)) broken++;
                }
            }
        } finally {
            BUSY.set(false);
        }

        // Durability: 1 per broken block; area enchants cost 1 per AREA_BLOCKS_PER_DURABILITY blocks (at least 1).
        if (broken > 0 && !tool.m_41619_()) {
            // Area use rounds broken / 3, with at least 1, e.g. 10 blocks cost 3, 1 block costs 1;
            // other modes cost 1 per block.
            int dmg = areaUse ? Math.max(1, Math.round(broken / (float) AREA_BLOCKS_PER_DURABILITY)) : broken;
            // Durability is charged once for all harvested blocks after the loop.
            tool.m_41622_(dmg, player, p -> p.m_21166_(EquipmentSlot.MAINHAND));
        }
    }

    /**
     * Harvests one block with the given tool (respects Fortune/Silk and the correct tool). Returns false
     * if the block is air or unbreakable. Wisdom XP, Auto-Smelt conversion, and Magnet
     * instant drops all happen here.
     */
    private static boolean harvestOne(ServerLevel level, ServerPlayer player, BlockPos pos,
                                      ItemStack tool, int smelt, int magnet, int wisdom) {
        BlockState state = level.m_8055_(pos);
        // Returning false keeps these positions out of the durability count.
        if (state.m_60795_() || state.m_60800_(level, pos) < 0) return false;

        BlockEntity be = level.m_7702_(pos);
        // Drops, Fortune and Silk XP are gathered before the m_46961_ call at pos, while the state
        // and block entity are still in place; without the correct tool there are none, as in vanilla.
        boolean canHarvest = state.canHarvestBlock(level, pos, player);
        List<ItemStack> drops = canHarvest ? new ArrayList<>(Block.m_49874_(state, level, pos, be, player, tool)) : new ArrayList<>();

        boolean ore = state.m_204336_(Tags.Blocks.ORES);
        boolean log = state.m_204336_(BlockTags.f_13106_);
        boolean pickTool = tool.m_41720_() instanceof PickaxeItem;
        boolean axeTool = tool.m_41720_() instanceof AxeItem;

        if (smelt > 0 && ore) {
            drops.replaceAll(s -> smelt(level, s));
        }

        int fortune = EnchantmentHelper.m_44843_(Enchantments.f_44987_, tool);
        int silk = EnchantmentHelper.m_44843_(Enchantments.f_44985_, tool);
        int xp = canHarvest ? state.getExpDrop(level, level.f_46441_, pos, fortune, silk) : 0;
        if (wisdom > 0) {
            // Same Wisdom scaling as the plain break path, e.g. level 2 doubles the XP.
            xp = Math.round(xp * (1.0f + 0.5f * wisdom));
        }

        level.m_46961_(pos, false);

        boolean magnetize = magnet > 0 && ((ore && pickTool) || (log && axeTool));
        for (ItemStack drop : drops) {
            if (drop.m_41619_()) continue;
            if (magnetize) {
                // Empty the whole stack into the inventory; only the leftover overflow becomes loose items.
                player.m_150109_().m_36054_(drop);
                if (!drop.m_41619_()) {
                    Block.m_49840_(level, pos, drop);
                }
            } else {
                Block.m_49840_(level, pos, drop);
            }
        }
        if (xp > 0) {
            ExperienceOrb.m_147082_(level, Vec3.m_82512_(pos), xp);
        }
        return true;
    }

    /** Converts the dropped stack through its furnace recipe, scaling the result by the stack size. */
    private static ItemStack smelt(ServerLevel level, ItemStack input) {
        // An empty stack, no furnace recipe, or an empty result all return the input unchanged.
        if (input.m_41619_()) return input;
        Optional<SmeltingRecipe> recipe = level.m_7465_()
                .m_44015_(RecipeType.f_44108_, new SimpleContainer(input), level);
        if (recipe.isEmpty()) return input;
        ItemStack result = recipe.get().m_8043_(level.m_9598_());
        if (result.m_41619_()) return input;
        ItemStack smelted = result.m_41777_();
        // e.g. a stack of 3 with a recipe giving 1 yields 3.
        smelted.m_41764_(result.m_41613_() * input.m_41613_());
        return smelted;
    }

    // ---- Connected area mining (chain). 3x3x3 neighbors -> diagonal too ----

    /** Connected-neighbor (BFS, 26 neighbors) same-block flood, capped at max positions. */
    private static List<BlockPos> flood(ServerLevel level, BlockPos origin, BlockState originState, int max) {
        Block target = originState.m_60734_();
        Set<BlockPos> visited = new HashSet<>();
        Deque<BlockPos> queue = new ArrayDeque<>();
        // The origin is marked visited up front so it never lands in the result.
        visited.add(origin);
        queue.add(origin);

        List<BlockPos> result = new ArrayList<>();
        // The cap is checked again after each add, so the result never exceeds max.
        while (!queue.isEmpty() && result.size() < max) {
            BlockPos cur = queue.poll();
            for (int dx = -1; dx <= 1; dx++)
                for (int dy = -1; dy <= 1; dy++)
                    for (int dz = -1; dz <= 1; dz++) {
                        if (dx == 0 && dy == 0 && dz == 0) continue;
                        BlockPos next = cur.m_7918_(dx, dy, dz);
                        if (!visited.add(next)) continue;
                        // Matches on block type only, so different states of the same block still
                        // chain.
                        if (level.m_8055_(next).m_60713_(target)) {
                            result.add(next);
                            queue.add(next);
                            if (result.size() >= max) return result;
                        }
                    }
        }
        return result;
    }

    /** Area mining: collects a 3x3 perpendicular to the looking direction, going forward to the given depth. */
    private static List<BlockPos> area(ServerLevel level, ServerPlayer player, BlockPos origin,
                                       int depth, TagKey<Block> allowed) {
        // Direction comes from where the player looks, not from the hit face
        Vec3 look = player.m_20252_(1.0f);
        Direction facing = Direction.m_122366_(look.f_82479_, look.f_82480_, look.f_82481_);
        Direction.Axis axis = facing.m_122434_();

        List<BlockPos> result = new ArrayList<>();
        // Depth equals the enchant level, e.g. level 2 checks two 3x3 planes, up to 17 blocks
        // besides the origin.
        for (int d = 0; d < depth; d++) {
            BlockPos plane = origin.m_5484_(facing, d);
            for (int a = -1; a <= 1; a++) {
                for (int b = -1; b <= 1; b++) {
                    // Offsets run across the two axes other than the facing axis, giving the plane
                    // perpendicular to the look.
                    BlockPos pos = switch (axis) {
                        case X -> plane.m_7918_(0, a, b);
                        case Y -> plane.m_7918_(a, 0, b);
                        case Z -> plane.m_7918_(a, b, 0);
                    };
                    // The origin is harvested separately by onBreak.
                    if (pos.equals(origin)) continue;
                    BlockState state = level.m_8055_(pos);
                    if (state.m_60795_()) continue;
                    if (!state.m_204336_(allowed)) continue;
                    if (state.m_60800_(level, pos) < 0) continue;
                    if (!state.canHarvestBlock(level, pos, player)) continue;
                    result.add(pos);
                }
            }
        }
        return result;
    }

    // ---- Beheading: extra head drop on kill ----

    @SubscribeEvent
    public static void onLivingDrops(LivingDropsEvent event) {
        // Only kills credited to a living entity can roll a head.
        if (!(event.getSource().m_7639_() instanceof LivingEntity killer)) return;
        LivingEntity victim = event.getEntity();
        if (!(victim.m_9236_() instanceof ServerLevel level)) return;

        int beheading = EnchantUtil.getLevel(ModEnchantments.BEHEADING, killer.m_21205_());
        if (beheading <= 0) return;

        Item head = headFor(victim.m_6095_());
        if (head == null) return;

        // Chance: 3% base + 4% per level
        float chance = 0.03f + 0.04f * beheading;
        // The roll must fall below the chance for a head to drop.
        if (level.f_46441_.m_188501_() >= chance) return;

        // Added to the drop list, so it follows the same handling as the mob's other drops.
        event.getDrops().add(new ItemEntity(level, victim.m_20185_(), victim.m_20186_() + 0.5,
                victim.m_20189_(), new ItemStack(head)));
    }

    /** Map from supported mobs to their head item. */
    private static Item headFor(EntityType<?> type) {
        if (type == EntityType.f_20501_) return Items.f_42681_;
        if (type == EntityType.f_20524_) return Items.f_42678_;
        if (type == EntityType.f_20497_) return Items.f_42679_;
        if (type == EntityType.f_20558_) return Items.f_42682_;
        if (type == EntityType.f_20511_) return Items.f_260451_;
        if (type == EntityType.f_20565_) return Items.f_42683_;
        if (type == EntityType.f_20532_) return Items.f_42680_;
        // Any other mob type gets no head; the caller skips it.
        return null;
    }
}
