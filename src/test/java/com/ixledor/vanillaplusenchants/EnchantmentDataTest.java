/*
 * Checks the enchantment registry of one load: its keys must be exactly the 18 expected, and each
 * enchantment must have the expected max level, accept one diamond item and refuse another. Each
 * row holds those three values in that order.
 */
package com.ixledor.vanillaplusenchants;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import org.junit.jupiter.api.Test;

/**
 * Needs only one load, made inside the test.
 */
class EnchantmentDataTest {

    /** J2: the loader registers the 18 enchantments with their max levels and items. */
    @Test
    void registryHoldsTheEighteenEnchantments() throws Exception {
        Host.start();
        Item pick = Items.DIAMOND_PICKAXE, axe = Items.DIAMOND_AXE, shovel = Items.DIAMOND_SHOVEL, sword = Items.DIAMOND_SWORD;
        Item head = Items.DIAMOND_HELMET, chest = Items.DIAMOND_CHESTPLATE, feet = Items.DIAMOND_BOOTS;
        // Row layout: max level, then an item the enchantment must accept, then one it must
        // refuse.
        Map<ResourceKey<Enchantment>, Object[]> expected = Map.ofEntries(
                Map.entry(ModEnchantments.AUTO_SMELT, new Object[] {1, pick, axe}),
                Map.entry(ModEnchantments.VEIN_MINER, new Object[] {3, pick, shovel}),
                Map.entry(ModEnchantments.BULLDOZER, new Object[] {3, pick, axe}),
                Map.entry(ModEnchantments.LUMBERJACK, new Object[] {3, axe, pick}),
                Map.entry(ModEnchantments.EXCAVATOR, new Object[] {3, shovel, pick}),
                Map.entry(ModEnchantments.MAGNET, new Object[] {1, shovel, sword}),
                Map.entry(ModEnchantments.WISDOM, new Object[] {3, axe, head}),
                Map.entry(ModEnchantments.HASTE, new Object[] {3, pick, sword}),
                Map.entry(ModEnchantments.REACH, new Object[] {2, pick, feet}),
                Map.entry(ModEnchantments.LIFESTEAL, new Object[] {3, sword, axe}),
                Map.entry(ModEnchantments.BEHEADING, new Object[] {3, sword, pick}),
                Map.entry(ModEnchantments.MINERS_LANTERN, new Object[] {1, head, chest}),
                Map.entry(ModEnchantments.AQUA_LUNG, new Object[] {1, head, feet}),
                Map.entry(ModEnchantments.FIREPROOF, new Object[] {1, chest, head}),
                Map.entry(ModEnchantments.NOURISH, new Object[] {1, chest, feet}),
                Map.entry(ModEnchantments.SPRINT, new Object[] {3, feet, chest}),
                Map.entry(ModEnchantments.STEP_ASSIST, new Object[] {1, feet, head}),
                Map.entry(ModEnchantments.JUMP, new Object[] {2, feet, pick}));
        // Reads the key of every holder in the enchantment registry, including any the expected
        // map lacks.
        List<ResourceKey<Enchantment>> registered = Host.registries.registryOrThrow(Registries.ENCHANTMENT).holders()
                .map(holder -> holder.key()).toList();
        // Compared as sets, so order does not matter but a missing or extra key fails the test.
        assertEquals(expected.keySet(), Set.copyOf(registered));
        expected.forEach((key, row) -> {
            // Throws if the key is missing, though the set check above has already ruled that out.
            Enchantment enchantment = Host.holder(key).value();
            assertEquals(row[0], enchantment.getMaxLevel(), key.toString());
            // The message names the key and item, so a failure shows which row broke.
            assertTrue(enchantment.canEnchant(new ItemStack((Item) row[1])), key + " on " + row[1]);
            assertFalse(enchantment.canEnchant(new ItemStack((Item) row[2])), key + " on " + row[2]);
        });
    }
}
