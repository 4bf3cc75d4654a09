/*
 * Heals the killer when any living entity dies, scaling the amount by the Lifesteal level found on
 * the killer's main-hand item.
 */
package com.ixledor.vanillaplusenchants;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Combat enchants handled through living events. */
@Mod.EventBusSubscriber(modid = "vanillaplusenchants", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class CombatEvents {

    /** Health restored per Lifesteal level. */
    private static final float LIFESTEAL_HEAL_PER_LEVEL = 2.0f;

    private CombatEvents() {}

    /** Lifesteal: health gain after a kill. */
    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        // Deaths whose damage source yields no living entity are ignored.
        if (!(event.getSource().m_7639_() instanceof LivingEntity attacker)) return;
        if (attacker.m_9236_().m_5776_()) return;

        int level = EnchantUtil.getLevel(ModEnchantments.LIFESTEAL, attacker.m_21205_());
        // Zero or negative levels give no healing.
        if (level <= 0) return;

        // Level 3 passes 2.0f * 3 = 6.0f.
        attacker.m_5634_(LIFESTEAL_HEAL_PER_LEVEL * level);
    }
}
