package com.ixledor.vanillaplusenchants;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.Tags;
import net.neoforged.neoforge.event.level.BlockEvent;

/**
 * Implements the four block-breaking enchantments.
 *
 * <ul>
 *   <li><b>lumberjack</b> &mdash; breaks connected logs of the same block type.</li>
 *   <li><b>vein_miner</b> &mdash; flood-fills connected ore blocks of the same type as the ore the player mined.</li>
 *   <li><b>bulldozer</b>  &mdash; mines 3x3 layers behind the targeted block for pickaxes, one layer per level.</li>
 *   <li><b>excavator</b>  &mdash; same as bulldozer but for shovels.</li>
 * </ul>
 *
 * <p>All four run as an iterative flood-fill / area mine on {@link BlockEvent.BreakEvent}.
 */
@EventBusSubscriber(modid = VanillaPlusEnchants.MODID, bus = EventBusSubscriber.Bus.GAME)
public final class MiningEnchantEvents {

    /**
     * Per-thread re-entrancy guard. True while we are programmatically destroying a batch
     * of blocks, so the nested {@link BlockEvent.BreakEvent}s fired by those breaks do not
     * trigger another flood/area break.
     */
    private static final ThreadLocal<Boolean> BREAKING = ThreadLocal.withInitial(() -> false);

    /** Area mining costs one durability point per {@code AREA_BLOCKS_PER_DURABILITY} bonus blocks. */
    private static final int AREA_BLOCKS_PER_DURABILITY = 3;

    private MiningEnchantEvents() {}

    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        // The destroyBlock calls below fire nested BreakEvents on this thread while the guard is
        // set. Returning here keeps them from starting another flood or area break.
        if (BREAKING.get()) return;
        if (!(event.getPlayer() instanceof ServerPlayer player)) return;
        if (!(event.getLevel() instanceof ServerLevel level)) return;

        ItemStack tool = player.getMainHandItem();
        if (tool.isEmpty()) return;

        BlockPos origin = event.getPos();
        BlockState state = event.getState();
        RegistryAccess registries = level.registryAccess();

        // Only the first matching enchantment runs. Order is lumberjack, vein_miner, bulldozer,
        // excavator, so a pickaxe with both vein_miner and bulldozer breaking an ore only
        // vein-mines.
        int lumberjack = EnchantUtil.getLevel(registries, ModEnchantments.LUMBERJACK, tool);
        if (lumberjack > 0 && tool.is(ItemTags.AXES) && state.is(BlockTags.LOGS)) {
            // Cap on extra logs: level 1 gives 16, level 2 gives 48, level 3 and above give 160.
            // The origin block is not counted.
            floodBreak(level, player, origin, state, switch (lumberjack) {
                case 1 -> 16;
                case 2 -> 48;
                default -> 160;
            });
            return;
        }

        int veinMiner = EnchantUtil.getLevel(registries, ModEnchantments.VEIN_MINER, tool);
        if (veinMiner > 0 && tool.is(ItemTags.PICKAXES) && state.is(Tags.Blocks.ORES)) {
            // Cap on extra ores: level 1 gives 32, level 2 gives 64, level 3 and above give 128.
            floodBreak(level, player, origin, state, switch (veinMiner) {
                case 1 -> 32;
                case 2 -> 64;
                default -> 128;
            });
            return;
        }

        int bulldozer = EnchantUtil.getLevel(registries, ModEnchantments.BULLDOZER, tool);
        if (bulldozer > 0 && tool.is(ItemTags.PICKAXES) && state.is(BlockTags.MINEABLE_WITH_PICKAXE)) {
            areaMine(level, player, origin, bulldozer, BlockTags.MINEABLE_WITH_PICKAXE);
            return;
        }

        int excavator = EnchantUtil.getLevel(registries, ModEnchantments.EXCAVATOR, tool);
        if (excavator > 0 && tool.is(ItemTags.SHOVELS) && state.is(BlockTags.MINEABLE_WITH_SHOVEL)) {
            areaMine(level, player, origin, excavator, BlockTags.MINEABLE_WITH_SHOVEL);
        }
    }

    /**
     * Breadth-first 3x3x3 flood-fill that destroys every connected block of the same exact block
     * type, up to {@code maxCount} blocks. The {@code origin} block is handled by the
     * {@link BlockEvent.BreakEvent}; we process its neighbours.
     */
    private static void floodBreak(ServerLevel level, ServerPlayer player, BlockPos origin,
                                   BlockState originState, int maxCount) {
        Block target = originState.getBlock();
        Set<BlockPos> visited = new HashSet<>();
        Deque<BlockPos> queue = new ArrayDeque<>();
        visited.add(origin);
        queue.add(origin);
        int broken = 0;

        BREAKING.set(true);
        try {
            // Only blocks destroyed here count toward the cap, so at most maxCount extra blocks
            // break.
            while (!queue.isEmpty() && broken < maxCount) {
                BlockPos pos = queue.poll();
                // The origin block is broken by the triggering event.
                if (!pos.equals(origin)) {
                    BlockState state = level.getBlockState(pos);
                    // A queued block may have changed since it was queued. It is skipped and not
                    // expanded from.
                    if (!state.is(target)) continue;
                    // Stops once the hand is empty, for example after the tool broke mid-fill.
                    if (player.getMainHandItem().isEmpty()) break;
                    // A refused break is not counted and its neighbours are not explored.
                    if (!player.gameMode.destroyBlock(pos)) continue;
                    broken++;
                }
                for (int dx = -1; dx <= 1; dx++)
                    for (int dy = -1; dy <= 1; dy++)
                        for (int dz = -1; dz <= 1; dz++) {
                            if (dx == 0 && dy == 0 && dz == 0) continue;
                            BlockPos next = pos.offset(dx, dy, dz);
                            // Positions are marked when first seen, even if they don't match, so
                            // each one is checked at most once.
                            if (!visited.add(next)) continue;
                            if (level.getBlockState(next).is(target)) queue.add(next);
                        }
            }
        } finally {
            BREAKING.set(false);
        }
    }

    /**
     * Area-mine behind the targeted block: {@code depth} 3x3 layers going forward (in the player's
     * facing direction) centred on the targeted block, mining every valid block in the matching tag
     * that the tool in hand can harvest.
     * The targeted block is handled by the originating event.
     *
     * <p>The {@code destroyBlock} calls wear the tool once per block. After the loop we restore the
     * tool's damage value to its pre-break state and apply a single
     * {@link net.minecraft.world.item.ItemStack#hurtAndBreak} call scaled by the number of
     * bonus blocks.
     */
    private static void areaMine(ServerLevel level, ServerPlayer player, BlockPos origin,
                                 int depth, TagKey<Block> mineable) {
        ItemStack tool = player.getMainHandItem();
        Vec3 look = player.getViewVector(1.0F);
        // Layers follow the nearest axis of the view vector, not the clicked face. Looking mostly
        // downward mines downward.
        Direction facing = Direction.getApproximateNearest(look.x, look.y, look.z);
        Direction.Axis axis = facing.getAxis();
        int damageBefore = tool.getDamageValue();
        int extraBroken = 0;

        BREAKING.set(true);
        try {
            layer:
            for (int layer = 0; layer < depth; layer++) {
                // Layer 0 is the plane of the targeted block, so level 1 mines just the 3x3 around
                // it.
                BlockPos center = origin.relative(facing, layer);
                for (BlockPos pos : squareAround(center, axis)) {
                    // The targeted block is broken by the triggering event.
                    if (pos.equals(origin)) continue;
                    // Stop as soon as the tool in hand is no longer the one we started with, or it broke (empty).
                    if (player.getMainHandItem() != tool || tool.isEmpty()) break layer;

                    BlockState state = level.getBlockState(pos);
                    if (state.isAir() || !state.is(mineable)) continue;
                    if (state.getDestroySpeed(level, pos) < 0f) continue; // unbreakable (bedrock, barriers)
                    if (!state.canHarvestBlock(level, pos, player)) continue; // needs a better tool (obsidian with an iron pickaxe)
                    if (player.gameMode.destroyBlock(pos)) extraBroken++;
                }
            }
        } finally {
            BREAKING.set(false);
        }

        // Replace the per-block wear from the destroyBlock calls with one batched hurtAndBreak.
        if (extraBroken > 0 && player.getMainHandItem() == tool && !tool.isEmpty()) {
            tool.setDamageValue(damageBefore);
            // For example, 1 bonus block gives round(0.33) = 0, raised to 1; 7 give round(2.33) =
            // 2; 8 give round(2.67) = 3.
            int wear = Math.max(1, Math.round(extraBroken / (float) AREA_BLOCKS_PER_DURABILITY));
            tool.hurtAndBreak(wear, player, EquipmentSlot.MAINHAND);
        }
    }

    /**
     * Returns the 3x3 plane of positions centered on {@code center} oriented perpendicular to
     * {@code axis}. Used by the bulldozer/excavator area-mine.
     */
    private static List<BlockPos> squareAround(BlockPos center, Direction.Axis axis) {
        List<BlockPos> out = new ArrayList<>(9);
        for (int a = -1; a <= 1; a++) {
            for (int b = -1; b <= 1; b++) {
                // The plane keeps the facing axis fixed. For X, the offsets a and b vary y and z.
                switch (axis) {
                    case X -> out.add(center.offset(0, a, b));
                    case Y -> out.add(center.offset(a, 0, b));
                    case Z -> out.add(center.offset(a, b, 0));
                }
            }
        }
        return out;
    }
}
