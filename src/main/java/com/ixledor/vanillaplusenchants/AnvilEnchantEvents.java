package com.ixledor.vanillaplusenchants;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.AnvilUpdateEvent;

/**
 * Anvil restriction for this mod's enchantments: when an item is combined in the anvil, any mod
 * enchantment on the result that cannot be applied to the left item is stripped again.
 *
 * <p>This only removes mod enchantments that the left item cannot take; it never touches vanilla
 * enchantments or mod enchantments that are legitimately applicable.</p>
 */
@EventBusSubscriber(modid = VanillaPlusEnchants.MODID, bus = EventBusSubscriber.Bus.GAME)
public final class AnvilEnchantEvents {

    /**
     * Holds only static event handlers; never instantiated.
     */
    private AnvilEnchantEvents() {
    }

    @SubscribeEvent
    public static void onAnvilUpdate(AnvilUpdateEvent event) {
        // Empty output means the anvil already has no result, so there is nothing to strip.
        ItemStack output = event.getOutput();
        if (output.isEmpty()) {
            return;
        }
        ItemStack left = event.getLeft();
        // Only item edits are checked; enchanted books on the left are left alone.
        if (left.isEmpty() || left.is(Items.ENCHANTED_BOOK)) {
            return;
        }

        // For a book the stored enchantments are read, for other items the regular ones, so both
        // output kinds are covered.
        ItemEnchantments outputEnchants = EnchantmentHelper.getEnchantmentsForCrafting(output);
        if (outputEnchants.isEmpty()) {
            return;
        }
        // Edits go to a copy so the key set being iterated is never modified mid-loop.
        ItemEnchantments.Mutable mutable = new ItemEnchantments.Mutable(outputEnchants);
        boolean changed = false;
        for (Holder<Enchantment> holder : outputEnchants.keySet()) {
            // Holders with no registry key cannot be matched to this mod's namespace and are left
            // as they are.
            ResourceKey<Enchantment> key = holder.unwrapKey().orElse(null);
            if (key == null || !VanillaPlusEnchants.MODID.equals(key.location().getNamespace())) {
                continue;
            }
            if (!holder.value().canEnchant(left)) {
                // Level 0 drops the entry from the result.
                mutable.set(holder, 0);
                changed = true;
            }
        }
        if (!changed) {
            return;
        }

        ItemEnchantments filtered = mutable.toImmutable();
        // Compared with the left item's own enchantments, read the same way as the output's.
        if (filtered.equals(EnchantmentHelper.getEnchantmentsForCrafting(left))) {
            // Without the blocked enchantment the result adds nothing over the left item: cancel combining.
            event.setCanceled(true);
        } else {
            // Rewrites the output stack in place, then hands it back to the event as the result.
            EnchantmentHelper.setEnchantments(output, filtered);
            event.setOutput(output);
        }
    }
}
