// Stand-in for Minecraft 1.21 (Mojang names), written for this build from its callers; not the game's code.
package net.minecraft.world.inventory;

import net.minecraft.core.Holder;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AnvilUpdateEvent;

public final class AnvilMenu {
    private AnvilMenu() {}

    /**
     * The anvil's result: the right item's enchantments merged onto a copy of the left one (equal
     * levels go up one, to the max), with no check that the left item takes them, as in creative.
     * Posts AnvilUpdateEvent; its output is the result, none when it is cancelled.
     */
    public static ItemStack createResult(ItemStack left, ItemStack right) {
        if (left.isEmpty()) return ItemStack.EMPTY;
        ItemStack result = left.copy();
        ItemEnchantments.Mutable merged = new ItemEnchantments.Mutable(EnchantmentHelper.getEnchantmentsForCrafting(result));
        ItemEnchantments added = EnchantmentHelper.getEnchantmentsForCrafting(right);
        for (Holder<Enchantment> holder : added.keySet()) {
            int current = merged.getLevel(holder);
            int level = added.getLevel(holder);
            merged.set(holder, current == level ? Math.min(level + 1, holder.value().getMaxLevel()) : Math.max(current, level));
        }
        EnchantmentHelper.setEnchantments(result, merged.toImmutable());
        AnvilUpdateEvent event = NeoForge.EVENT_BUS.post(new AnvilUpdateEvent(left, result));
        return event.isCanceled() ? ItemStack.EMPTY : event.getOutput();
    }
}
