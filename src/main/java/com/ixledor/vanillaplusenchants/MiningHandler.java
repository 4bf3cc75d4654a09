package com.ixledor.vanillaplusenchants;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.tag.convention.v2.ConventionalBlockTags;
import net.minecraft.class_1304;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3481;
import net.minecraft.class_3489;
import net.minecraft.class_3861;
import net.minecraft.class_3956;
import net.minecraft.class_5455;
import net.minecraft.class_6862;
import net.minecraft.class_8786;
import net.minecraft.class_9696;

/**
 * Auto Smelt, Magnet, Wisdom, Lumberjack, Vein Miner, Bulldozer and Excavator — the enchants that
 * hook block breaking.
 *
 * When drops are modified or extra blocks are broken, we cancel the natural break, remove the
 * blocks, and hand-deliver the drops ourselves. The Wisdom XP multiplier is passed on through
 * {@link WisdomContext} for the duration of the break.
 */
public final class MiningHandler {

    /** Guards against re-entrant break events triggered by removing/replacing blocks ourselves. */
    private static final ThreadLocal<Boolean> BUSY = ThreadLocal.withInitial(() -> false);

    /** Bulldozer/Excavator charge one durability point per this many blocks broken (rounded,
     *  at least one) instead of one per block. */
    private static final int AREA_BLOCKS_PER_DURABILITY = 3;

    private MiningHandler() {
    }

    public static void register() {
        PlayerBlockBreakEvents.BEFORE.register(MiningHandler::onBreak);
        // This resets the factor set on the vanilla path of onBreak. The takeover path clears the
        // factor itself in its finally block.
        PlayerBlockBreakEvents.AFTER.register((world, player, pos, state, blockEntity) -> WisdomContext.clear());
    }

    /**
     * @return {@code true} if vanilla breaking should proceed normally, {@code false} if we took
     *     over the break.
     */
    private static boolean onBreak(class_1937 world, class_1657 breaker, class_2338 pos, class_2680 state,
                                   class_2586 blockEntity) {
        // While a takeover is running, any nested break event on this thread passes straight
        // through instead of being handled again.
        if (BUSY.get()) {
            return true;
        }
        if (!(breaker instanceof class_3222 player) || !(world instanceof class_3218 level)) {
            return true;
        }
        class_1799 tool = player.method_6047();
        // An empty hand carries no enchantments, so vanilla handles the break.
        if (tool.method_7960()) {
            return true;
        }

        class_5455 registries = level.method_30349();
        int autoSmelt = EnchantUtil.getLevel(registries, ModEnchantments.AUTO_SMELT, tool);
        int magnet = EnchantUtil.getLevel(registries, ModEnchantments.MAGNET, tool);
        int wisdom = EnchantUtil.getLevel(registries, ModEnchantments.WISDOM, tool);
        int lumberjack = EnchantUtil.getLevel(registries, ModEnchantments.LUMBERJACK, tool);
        int veinMiner = EnchantUtil.getLevel(registries, ModEnchantments.VEIN_MINER, tool);
        int bulldozer = EnchantUtil.getLevel(registries, ModEnchantments.BULLDOZER, tool);
        int excavator = EnchantUtil.getLevel(registries, ModEnchantments.EXCAVATOR, tool);

        boolean ore = state.method_26164(ConventionalBlockTags.ORES);
        boolean log = state.method_26164(class_3481.field_15475);
        boolean pickaxeTool = tool.method_31573(class_3489.field_42614);
        boolean axeTool = tool.method_31573(class_3489.field_42612);
        boolean shovelTool = tool.method_31573(class_3489.field_42615);

        // At most one extra block set (tree / vein / area); the first match wins.
        List<class_2338> extraBlocks = null;
        boolean areaCosting = false;
        if (lumberjack > 0 && axeTool && log) {
            // Caps by level: Lumberjack 16/48/160 and Vein Miner 32/64/128. Every level above 3
            // uses the level-3 cap.
            extraBlocks = floodConnected(level, pos, state, lumberjack == 1 ? 16 : lumberjack == 2 ? 48 : 160);
        } else if (veinMiner > 0 && pickaxeTool && ore) {
            extraBlocks = floodConnected(level, pos, state, veinMiner == 1 ? 32 : veinMiner == 2 ? 64 : 128);
        } else if (bulldozer > 0 && pickaxeTool && state.method_26164(class_3481.field_33715)) {
            extraBlocks = areaBlocks(level, player, pos, bulldozer, class_3481.field_33715);
            areaCosting = true;
        } else if (excavator > 0 && shovelTool && state.method_26164(class_3481.field_33716)) {
            extraBlocks = areaBlocks(level, player, pos, excavator, class_3481.field_33716);
            areaCosting = true;
        }

        // && binds tighter than ||. Auto Smelt applies to ores with any tool, but Magnet only to
        // ores mined with a pickaxe or logs cut with an axe.
        boolean modifyDrops = autoSmelt > 0 && ore
                || magnet > 0 && ((ore && pickaxeTool) || (log && axeTool));

        if (extraBlocks == null && !modifyDrops) {
            // Vanilla path: only the Wisdom XP boost applies.
            if (wisdom > 0) {
                WisdomContext.set(1.0f + 0.5f * wisdom);
            }
            return true;
        }

        // Take over the break; {@link WisdomContext} still carries the XP multiplier for this one.
        WisdomContext.set(wisdom > 0 ? 1.0f + 0.5f * wisdom : 1.0f);
        // BUSY is reset in the finally block, so an exception cannot leave it true. A stuck true
        // value would let every later break on this thread bypass the handler.
        BUSY.set(true);
        int broken = 0;
        try {
            // The origin is harvested first and counted only if it actually came down.
            if (harvestOne(level, player, pos, tool, autoSmelt, magnet)) {
                broken++;
            }
            if (extraBlocks != null) {
                for (class_2338 extra : extraBlocks) {
                    // Each extra block gets its own break event, so a protection handler can refuse it.
                    if (!PlayerBlockBreakEvents.BEFORE.invoker().beforeBlockBreak(level, player, extra,
                            level.method_8320(extra), level.method_8321(extra))) {
                        continue;
                    }
                    if (harvestOne(level, player, extra, tool, autoSmelt, magnet)) {
                        broken++;
                    }
                }
            }
        } finally {
            BUSY.set(false);
            WisdomContext.clear();
        }

        // One durability point per block broken; the area modes charge one per
        // AREA_BLOCKS_PER_DURABILITY blocks instead.
        if (broken > 0 && !tool.method_7960()) {
            // Examples: 10 blocks cost round(3.33) = 3, 2 blocks cost 1, and 1 block costs max(1,
            // 0) = 1. A full depth-3 tunnel (27 blocks) costs 9.
            int cost = areaCosting ? Math.max(1, Math.round(broken / (float) AREA_BLOCKS_PER_DURABILITY))
                    : broken;
            tool.method_7970(cost, player, class_1304.field_6173);
        }
        // Returning false cancels the vanilla break, because the blocks are already removed and
        // their drops delivered.
        return false;
    }

    /** Breaks one block and delivers its drops; returns whether it actually came down. */
    private static boolean harvestOne(class_3218 level, class_3222 player, class_2338 pos,
                                      class_1799 tool, int autoSmelt, int magnet) {
        class_2680 state = level.method_8320(pos);
        // Air, and blocks where method_26214 is negative, are skipped and do not count toward
        // durability.
        if (state.method_26215() || state.method_26214(level, pos) < 0) {
            return false;
        }
        class_2586 entity = level.method_8321(pos);
        // Drops are computed before the block is removed, while its block entity is still in
        // place. They are copied into an ArrayList so Auto Smelt can replace entries. Without the
        // correct tool there are no drops and no experience, as in vanilla.
        boolean canHarvest = player.method_7305(state);
        List<class_1799> drops = canHarvest ? new ArrayList<>(
                class_2248.method_9609(state, level, pos, entity, player, tool)) : new ArrayList<>();

        // These are checked again for each block, because blocks in an area or vein may differ
        // from the origin.
        boolean ore = state.method_26164(ConventionalBlockTags.ORES);
        boolean log = state.method_26164(class_3481.field_15475);
        boolean pickaxeTool = tool.method_31573(class_3489.field_42614);
        boolean axeTool = tool.method_31573(class_3489.field_42612);

        if (autoSmelt > 0 && ore) {
            drops.replaceAll(stack -> smelt(level, stack));
        }
        level.method_8650(pos, false);
        // Let the block drop its experience, like a real break.
        if (canHarvest) {
            state.method_26180(level, pos, tool, true);
        }

        boolean pull = magnet > 0 && ((ore && pickaxeTool) || (log && axeTool));
        for (class_1799 drop : drops) {
            if (drop.method_7960()) {
                continue;
            }
            if (pull) {
                // Whatever stays in the stack after the insert is dropped at the block.
                player.method_31548().method_7394(drop);
                if (!drop.method_7960()) {
                    // Inventory is full: fall back to dropping at the block.
                    class_2248.method_9577(level, pos, drop);
                }
            } else {
                class_2248.method_9577(level, pos, drop);
            }
        }
        return true;
    }

    /**
     * Returns the smelted output for a drop, or the drop unchanged if it has no smelting recipe.
     * Preserves stack size so a Fortune-boosted ore yields a proportionally larger output.
     */
    private static class_1799 smelt(class_3218 level, class_1799 input) {
        if (input.method_7960()) {
            return input;
        }
        Optional<class_8786<class_3861>> recipe = level.method_8433()
                .method_8132(class_3956.field_17546, new class_9696(input), level);
        if (recipe.isEmpty()) {
            return input;
        }
        class_1799 result = recipe.get().comp_1933().method_8110(level.method_30349());
        if (result.method_7960()) {
            return input;
        }
        // The output is copied so the recipe's own result stack is never resized.
        class_1799 out = result.method_7972();
        // Example: 3 raw items with a 1-item recipe result give 3 smelted items.
        out.method_7939(result.method_7947() * input.method_7947());
        return out;
    }

    /** Breadth-first flood-fill of blocks matching the origin's block in a 26-neighbourhood. */
    private static List<class_2338> floodConnected(class_3218 level, class_2338 origin, class_2680 originState,
                                                   int cap) {
        class_2248 target = originState.method_26204();
        Set<class_2338> visited = new HashSet<>();
        Deque<class_2338> queue = new ArrayDeque<>();
        visited.add(origin);
        queue.add(origin);

        List<class_2338> result = new ArrayList<>();
        // The cap counts only extra blocks. The origin is marked visited but never added, so cap
        // 16 breaks up to 17 blocks.
        while (!queue.isEmpty() && result.size() < cap) {
            class_2338 current = queue.poll();
            for (int dx = -1; dx <= 1; dx++) {
                for (int dy = -1; dy <= 1; dy++) {
                    for (int dz = -1; dz <= 1; dz++) {
                        if (dx == 0 && dy == 0 && dz == 0) {
                            continue;
                        }
                        class_2338 next = current.method_10069(dx, dy, dz);
                        // Blocks are matched by block type, so any state of the same block
                        // connects. visited.add runs first, so each position is read at most once.
                        if (visited.add(next) && level.method_8320(next).method_27852(target)) {
                            result.add(next);
                            queue.add(next);
                            // Returning here stops partway through a neighbourhood, exactly at the
                            // cap.
                            if (result.size() >= cap) {
                                return result;
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * The blocks of a {@code depth}-deep tunnel of 3×3 layers along the player's look, starting
     * with the layer around {@code origin}. Only non-air, breakable blocks in {@code toolTag} that the
     * player can harvest count.
     */
    private static List<class_2338> areaBlocks(class_3218 level, class_3222 player, class_2338 origin, int depth,
                                               class_6862<class_2248> toolTag) {
        class_243 look = player.method_5828(1.0f);
        // The facing is the direction nearest the look vector, and each 3×3 layer lies across its
        // axis.
        class_2350 facing = class_2350.method_10142(look.field_1352, look.field_1351, look.field_1350);
        class_2350.class_2351 axis = facing.method_10166();
        List<class_2338> result = new ArrayList<>();
        // The depth is the enchant level: level 2 gives two layers, so at most 17 extra blocks.
        for (int step = 0; step < depth; step++) {
            class_2338 center = origin.method_10079(facing, step);
            for (int a = -1; a <= 1; a++) {
                for (int b = -1; b <= 1; b++) {
                    class_2338 pos = switch (axis) {
                        case field_11048 -> center.method_10069(0, a, b);
                        case field_11052 -> center.method_10069(a, 0, b);
                        case field_11051 -> center.method_10069(a, b, 0);
                    };
                    // This skips the origin.
                    if (pos.equals(origin)) {
                        continue; // the origin is harvested separately
                    }
                    class_2680 state = level.method_8320(pos);
                    if (!state.method_26215() && state.method_26164(toolTag) && state.method_26214(level, pos) >= 0
                            && player.method_7305(state)) {
                        result.add(pos);
                    }
                }
            }
        }
        return result;
    }
}
