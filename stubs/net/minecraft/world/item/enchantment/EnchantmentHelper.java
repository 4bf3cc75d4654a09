// Stand-in for Minecraft 1.21 (Mojang names), written for this build from its callers; not the game's code.
package net.minecraft.world.item.enchantment;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.core.Holder;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.fml.ModLoader;

public final class EnchantmentHelper {
    private EnchantmentHelper() {}

    /** The level on an item; an enchanted book's stored enchantments give none. */
    public static int getItemEnchantmentLevel(Holder<Enchantment> enchantment, ItemStack stack) {
        return stack.is(Items.ENCHANTED_BOOK) ? 0 : stack.getEnchantments().getLevel(enchantment);
    }

    /** Stored enchantments for a book, the item's own otherwise. */
    public static ItemEnchantments getEnchantmentsForCrafting(ItemStack stack) {
        return stack.getEnchantments();
    }

    public static void setEnchantments(ItemStack stack, ItemEnchantments enchantments) {
        stack.setEnchantments(enchantments);
    }

    /**
     * The enchanting table's offers at this cost: for each enchantment the item takes (a book takes
     * all), the highest level whose cost range holds the cost. Mixins inject at RETURN.
     */
    public static List<EnchantmentInstance> getAvailableEnchantmentResults(int cost, ItemStack stack, Stream<Holder<Enchantment>> possible) {
        List<EnchantmentInstance> list = new ArrayList<>();
        boolean book = stack.is(Items.BOOK);
        possible.filter(holder -> book || holder.value().canEnchant(stack)).forEach(holder -> {
            Enchantment enchantment = holder.value();
            for (int level = enchantment.getMaxLevel(); level >= enchantment.getMinLevel(); level--) {
                if (cost >= enchantment.getMinCost(level) && cost <= enchantment.getMaxCost(level)) {
                    list.add(new EnchantmentInstance(holder, level));
                    break;
                }
            }
        });
        return ModLoader.inject(EnchantmentHelper.class, "getAvailableEnchantmentResults", "RETURN", list, cost, stack, possible).getReturnValue();
    }
}
