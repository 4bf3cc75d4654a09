/*
 * Raises the float returned by class_636's method_2904 to 6 plus the REACH level of the client
 * player's method_6047 item, when that is larger than the original value.
 */
package com.ixledor.vanillaplusenchants.mixin;

import com.ixledor.vanillaplusenchants.EnchantUtil;
import com.ixledor.vanillaplusenchants.ModEnchantments;

import net.minecraft.class_310;
import net.minecraft.class_636;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_636.class)
public class ReachMixin {

    @Inject(method = "method_2904", at = @At("RETURN"), cancellable = true)
    private void vpe$reach(CallbackInfoReturnable<Float> cir) {
        class_746 player = class_310.method_1551().field_1724;
        // Without a client player (field_1724 null), the original value is left untouched.
        if (player == null) {
            return;
        }
        int level = EnchantUtil.getLevel(ModEnchantments.REACH, player.method_6047());
        if (level > 0) {
            float extended = 6.0f + level;
            // This only raises the value and never lowers it: level 2 gives 8.0, which replaces a
            // return of 4.5 but keeps a return of 9.0.
            if (extended > cir.getReturnValueF()) {
                cir.setReturnValue(extended);
            }
        }
    }
}
