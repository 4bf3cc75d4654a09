/*
 * Heals the killer and may drop the victim's head each time a living entity dies, provided the
 * killer is a living entity in a server world. Both effects read their levels from the killer's
 * main-hand stack, and headFor turns the victim's entity type into a head item through a fixed
 * chain of comparisons. Nothing happens until register has attached the listener.
 */
package com.ixledor.vanillaplusenchants;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1542;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_3218;
import net.minecraft.class_5455;

/**
 * Kills-driven effects: Lifesteal (healing on kill) and Beheading (head drops).
 *
 * Both live on AFTER_DEATH.
 */
public final class CombatHandler {

    /** Health restored per Lifesteal level on a kill. */
    private static final float LIFESTEAL_HEAL_PER_LEVEL = 2.0f;

    private CombatHandler() {
    }

    public static void register() {
        ServerLivingEntityEvents.AFTER_DEATH.register((entity, source) -> {
            // When the damage source names no living attacker, neither effect applies.
            if (!(source.method_5529() instanceof class_1309 attacker)) {
                return;
            }
            // Only a server world goes on, since the drop is spawned into that world and uses its
            // random source.
            if (!(attacker.method_37908() instanceof class_3218 level)) {
                return;
            }

            class_1799 weapon = attacker.method_6047();
            class_5455 registries = level.method_30349();

            // Lifesteal: heal the attacker.
            int lifesteal = EnchantUtil.getLevel(registries, ModEnchantments.LIFESTEAL, weapon);
            if (lifesteal > 0) {
                // The heal scales linearly with the level: level 3 restores 2.0 × 3 = 6.0 health.
                attacker.method_6025(LIFESTEAL_HEAL_PER_LEVEL * lifesteal);
            }

            // Beheading: chance for the victim's head.
            int beheading = EnchantUtil.getLevel(registries, ModEnchantments.BEHEADING, weapon);
            if (beheading > 0) {
                class_1792 headItem = headFor(entity.method_5864());
                // The null check comes first, so no roll is made for mobs without a head. The
                // chance is 0.03 + 0.04 per level: 7% at level 1 and 15% at level 3.
                if (headItem != null && level.field_9229.method_43057() < 0.03f + 0.04f * beheading) {
                    // The item appears half a block above the victim's position.
                    level.method_8649(new class_1542(level,
                            entity.method_23317(), entity.method_23318() + 0.5, entity.method_23321(),
                            new class_1799(headItem)));
                }
            }
        });
    }

    /** The head drop for a given mob, or {@code null} for entities without one. */
    private static class_1792 headFor(class_1299<?> type) {
        if (type == class_1299.field_6051) return class_1802.field_8470;
        if (type == class_1299.field_6137) return class_1802.field_8398;
        if (type == class_1299.field_6076) return class_1802.field_8791;
        if (type == class_1299.field_6046) return class_1802.field_8681;
        if (type == class_1299.field_22281) return class_1802.field_41304;
        if (type == class_1299.field_6116) return class_1802.field_8712;
        if (type == class_1299.field_6097) return class_1802.field_8575;
        // Any other entity type gets null, and the caller skips the drop.
        return null;
    }
}
