/*
 * Defines a configurable class_1887 subclass whose applicable items, max level and linear level
 * costs come from constructor arguments. Its method_8192 and method_25950 answers are also gated
 * by a per-id toggle in VpeConfig, which is looked up through the class_7923.field_41176 registry.
 */
package com.ixledor.vanillaplusenchants;

import java.util.function.Predicate;

import net.minecraft.class_1304;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1886;
import net.minecraft.class_1887;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public class VpeEnchantment extends class_1887 {

    /**
     * Tested against the stack's item from method_7909, not against the stack itself.
     */
    private final Predicate<class_1792> applicable;
    private final int maxLevel;
    private final int minCostBase;
    private final int minCostPerLevel;
    private final int maxCostBase;
    private final int maxCostPerLevel;

    public VpeEnchantment(class_1887.class_1888 rarity, class_1886 target, class_1304[] slots,
                          Predicate<class_1792> applicable, int maxLevel,
                          int minCostBase, int minCostPerLevel, int maxCostBase, int maxCostPerLevel) {
        super(rarity, target, slots);
        this.applicable = applicable;
        this.maxLevel = maxLevel;
        this.minCostBase = minCostBase;
        this.minCostPerLevel = minCostPerLevel;
        this.maxCostBase = maxCostBase;
        this.maxCostPerLevel = maxCostPerLevel;
    }

    // Acceptable item is gated by the matching per-enchantment config toggle,
    // so a disabled enchant cannot be applied to items.
    @Override
    public boolean method_8192(class_1799 stack) {
        return isConfigEnabled() && applicable.test(stack.method_7909());
    }

    @Override
    public boolean method_25950() {
        return isConfigEnabled() && super.method_25950();
    }

    private boolean isConfigEnabled() {
        // A null id counts as enabled, so the toggle only takes effect once the registry resolves
        // this instance; the id's path from method_12832 is the config key.
        class_2960 id = class_7923.field_41176.method_10221(this);
        return id == null || VpeConfig.isEnabled(id.method_12832());
    }

    @Override
    public int method_8183() {
        return maxLevel;
    }

    @Override
    public int method_8182(int level) {
        // Cost grows linearly from level 1: a base of 10 and 8 per level gives 10, 18 and 26 for
        // levels 1 to 3.
        return minCostBase + (level - 1) * minCostPerLevel;
    }

    @Override
    public int method_20742(int level) {
        // Same linear form as method_8182, using the max-cost pair.
        return maxCostBase + (level - 1) * maxCostPerLevel;
    }
}
