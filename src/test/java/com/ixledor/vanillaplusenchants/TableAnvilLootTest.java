/*
 * Checks the enchanting table offers, loot enchanting, anvil results and the config switch for
 * effects, each on a new load with its own config overrides. `tableOffers` reduces the table's
 * offers to "id level" strings, so a whole offer list can be compared as a set. Each restart
 * replaces the registries, so stacks and players are made again after it.
 */
package com.ixledor.vanillaplusenchants;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.loot.functions.EnchantRandomlyFunction;
import org.junit.jupiter.api.Test;

/** J2 (table), J3, J4 and J23 through the loaded mod and its mixins. */
class TableAnvilLootTest {

    /**
     * Asks for the offers at power 30 from the enchantments in the table tag and returns each as
     * "path level", e.g. "haste 3"; the set drops order and any duplicates.
     */
    private static Set<String> tableOffers(ItemStack stack) {
        TagKey<Enchantment> table = TagKey.create(Registries.ENCHANTMENT, ResourceLocation.withDefaultNamespace("in_enchanting_table"));
        return EnchantmentHelper.getAvailableEnchantmentResults(30, stack,
                        Host.registries.registryOrThrow(Registries.ENCHANTMENT).getTagOrEmpty(table).stream()).stream()
                .map(offer -> offer.enchantment.unwrapKey().orElseThrow().location().getPath() + " " + offer.level)
                .collect(Collectors.toSet());
    }

    /** J2 table: a pickaxe is offered the pickaxe and mining-tool enchantments; a disabled one never. */
    @Test
    void tableOffersEnabledEnchantmentsForTheItem() throws Exception {
        Host.start();
        // Seven enchantments can go on a pickaxe with every one switched on.
        assertEquals(Set.of("auto_smelt 1", "vein_miner 3", "bulldozer 3", "magnet 1", "wisdom 3", "reach 2", "haste 3"),
                tableOffers(new ItemStack(Items.DIAMOND_PICKAXE)));
        // The appended line comes after the default "vein_miner: true" and wins, so Vein Miner is
        // no longer offered.
        Host.start("vein_miner: false");
        assertEquals(Set.of("auto_smelt 1", "bulldozer 3", "magnet 1", "wisdom 3", "reach 2", "haste 3"),
                tableOffers(new ItemStack(Items.DIAMOND_PICKAXE)));
        // Vein Miner is still off from the restart above, so a book gets 17 of the 18.
        assertEquals(17, tableOffers(new ItemStack(Items.BOOK)).size());
    }

    /** J3: loot enchanting with a disabled enchantment leaves the item as it was. */
    @Test
    void lootSkipsDisabledEnchantments() throws Exception {
        // "off" is one of the words that switch an enchantment off.
        Host.start("lifesteal: off");
        RandomSource random = RandomSource.create(1L);
        ItemStack sword = new ItemStack(Items.DIAMOND_SWORD);
        // The very same stack comes back, and it carries no enchantments.
        assertSame(sword, EnchantRandomlyFunction.enchantItem(sword, Host.holder(ModEnchantments.LIFESTEAL), random));
        assertTrue(sword.getEnchantments().isEmpty());
        // Beheading is still on, so loot enchanting still works for the other ids.
        ItemStack book = EnchantRandomlyFunction.enchantItem(new ItemStack(Items.BOOK), Host.holder(ModEnchantments.BEHEADING), random);
        assertTrue(book.is(Items.ENCHANTED_BOOK));
        assertTrue(book.getEnchantments().getLevel(Host.holder(ModEnchantments.BEHEADING)) > 0);
    }

    /** J4: mod enchantments the left item cannot take are stripped; nothing left to add means no result. */
    @Test
    void anvilStripsEnchantmentsTheItemCannotTake() throws Exception {
        Host.start();
        ItemStack lumberjackBook = Host.stack(Items.ENCHANTED_BOOK, ModEnchantments.LUMBERJACK, 1);
        // Lumberjack cannot go on a pickaxe, so nothing is left to add and the result is empty.
        assertTrue(AnvilMenu.createResult(new ItemStack(Items.DIAMOND_PICKAXE), lumberjackBook).isEmpty());
        ItemStack twoBook = Host.stack(Items.ENCHANTED_BOOK, ModEnchantments.LUMBERJACK, 1);
        twoBook.enchant(Host.holder(ModEnchantments.VEIN_MINER), 2);
        // Only Vein Miner 2 comes through; Lumberjack is stripped from the result.
        ItemStack result = AnvilMenu.createResult(new ItemStack(Items.DIAMOND_PICKAXE), twoBook);
        assertEquals(Host.stack(Items.DIAMOND_PICKAXE, ModEnchantments.VEIN_MINER, 2).getEnchantments(), result.getEnchantments());
        // A book takes both, so merging two books keeps both enchantments.
        ItemStack merged = AnvilMenu.createResult(lumberjackBook, Host.stack(Items.ENCHANTED_BOOK, ModEnchantments.VEIN_MINER, 1));
        assertEquals(2, merged.getEnchantments().size());
    }

    /** J23 with EnchantUtil: a switched-off Haste gives no speed, switched back on it does; a missing enchantment reads 0. */
    @Test
    void switchingAnEnchantmentOffStopsItsEffect() throws Exception {
        Host.start("haste: false");
        ServerPlayer player = Host.player(Host.level(), EquipmentSlot.MAINHAND, Host.stack(Items.DIAMOND_PICKAXE, ModEnchantments.HASTE, 3));
        // With Haste off the speed stays at the plain 8.0, not 8.0 × 1.6.
        assertEquals(8.0F, player.getDigSpeed(Blocks.STONE.defaultBlockState(), BlockPos.ZERO));
        // The stack still holds Haste 3; `getLevel` reports 0 because the switch is off.
        assertEquals(0, EnchantUtil.getLevel(Host.registries, ModEnchantments.HASTE, player.getMainHandItem()));
        // An enchantment registry with no entries, so `getHolder` finds nothing and `getLevel`
        // gives 0 even though Sprint is on.
        RegistryAccess empty = new RegistryAccess();
        empty.add(new Registry<>(Registries.ENCHANTMENT));
        assertEquals(0, EnchantUtil.getLevel(empty, ModEnchantments.SPRINT, Host.stack(Items.DIAMOND_BOOTS, ModEnchantments.SPRINT, 3)));
        // This restart replaces the registries, so the player from earlier is built on the old
        // load and a new one is made below.
        Host.start("haste: true");
        assertEquals(3, EnchantUtil.getLevel(Host.registries, ModEnchantments.HASTE, Host.stack(Items.DIAMOND_PICKAXE, ModEnchantments.HASTE, 3)));
        player = Host.player(Host.level(), EquipmentSlot.MAINHAND, Host.stack(Items.DIAMOND_PICKAXE, ModEnchantments.HASTE, 3));
        assertEquals(8.0F * 1.6F, player.getDigSpeed(Blocks.STONE.defaultBlockState(), BlockPos.ZERO), 1e-5);
    }
}
