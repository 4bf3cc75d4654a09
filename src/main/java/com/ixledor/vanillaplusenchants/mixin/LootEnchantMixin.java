/*
 * Runs before the random-enchant loot function applies its chosen enchantment and checks whether
 * that enchantment belongs to this mod and is disabled in VpeConfig. If so, the call is cut short
 * and the item comes back without that enchantment.
 */
package com.ixledor.vanillaplusenchants.mixin;

import com.ixledor.vanillaplusenchants.VanillaPlusEnchants;
import com.ixledor.vanillaplusenchants.VpeConfig;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.storage.loot.functions.EnchantRandomlyFunction;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Leaves loot items unenchanted when the randomly chosen enchantment is disabled. */
@Mixin(EnchantRandomlyFunction.class)
public class LootEnchantMixin {

    @Inject(method = "enchantItem", at = @At("HEAD"), cancellable = true)
    private static void vpe$skipDisabled(
            ItemStack stack,
            Holder<Enchantment> enchantment,
            RandomSource random,
            CallbackInfoReturnable<ItemStack> cir) {
        Optional<ResourceKey<Enchantment>> key = enchantment.unwrapKey();
        // A holder with no registry key has no namespace to test, so enchanting goes ahead
        // unchanged.
        if (key.isEmpty()) {
            return;
        }
        ResourceLocation id = key.get().location();
        if (id.getNamespace().equals(VanillaPlusEnchants.MODID) && !VpeConfig.isEnabled(id.getPath())) {
            // Setting a return value on this cancellable injection cancels the original method,
            // which then returns the incoming stack untouched.
            cir.setReturnValue(stack);
        }
    }
}
