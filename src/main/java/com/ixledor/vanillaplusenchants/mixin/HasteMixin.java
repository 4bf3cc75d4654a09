/*
 * Raises the float returned for a block state by 20% per level of HASTE on the player's held
 * stack, and leaves zero or negative results alone.
 */
package com.ixledor.vanillaplusenchants.mixin;

import com.ixledor.vanillaplusenchants.EnchantUtil;
import com.ixledor.vanillaplusenchants.ModEnchantments;

import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2680;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1657.class)
public abstract class HasteMixin {

    @Inject(method = "method_7351", at = @At("RETURN"), cancellable = true)
    private void vpe$haste(class_2680 state, CallbackInfoReturnable<Float> cir) {
        float speed = cir.getReturnValueF();
        // Zero or negative values return early, before any enchantment lookup.
        if (speed <= 0.0f) return;
        class_1657 self = (class_1657) (Object) this;
        class_1799 tool = self.method_6047();
        int level = EnchantUtil.getLevel(self.method_37908().method_30349(), ModEnchantments.HASTE, tool);
        if (level > 0) {
            // For example, a base of 2.0 at level 3 becomes 2.0 * (1 + 0.6) = 3.2. Level 1 gives a
            // 1.2x multiplier.
            cir.setReturnValue(speed * (1 + 0.2f * level));
        }
    }
}
