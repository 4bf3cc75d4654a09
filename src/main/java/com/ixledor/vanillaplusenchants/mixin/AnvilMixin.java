/*
 * After the container method runs, it removes from the output stack each enchantment in the
 * vanillaplusenchants namespace whose check against the left input fails. Nothing changes when
 * either stack is empty, when the left input is the excluded item, or when the output has no
 * enchantments. If the removals leave the output's enchantments equal to the left input's, the
 * output slot is cleared. Otherwise the reduced set is written back onto the output stack.
 */
package com.ixledor.vanillaplusenchants.mixin;

import net.minecraft.class_1706;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1887;
import net.minecraft.class_1890;
import net.minecraft.class_5321;
import net.minecraft.class_6880;
import net.minecraft.class_9304;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1706.class)
public abstract class AnvilMixin {

    /**
     * Injecting at TAIL means slot 0 already holds the left input and slot 2 the output computed
     * by the original method.
     */
    @Inject(method = "method_24928", at = @At("TAIL"))
    private void vpe$restrictResult(CallbackInfo ci) {
        class_1706 self = (class_1706) (Object) this;
        class_1799 left = self.method_7611(0).method_7677();
        class_1799 output = self.method_7611(2).method_7677();
        if (output.method_7960() || left.method_7960()) {
            return;
        }
        // Enchanted books keep their vanilla behavior.
        if (left.method_31574(class_1802.field_8598)) {
            return;
        }
        class_9304 current = class_1890.method_57532(output);
        if (current.method_57543()) {
            return;
        }
        // Edits go to a builder seeded from current while the loop walks current itself, so
        // removing entries never disturbs the iteration.
        class_9304.class_9305 mutable = new class_9304.class_9305(current);
        boolean changed = false;
        for (class_6880<class_1887> holder : current.method_57534()) {
            class_5321<class_1887> key = holder.method_40230().orElse(null);
            // A holder without a registry key has no namespace to compare, so it is kept as is.
            if (key == null) {
                continue;
            }
            boolean isOurs = key.method_29177().method_12836().equals("vanillaplusenchants");
            if (isOurs && !holder.comp_349().method_8192(left)) {
                // Setting the level to 0 drops the entry from the built result; changed records
                // that at least one removal happened.
                mutable.method_57547(holder, 0);
                changed = true;
            }
        }
        if (!changed) {
            return;
        }
        class_9304 result = mutable.method_57549();
        if (result.equals(class_1890.method_57532(left))) {
            // Removing these enchantments makes the item identical to the input; treat as no result.
            self.method_7611(2).method_7673(class_1799.field_8037);
            return;
        }
        // The reduced set is written onto the same output stack, and that stack is put back into
        // slot 2.
        class_1890.method_57530(output, result);
        self.method_7611(2).method_7673(output);
    }
}
