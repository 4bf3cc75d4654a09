package com.ixledor.vanillaplusenchants;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

/**
 * Effect enchantments that fire as gameplay effects rather than continuously: currently Lifesteal
 * (heal the attacker on kill).
 */
@EventBusSubscriber(modid = VanillaPlusEnchants.MODID, bus = EventBusSubscriber.Bus.GAME)
public final class CombatEnchantEvents {

    /** Lifesteal healing applied per level, in half-hearts. */
    private static final float LIFESTEAL_HEAL_PER_LEVEL = 2.0F;

    /**
     * Holds only static event handlers; never instantiated.
     */
    private CombatEnchantEvents() {
    }

    /** Lifesteal: heal the attacker for a fixed amount per level when they score a kill. */
    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        // The source's entity is the one responsible for the kill, so a projectile kill counts
        // toward its shooter.
        if (!(event.getSource().getEntity() instanceof LivingEntity attacker)) {
            return;
        }
        if (!(attacker.level() instanceof ServerLevel serverLevel)) {
            return;
        }
        // Only the main hand is checked, even for projectile kills.
        int level = EnchantUtil.getLevel(serverLevel.registryAccess(), ModEnchantments.LIFESTEAL, attacker.getMainHandItem());
        if (level <= 0) {
            return;
        }
        // Example: level 3 heals 2.0 × 3 = 6 half-hearts, three hearts.
        attacker.heal(LIFESTEAL_HEAL_PER_LEVEL * level);
    }
}
