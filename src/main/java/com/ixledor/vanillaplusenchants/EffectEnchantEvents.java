package com.ixledor.vanillaplusenchants;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodData;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Player effect enchantments evaluated on {@link PlayerTickEvent.Post}: Sprint (speed boost),
 * Reach (block-interaction range), Aqua Lung (underwater air), Nourish (food regeneration), Step Assist
 * (auto step-up), Jump (higher jump), Haste (break speed) and Fireproof (fire immunity).
 *
 * <p>All tick-driven attribute logic uses transient modifiers with a stable per-enchantment
 * {@link ResourceLocation} id: the modifier is (re-)applied only while the enchantment is worn and
 * removed otherwise.</p>
 */
@EventBusSubscriber(modid = VanillaPlusEnchants.MODID, bus = EventBusSubscriber.Bus.GAME)
public final class EffectEnchantEvents {
    /** Attribute-modifier ids, one per enchantment; stable so re-applying replaces instead of duplicating. */
    private static final ResourceLocation STEP_ASSIST_ID = ResourceLocation.fromNamespaceAndPath(VanillaPlusEnchants.MODID, "step_assist");
    private static final ResourceLocation NOURISH_SLOW_ID = ResourceLocation.fromNamespaceAndPath(VanillaPlusEnchants.MODID, "nourish_slow");
    private static final ResourceLocation SPRINT_SPEED_ID = ResourceLocation.fromNamespaceAndPath(VanillaPlusEnchants.MODID, "sprint_speed");
    private static final ResourceLocation REACH_ID = ResourceLocation.fromNamespaceAndPath(VanillaPlusEnchants.MODID, "reach");
    private static final ResourceLocation JUMP_ID = ResourceLocation.fromNamespaceAndPath(VanillaPlusEnchants.MODID, "jump");

    /** ADD_VALUE jump-strength bonus for Jump level 1 and for level 2 and above. */
    private static final double JUMP_STRENGTH_L1 = 0.045;
    private static final double JUMP_STRENGTH_L2 = 0.13;

    /** Haste: break-speed multiplier per level (1.0 + this * level). */
    private static final float HASTE_SPEED_PER_LEVEL = 0.2F;

    /** Sprint: movement-speed bonus added per level (ADD_MULTIPLIED_TOTAL), i.e. +15%/+30%/+45%. */
    private static final double SPRINT_SPEED_PER_LEVEL = 0.15;

    /** Aqua Lung skips its extra air point on every tick that is a multiple of this interval. */
    private static final int AQUA_LUNG_DRAIN_INTERVAL = 5;

    /**
     * Holds only static event handlers; never instantiated.
     */
    private EffectEnchantEvents() {
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        // Clients never apply these effects.
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        if (!(player.level() instanceof ServerLevel serverLevel)) {
            return;
        }
        RegistryAccess registries = serverLevel.registryAccess();

        // --- Sprint: speed boost (attribute modifier) ---
        int sprintLvl = EnchantUtil.getLevel(registries, ModEnchantments.SPRINT, player.getItemBySlot(EquipmentSlot.FEET));
        // Called every tick, even at level 0, so the modifier is removed once the boots come off.
        updateSprint(player, sprintLvl);

        // --- Reach: extend block-interaction range while wielding a Reach tool (attribute modifier) ---
        int reachLvl = EnchantUtil.getLevel(registries, ModEnchantments.REACH, player.getMainHandItem());
        updateReach(player, reachLvl);

        // --- Aqua Lung: refill the air bar faster ---
        int lungLvl = EnchantUtil.getLevel(registries, ModEnchantments.AQUA_LUNG, player.getItemBySlot(EquipmentSlot.HEAD));
        if (lungLvl > 0) {
            int air = player.getAirSupply();
            // Refills only below the maximum, so the +1 can never go past it.
            if (air < player.getMaxAirSupply()) {
                // Add one air point on four of every five ticks.
                if (player.tickCount % AQUA_LUNG_DRAIN_INTERVAL != 0) {
                    player.setAirSupply(air + 1);
                }
            }
        }

        // --- Nourish: regenerate food periodically at the cost of a small movement slowdown ---
        boolean nourish = EnchantUtil.getLevel(registries, ModEnchantments.NOURISH, player.getItemBySlot(EquipmentSlot.CHEST)) > 0;
        if (nourish) {
            FoodData food = player.getFoodData();
            // Top up food periodically (every 4 seconds).
            if (food.needsFood() && player.tickCount % 80 == 0) {
                food.setFoodLevel(Math.min(20, food.getFoodLevel() + 2));
            }
        }
        // Called whether or not Nourish is worn, so the slowdown is removed once the chest piece
        // comes off.
        updateNourishSlow(player, nourish);

        // --- Step Assist: auto step-up one block ---
        // A presence check is enough here because the step bonus is a fixed +1.
        updateStepAssist(player, EnchantUtil.getLevel(registries, ModEnchantments.STEP_ASSIST, player.getItemBySlot(EquipmentSlot.FEET)) > 0);

        // --- Jump: higher jump while the matching boots are worn (attribute modifier) ---
        int jumpLvl = EnchantUtil.getLevel(registries, ModEnchantments.JUMP, player.getItemBySlot(EquipmentSlot.FEET));
        updateJump(player, jumpLvl);
    }

    /**
     * Haste: scale block-breaking speed while the enchanted tool is held. Applied at the event so it
     * feeds straight into the break-progress calculation regardless of tool tier/tags.
     */
    @SubscribeEvent
    public static void onBreakSpeed(PlayerEvent.BreakSpeed event) {
        Player player = event.getEntity();
        // Reads the level from the main hand only, on whichever side fires the event.
        int level = EnchantUtil.getLevel(player.level().registryAccess(), ModEnchantments.HASTE, player.getMainHandItem());
        if (level > 0) {
            // Example: level 3 multiplies break speed by 1 + 0.2 × 3 = 1.6.
            event.setNewSpeed(event.getNewSpeed() * (1.0F + HASTE_SPEED_PER_LEVEL * level));
        }
    }

    /** Fireproof: negate fire damage other than lava and hot floors and extinguish any flame while a chest piece is worn. */
    @SubscribeEvent
    public static void onIncomingDamage(LivingIncomingDamageEvent event) {
        // Only server players get the immunity.
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        if (!event.getSource().is(DamageTypeTags.IS_FIRE)) {
            return;
        }
        // Lava and hot floors (magma blocks) still deal damage.
        if (event.getSource().is(DamageTypes.LAVA) || event.getSource().is(DamageTypes.HOT_FLOOR)) {
            return;
        }
        int level = EnchantUtil.getLevel(player.level().registryAccess(), ModEnchantments.FIREPROOF, player.getItemBySlot(EquipmentSlot.CHEST));
        if (level > 0) {
            // Cancelling stops this hit; clearing fire stops the burning ticks that follow.
            event.setCanceled(true);
            player.clearFire();
        }
    }

    /** Apply/remove the Sprint speed modifier to match the enchant level (+15%/level). */
    private static void updateSprint(ServerPlayer player, int level) {
        // A missing attribute means no modifier is managed at all.
        AttributeInstance speed = player.getAttribute(Attributes.MOVEMENT_SPEED);
        if (speed == null) {
            return;
        }
        AttributeModifier existing = speed.getModifier(SPRINT_SPEED_ID);
        if (level > 0) {
            double amount = SPRINT_SPEED_PER_LEVEL * level;
            // Rebuilt only when the level changes. The amount is computed the same way each tick,
            // so exact comparison holds.
            if (existing == null || existing.amount() != amount) {
                if (existing != null) {
                    // An id that is already present cannot be added again, so the old modifier is
                    // removed first.
                    speed.removeModifier(SPRINT_SPEED_ID);
                }
                // ADD_MULTIPLIED_TOTAL multiplies the final speed. Example: level 2 gives ×1.3,
                // and with Nourish it gives ×1.3 × 0.94.
                speed.addTransientModifier(new AttributeModifier(SPRINT_SPEED_ID, amount, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
            }
        } else if (existing != null) {
            speed.removeModifier(SPRINT_SPEED_ID);
        }
    }

    /** Apply/remove the Reach block-interaction-range modifier to match the enchant level (+1 block/level). */
    private static void updateReach(ServerPlayer player, int level) {
        AttributeInstance interactRange = player.getAttribute(Attributes.BLOCK_INTERACTION_RANGE);
        if (interactRange == null) {
            return;
        }
        AttributeModifier existing = interactRange.getModifier(REACH_ID);
        if (level > 0) {
            // Aim for a total range of 6 + level blocks whatever the base value is.
            double amount = 6.0 + level - interactRange.getBaseValue();
            // The amount depends on the base value, so a change in the base also rebuilds the
            // modifier.
            if (existing == null || existing.amount() != amount) {
                if (existing != null) {
                    interactRange.removeModifier(REACH_ID);
                }
                interactRange.addTransientModifier(new AttributeModifier(REACH_ID, amount, AttributeModifier.Operation.ADD_VALUE));
            }
        } else if (existing != null) {
            interactRange.removeModifier(REACH_ID);
        }
    }

    /** Apply/remove the Jump jump-strength modifier to match the enchant level. */
    private static void updateJump(ServerPlayer player, int level) {
        AttributeInstance jump = player.getAttribute(Attributes.JUMP_STRENGTH);
        if (jump == null) {
            return;
        }
        AttributeModifier existing = jump.getModifier(JUMP_ID);
        if (level > 0) {
            // Levels above 2 get the same bonus as level 2.
            double amount = level >= 2 ? JUMP_STRENGTH_L2 : JUMP_STRENGTH_L1;
            if (existing == null || existing.amount() != amount) {
                if (existing != null) {
                    jump.removeModifier(JUMP_ID);
                }
                jump.addTransientModifier(new AttributeModifier(JUMP_ID, amount, AttributeModifier.Operation.ADD_VALUE));
            }
        } else if (existing != null) {
            jump.removeModifier(JUMP_ID);
        }
    }

    /** Apply/remove the Step Assist step-height modifier to match whether the boots have the enchant. */
    private static void updateStepAssist(ServerPlayer player, boolean shouldAssist) {
        AttributeInstance stepHeight = player.getAttribute(Attributes.STEP_HEIGHT);
        if (stepHeight == null) {
            return;
        }
        boolean present = stepHeight.hasModifier(STEP_ASSIST_ID);
        if (shouldAssist && !present) {
            stepHeight.addTransientModifier(new AttributeModifier(STEP_ASSIST_ID, 1.0, AttributeModifier.Operation.ADD_VALUE));
        } else if (!shouldAssist && present) {
            stepHeight.removeModifier(STEP_ASSIST_ID);
        }
    }

    /** Apply Nourish's movement slowdown while worn and remove it otherwise; a -6% ADD_MULTIPLIED_TOTAL on movement speed. */
    private static void updateNourishSlow(ServerPlayer player, boolean shouldSlow) {
        AttributeInstance speed = player.getAttribute(Attributes.MOVEMENT_SPEED);
        if (speed == null) {
            return;
        }
        boolean present = speed.hasModifier(NOURISH_SLOW_ID);
        if (shouldSlow && !present) {
            // Example: −0.06 multiplies final speed by 0.94. It stacks with Sprint because the ids
            // differ.
            speed.addTransientModifier(new AttributeModifier(NOURISH_SLOW_ID, -0.06, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
        } else if (!shouldSlow && present) {
            speed.removeModifier(NOURISH_SLOW_ID);
        }
    }
}
