/*
 * After each run of class_1309's method_6043, adds upward velocity to players whose
 * class_1304.field_6166 equipment carries the JUMP enchantment, with a boost that depends on its
 * level.
 */
package com.ixledor.vanillaplusenchants.mixin;

import com.ixledor.vanillaplusenchants.EnchantUtil;
import com.ixledor.vanillaplusenchants.ModEnchantments;

import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_243;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1309.class)
public abstract class JumpMixin {

    /**
     * Injected at TAIL so the boost builds on the velocity left by method_6043.
     */
    @Inject(method = "method_6043", at = @At("TAIL"))
    private void vpe$jump(CallbackInfo ci) {
        class_1309 self = (class_1309) (Object) this;
        if (!(self instanceof class_1657 player)) {
            return;
        }

        int level = EnchantUtil.getLevel(ModEnchantments.JUMP, player.method_6118(class_1304.field_6166));
        if (level <= 0) {
            return;
        }

        // There are only two steps: level 1 adds 0.045 to vertical velocity, and any level of 2 or
        // above adds 0.13.
        double extra = level >= 2 ? 0.13 : 0.045;
        class_243 vel = self.method_18798();
        self.method_18800(vel.field_1352, vel.field_1351 + extra, vel.field_1350);
        self.field_6007 = true;
    }
}
