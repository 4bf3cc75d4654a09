package com.ixledor.vanillaplusenchants;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

/**
 * Reads this mod's enchantment levels for the event handlers, honouring the config switches.
 */
public final class EnchantUtil {

    /**
     * Holds only static helpers; never instantiated.
     */
    private EnchantUtil() {
    }

    /**
     * The stack's level of the enchantment with this key: 0 when the enchantment is switched off in
     * {@link VpeConfig}, so its effect stops, and 0 when the registry has no such enchantment.
     */
    public static int getLevel(RegistryAccess registries, ResourceKey<Enchantment> key, ItemStack stack) {
        if (!VpeConfig.isEnabled(key.location().getPath())) {
            return 0;
        }
        return registries.registryOrThrow(Registries.ENCHANTMENT).getHolder(key)
                .map(holder -> EnchantmentHelper.getItemEnchantmentLevel(holder, stack))
                .orElse(0);
    }
}
