/*
 * Runs when the enchanting helper returns its list of available enchantment results, and strips
 * entries from that list in place. An entry is removed when its enchantment belongs to this mod's
 * namespace and is switched off in VpeConfig, so the table never offers it.
 */
package com.ixledor.vanillaplusenchants.mixin;

import com.ixledor.vanillaplusenchants.VanillaPlusEnchants;
import com.ixledor.vanillaplusenchants.VpeConfig;

import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.EnchantmentInstance;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Removes disabled enchantments from the enchanting table's available offers. */
@Mixin(EnchantmentHelper.class)
public class EnchantmentTableMixin {

    @Inject(method = "getAvailableEnchantmentResults", at = @At("RETURN"))
    private static void vpe$filterDisabled(
            int cost,
            ItemStack stack,
            Stream<Holder<Enchantment>> possible,
            CallbackInfoReturnable<List<EnchantmentInstance>> cir) {
        List<EnchantmentInstance> result = cir.getReturnValue();
        if (result == null || result.isEmpty()) {
            return;
        }
        result.removeIf(instance -> {
            Optional<ResourceKey<Enchantment>> key = instance.enchantment.unwrapKey();
            // A holder without a registry key cannot be matched to a namespace, so it is kept.
            if (key.isEmpty()) {
                return false;
            }
            ResourceLocation id = key.get().location();
            // Only this mod's own namespace is filtered, and the config is looked up by path
            // alone; an enchantment from any other namespace stays even if its path equals a
            // disabled name.
            return id.getNamespace().equals(VanillaPlusEnchants.MODID)
                    && !VpeConfig.isEnabled(id.getPath());
        });
    }
}
