package com.ixledor.vanillaplusenchants.mixin;

import com.ixledor.vanillaplusenchants.DynamicLightStore;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.lighting.BlockLightEngine;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Lets the Miner's Lantern positions in {@link DynamicLightStore} emit block light. */
@Mixin(BlockLightEngine.class)
public class DynamicLightMixin {

    @Inject(method = "getEmission", at = @At("RETURN"), cancellable = true)
    private void vpe$dynamicLight(long packedPos, BlockState state, CallbackInfoReturnable<Integer> cir) {
        // A lit position emits at least its lantern's luminance; a brighter block keeps its own.
        int dynamic = DynamicLightStore.getLuminance(packedPos);
        if (dynamic > cir.getReturnValue()) {
            cir.setReturnValue(dynamic);
        }
    }
}
