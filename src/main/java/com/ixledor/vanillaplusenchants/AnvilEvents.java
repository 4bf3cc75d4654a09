package com.ixledor.vanillaplusenchants;

import java.util.Iterator;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.event.AnvilUpdateEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/** Anvil: strip this mod's enchants from the result when the left item can't take them. */
@Mod.EventBusSubscriber(modid = "vanillaplusenchants", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class AnvilEvents {

    /**
     * Static holder for event handlers; never instantiated.
     */
    private AnvilEvents() {}

    @SubscribeEvent
    public static void onAnvilUpdate(AnvilUpdateEvent event) {
        ItemStack output = event.getOutput();
        // Nothing to adjust when the anvil currently produces no result.
        if (output.m_41619_()) return;

        // Only applies when the left item is a real item, not empty and not an enchanted book
        ItemStack left = event.getLeft();
        if (left.m_41619_() || left.m_150930_(Items.f_42690_)) return;

        // Only this mod's entries are removed from this map, in place; every other enchantment on
        // the result is kept as is.
        Map<Enchantment, Integer> enchants = EnchantmentHelper.m_44831_(output);
        if (enchants.isEmpty()) return;

        boolean removed = false;
        Iterator<Map.Entry<Enchantment, Integer>> it = enchants.entrySet().iterator();
        while (it.hasNext()) {
            Enchantment ench = it.next().getKey();
            ResourceLocation id = ForgeRegistries.ENCHANTMENTS.getKey(ench);
            // Enchantments with no registry id, or whose id does not match "vanillaplusenchants",
            // are left on the result untouched.
            if (id == null || !id.m_135827_().equals("vanillaplusenchants")) continue;
            if (!ench.m_6081_(left)) {
                it.remove();
                removed = true;
            }
        }
        // If every mod enchant fits the left item, the vanilla result stands as computed.
        if (!removed) return;

        // The plain result equals the input (only our invalid enchant was added)
        if (enchants.equals(EnchantmentHelper.m_44831_(left))) {
            // Cancelling here leaves the anvil without a result, since the repair would change
            // nothing.
            event.setCanceled(true);
            return;
        }
        // The reduced map is written onto this stack, which then replaces the event output.
        ItemStack fixed = output.m_41777_();
        EnchantmentHelper.m_44865_(enchants, fixed);
        event.setOutput(fixed);
    }
}
