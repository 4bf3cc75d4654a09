/*
 * Replaces the first int argument of method_9583 with WisdomContext.scale(amount) before the
 * method body runs.
 */
package com.ixledor.vanillaplusenchants.mixin;

import com.ixledor.vanillaplusenchants.WisdomContext;

import net.minecraft.class_2248;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(class_2248.class)
public class WisdomMixin {

    /**
     * With argsOnly and ordinal 0, the handler targets only the first int parameter and no locals.
     */
    @ModifyVariable(
        method = "method_9583",
        at = @At("HEAD"),
        argsOnly = true,
        ordinal = 0
    )
    private static int vpe$wisdom(int amount) {
        return WisdomContext.scale(amount);
    }
}
