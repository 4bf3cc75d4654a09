package com.ixledor.vanillaplusenchants;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Player effect enchantments: sprint, reach, aqua lung, nourish, step assist, high jump, haste and fireproof. */
@Mod.EventBusSubscriber(modid = "vanillaplusenchants", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class EffectEvents {

    /** Vanilla step height (blocks), i.e. under this you must jump. */
    private static final float VANILLA_STEP_HEIGHT = 0.6f;
    /** Step Assist: step up 1 block automatically. */
    private static final float ASSISTED_STEP_HEIGHT = 1.0f;

    /** Haste enchant: breaking-speed multiplier per level (0.2 = +20%). */
    private static final float HASTE_SPEED_PER_LEVEL = 0.2f;

    /** Sprint enchant: added per level to movement speed (MULTIPLY_TOTAL = 0.15 -> +15%). */
    private static final double SPRINT_SPEED_PER_LEVEL = 0.15;

    /** Aqua Lung: air is restored on every tick except each 5th. */
    private static final int AQUA_LUNG_DRAIN_INTERVAL = 5;

    /** High jump added vertical velocity (blocks/tick). */
    private static final double JUMP_BONUS_L1 = 0.045;
    /**
     * Used for level 2 and above; levels beyond 2 give no extra height.
     */
    private static final double JUMP_BONUS_L2 = 0.13;

    /** Nourish: movement-speed reduction (-6%) while the enchant is worn. */
    private static final UUID NOURISH_SLOW_UUID = UUID.fromString("5f6c2a10-0001-4a00-9000-000000000001");
    private static final AttributeModifier NOURISH_SLOW = new AttributeModifier(
            NOURISH_SLOW_UUID, "vpe_nourish_slow", -0.06, AttributeModifier.Operation.MULTIPLY_TOTAL);

    /** Sprint: movement speed modifier from the boots enchant. */
    private static final UUID SPRINT_SPEED_UUID = UUID.fromString("5f6c2a10-0002-4a00-9000-000000000002");
    /** Reach: block reach set to 6 plus the enchant level. */
    private static final UUID REACH_UUID = UUID.fromString("5f6c2a10-0003-4a00-9000-000000000003");
    /** Step Assist: raises the step height from vanilla to the assisted value; attributes reach the client. */
    private static final UUID STEP_ASSIST_UUID = UUID.fromString("5f6c2a10-0004-4a00-9000-000000000004");
    private static final AttributeModifier STEP_ASSIST = new AttributeModifier(STEP_ASSIST_UUID, "vpe_step_assist",
            ASSISTED_STEP_HEIGHT - VANILLA_STEP_HEIGHT, AttributeModifier.Operation.ADDITION);

    /**
     * Static holder for event handlers; never instantiated.
     */
    private EffectEvents() {}

    // ---- Server-side per-tick effects ----

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Runs once per tick, at the end phase, and only for server players.
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;

        int sprint = EnchantUtil.getLevel(ModEnchantments.SPRINT, player.m_6844_(EquipmentSlot.FEET));
        updateSprint(player, sprint);

        int reach = EnchantUtil.getLevel(ModEnchantments.REACH, player.m_21205_());
        updateReach(player, reach);

        // Aqua Lung: refill breath on most ticks while it is below the maximum
        int aqua = EnchantUtil.getLevel(ModEnchantments.AQUA_LUNG, player.m_6844_(EquipmentSlot.HEAD));
        if (aqua > 0) {
            int air = player.m_20146_();
            // Air rises by 1 on four of every five ticks, and never past the maximum because the
            // check comes before the increment.
            if (air < player.m_6062_() && player.f_19797_ % AQUA_LUNG_DRAIN_INTERVAL != 0) {
                player.m_20301_(air + 1);
            }
        }

        // Nourish: restore food every 80 ticks while hungry + slow while worn
        boolean nourish = EnchantUtil.getLevel(ModEnchantments.NOURISH, player.m_6844_(EquipmentSlot.CHEST)) > 0;
        if (nourish) {
            FoodData food = player.m_36324_();
            // Every 80 ticks adds 2 food, capped at 20, e.g. 19 becomes 20, not 21.
            if (food.m_38721_() && player.f_19797_ % 80 == 0) {
                food.m_38705_(Math.min(20, food.m_38702_() + 2));
            }
        }
        // Called every tick whether or not the enchant is worn, so the slow is removed as soon as
        // the chestplate changes.
        updateNourishSlow(player, nourish);

        // Step Assist: raise step height while worn, drop the raise once removed
        boolean stepAssist = EnchantUtil.getLevel(ModEnchantments.STEP_ASSIST, player.m_6844_(EquipmentSlot.FEET)) > 0;
        AttributeInstance step = player.m_21051_(ForgeMod.STEP_HEIGHT_ADDITION.get());
        if (step == null) return;
        boolean hasStep = step.m_22111_(STEP_ASSIST_UUID) != null;
        if (stepAssist && !hasStep) {
            step.m_22118_(STEP_ASSIST);
        } else if (!stepAssist && hasStep) {
            step.m_22120_(STEP_ASSIST_UUID);
        }
    }

    // ---- High Jump ----

    @SubscribeEvent
    public static void onLivingJump(LivingEvent.LivingJumpEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        int level = EnchantUtil.getLevel(ModEnchantments.JUMP, player.m_6844_(EquipmentSlot.FEET));
        if (level <= 0) return;

        // Level 1 adds 0.045 and any higher level adds 0.13 to the upward velocity.
        double boost = level >= 2 ? JUMP_BONUS_L2 : JUMP_BONUS_L1;
        Vec3 motion = player.m_20184_();
        player.m_20334_(motion.f_82479_, motion.f_82480_ + boost, motion.f_82481_);
        player.f_19812_ = true;
    }

    // ---- Haste: faster mining with the main-hand item ----

    @SubscribeEvent
    public static void onBreakSpeed(PlayerEvent.BreakSpeed event) {
        Player player = event.getEntity();
        int level = EnchantUtil.getLevel(ModEnchantments.HASTE, player.m_21205_());
        if (level <= 0) return;
        // Multiplies the speed already in the event, e.g. level 3 gives 1 + 0.2 * 3 = 1.6x.
        event.setNewSpeed(event.getNewSpeed() * (1.0f + HASTE_SPEED_PER_LEVEL * level));
    }

    // ---- Fireproof: cancel fire damage and extinguish the player ----

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // Only sources in this damage type tag are considered; anything else passes through.
        if (!event.getSource().m_269533_(DamageTypeTags.f_268745_)) return;
        // These two fire damage types are not prevented
        if (event.getSource().m_276093_(DamageTypes.f_268546_)
                || event.getSource().m_276093_(DamageTypes.f_268434_)) {
            return;
        }

        int level = EnchantUtil.getLevel(ModEnchantments.FIREPROOF, player.m_6844_(EquipmentSlot.CHEST));
        if (level <= 0) return;

        // Any positive Fireproof level cancels the whole hit.
        event.setCanceled(true);
        player.m_20095_();
    }

    // ---- Sprint: +15% movement speed per level ----

    private static void updateSprint(ServerPlayer player, int level) {
        AttributeInstance movement = player.m_21051_(Attributes.f_22279_);
        if (movement == null) return;
        AttributeModifier existing = movement.m_22111_(SPRINT_SPEED_UUID);
        if (level > 0) {
            // e.g. level 2 gives 0.3, a +30% speed bonus under MULTIPLY_TOTAL.
            double amount = SPRINT_SPEED_PER_LEVEL * level;
            // The modifier is replaced only when missing or at a different amount, so an unchanged
            // level leaves it alone each tick.
            if (existing == null || existing.m_22218_() != amount) {
                movement.m_22120_(SPRINT_SPEED_UUID);
                movement.m_22118_(new AttributeModifier(
                        SPRINT_SPEED_UUID, "vpe_sprint_speed", amount, AttributeModifier.Operation.MULTIPLY_TOTAL));
            }
        } else if (existing != null) {
            // Removing the enchant drops the bonus on the next tick.
            movement.m_22120_(SPRINT_SPEED_UUID);
        }
    }

    private static void updateNourishSlow(ServerPlayer player, boolean on) {
        AttributeInstance movement = player.m_21051_(Attributes.f_22279_);
        if (movement == null) return;
        boolean has = movement.m_22111_(NOURISH_SLOW_UUID) != null;
        // Adds or removes the shared modifier only on a state change, so the slow is never
        // stacked.
        if (on && !has) {
            movement.m_22118_(NOURISH_SLOW);
        } else if (!on && has) {
            movement.m_22120_(NOURISH_SLOW_UUID);
        }
    }

    // ---- Reach: block reach of 6 plus the enchant level ----

    private static void updateReach(ServerPlayer player, int level) {
        AttributeInstance inst = player.m_21051_(ForgeMod.BLOCK_REACH.get());
        if (inst == null) return;
        AttributeModifier existing = inst.m_22111_(REACH_UUID);
        if (level > 0) {
            // e.g. level 1 wants a reach of 7.
            double wanted = 6.0 + level;
            // The modifier carries the difference between the wanted reach and the value returned
            // by m_22115_, rebuilt whenever that difference changes.
            double amount = wanted - inst.m_22115_();
            if (existing == null || existing.m_22218_() != amount) {
                inst.m_22120_(REACH_UUID);
                inst.m_22118_(new AttributeModifier(
                        REACH_UUID, "vpe_reach", amount, AttributeModifier.Operation.ADDITION));
            }
        } else if (existing != null) {
            // Removing the enchant drops the modifier on the next tick.
            inst.m_22120_(REACH_UUID);
        }
    }

}
