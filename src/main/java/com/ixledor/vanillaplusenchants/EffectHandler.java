package com.ixledor.vanillaplusenchants;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1304;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_1702;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_5134;
import net.minecraft.class_5455;
import net.minecraft.class_8103;
import net.minecraft.class_8111;

/**
 * Player-upkeep effects (ticked every world tick) and the Fireproof damage prevention.
 *
 * Stat modifiers are applied idempotently: a modifier is only (re)added when the desired value
 * changes, which keeps the per-tick work to a few attribute lookups per player.
 */
public final class EffectHandler {

    /**
     * Each effect has its own id, so every update can find, replace or remove exactly its own
     * modifier. Sprint and Nourish both change the same attribute and need distinct ids to
     * coexist.
     */
    private static final class_2960 STEP_ASSIST_ID =
            class_2960.method_60655("vanillaplusenchants", "step_assist");
    private static final class_2960 NOURISH_SLOW_ID =
            class_2960.method_60655("vanillaplusenchants", "nourish_slow");
    private static final class_2960 SPRINT_SPEED_ID =
            class_2960.method_60655("vanillaplusenchants", "sprint_speed");
    private static final class_2960 REACH_ID =
            class_2960.method_60655("vanillaplusenchants", "reach");
    private static final class_2960 JUMP_ID =
            class_2960.method_60655("vanillaplusenchants", "jump");

    /** Jump strength added at level 1, and at level 2 and above. */
    private static final double JUMP_STRENGTH_L1 = 0.045;
    /**
     * Every level from 2 up gets the same value; level 5 also adds 0.13.
     */
    private static final double JUMP_STRENGTH_L2 = 0.13;

    /** Sprint speed granted per level (a fraction of total movement speed). */
    private static final double SPRINT_SPEED_PER_LEVEL = 0.15;

    /** Aqua Lung lets air drain on only one tick in this many. */
    private static final int AQUA_LUNG_DRAIN_INTERVAL = 5;

    private EffectHandler() {
    }

    public static void register() {
        ServerTickEvents.END_WORLD_TICK.register(level -> {
            // This runs once per world per tick, for that world's players only, so everything in
            // tickPlayer must stay cheap.
            for (class_3222 player : level.method_18456()) {
                tickPlayer(player);
            }
        });

        // Fireproof: prevent fire damage while wearing a chestplate enchanted with it.
        ServerLivingEntityEvents.ALLOW_DAMAGE.register((entity, source, amount) -> {
            if (!(entity instanceof class_3222 player)) {
                return true;
            }
            if (!source.method_48789(class_8103.field_42246)) {
                return true; // only fire-tagged damage
            }
            if (source.method_49708(class_8111.field_42338) || source.method_49708(class_8111.field_42339)) {
                return true; // these two fire damage types are left untouched
            }
            // Only the field_6174 slot is read, so the enchant has an effect only on that piece.
            int fireproof = EnchantUtil.getLevel(player.method_37908().method_30349(),
                    ModEnchantments.FIREPROOF, player.method_6118(class_1304.field_6174));
            if (fireproof > 0) {
                player.method_5646();
                return false; // negate the fire damage
            }
            return true;
        });
    }

    private static void tickPlayer(class_3222 player) {
        class_5455 registries = player.method_37908().method_30349();

        // Sprint: +15% movement speed per level while wearing boots enchanted with it.
        int sprint = EnchantUtil.getLevel(registries, ModEnchantments.SPRINT,
                player.method_6118(class_1304.field_6166));
        // The update methods are called even at level 0, so taking the gear off removes the
        // modifier on the next tick.
        updateSprint(player, sprint);

        // Reach: extra interaction range, only while holding an item carrying it.
        int reach = EnchantUtil.getLevel(registries, ModEnchantments.REACH,
                player.method_6047());
        updateReach(player, reach);

        // Aqua Lung: while below full air, give one unit back on all but every fifth tick,
        // slowing the drain.
        int aquaLung = EnchantUtil.getLevel(registries, ModEnchantments.AQUA_LUNG,
                player.method_6118(class_1304.field_6169));
        if (aquaLung > 0) {
            int air = player.method_5669();
            // With an interval of 5, one unit of air comes back on four ticks out of five,
            // depending on the player's age. The air < max check keeps air + 1 within the maximum.
            if (air < player.method_5748() && player.field_6012 % AQUA_LUNG_DRAIN_INTERVAL != 0) {
                player.method_5855(air + 1);
            }
        }

        // Nourish: two food points every 80 ticks while hungry, at the cost of a small slowdown
        // (see updateNourishSlow).
        boolean nourish = EnchantUtil.getLevel(registries, ModEnchantments.NOURISH,
                player.method_6118(class_1304.field_6174)) > 0;
        if (nourish) {
            class_1702 food = player.method_7344();
            if (food.method_7587() && player.field_6012 % 80 == 0) {
                // Food is capped at 20. The timing follows the player's age modulo 80, not the
                // moment hunger began, so the first boost can come up to 79 ticks later.
                food.method_7580(Math.min(20, food.method_7586() + 2));
            }
        }
        // This is called every tick, even without Nourish, so the slowdown goes away once the
        // chestplate is removed.
        updateNourishSlow(player, nourish);

        // Step Assist: +1 block step height while wearing boots enchanted with it.
        boolean stepAssist = EnchantUtil.getLevel(registries, ModEnchantments.STEP_ASSIST,
                player.method_6118(class_1304.field_6166)) > 0;
        updateStepAssist(player, stepAssist);

        // Jump: extra jump strength while wearing boots enchanted with it (more from level 2 up).
        int jump = EnchantUtil.getLevel(registries, ModEnchantments.JUMP,
                player.method_6118(class_1304.field_6166));
        updateJump(player, jump);
    }

    private static void updateSprint(class_3222 player, int level) {
        class_1324 attribute = player.method_5996(class_5134.field_23719);
        if (attribute == null) {
            return;
        }
        class_1322 current = attribute.method_6199(SPRINT_SPEED_ID);
        if (level > 0) {
            // The value grows linearly: level 2 stores 0.30.
            double desired = SPRINT_SPEED_PER_LEVEL * level;
            // The exact double compare holds because the same inputs always give the same product.
            // Only a level change rebuilds the modifier.
            if (current == null || current.comp_2449() != desired) {
                // The old modifier is removed before the new one is added, so at most one modifier
                // with this id exists.
                attribute.method_6200(SPRINT_SPEED_ID);
                attribute.method_26835(new class_1322(SPRINT_SPEED_ID, desired,
                        class_1322.class_1323.field_6331));
            }
        } else if (current != null) {
            attribute.method_6200(SPRINT_SPEED_ID);
        }
    }

    private static void updateReach(class_3222 player, int level) {
        class_1324 attribute = player.method_5996(class_5134.field_47758);
        if (attribute == null) {
            return;
        }
        class_1322 current = attribute.method_6199(REACH_ID);
        if (level > 0) {
            // Brings the range to 6.0 plus one block per level: 7.0 at level 1, 8.0 at level 2.
            double desired = 6.0 + level - attribute.method_6201();
            if (current == null || current.comp_2449() != desired) {
                attribute.method_6200(REACH_ID);
                attribute.method_26835(new class_1322(REACH_ID, desired,
                        class_1322.class_1323.field_6328));
            }
        } else if (current != null) {
            attribute.method_6200(REACH_ID);
        }
    }

    private static void updateJump(class_3222 player, int level) {
        class_1324 attribute = player.method_5996(class_5134.field_23728);
        if (attribute == null) {
            return;
        }
        class_1322 current = attribute.method_6199(JUMP_ID);
        if (level > 0) {
            double desired = level >= 2 ? JUMP_STRENGTH_L2 : JUMP_STRENGTH_L1;
            if (current == null || current.comp_2449() != desired) {
                attribute.method_6200(JUMP_ID);
                attribute.method_26835(new class_1322(JUMP_ID, desired,
                        class_1322.class_1323.field_6328));
            }
        } else if (current != null) {
            attribute.method_6200(JUMP_ID);
        }
    }

    private static void updateStepAssist(class_3222 player, boolean enabled) {
        class_1324 attribute = player.method_5996(class_5134.field_47761);
        if (attribute == null) {
            return;
        }
        // The amount never varies, so presence alone decides whether to add or remove.
        boolean has = attribute.method_6196(STEP_ASSIST_ID);
        if (enabled && !has) {
            attribute.method_26835(new class_1322(STEP_ASSIST_ID, 1.0,
                    class_1322.class_1323.field_6328));
        } else if (!enabled && has) {
            attribute.method_6200(STEP_ASSIST_ID);
        }
    }

    private static void updateNourishSlow(class_3222 player, boolean enabled) {
        class_1324 attribute = player.method_5996(class_5134.field_23719);
        if (attribute == null) {
            return;
        }
        boolean has = attribute.method_6196(NOURISH_SLOW_ID);
        if (enabled && !has) {
            // This uses the same operation as Sprint on the same attribute, so both apply together
            // when both enchants are worn.
            attribute.method_26835(new class_1322(NOURISH_SLOW_ID, -0.06,
                    class_1322.class_1323.field_6331));
        } else if (!enabled && has) {
            attribute.method_6200(NOURISH_SLOW_ID);
        }
    }
}
