// Stand-in for Minecraft 1.21 (Mojang names), written for this build from its callers; not the game's code.
package net.minecraft.world.level.storage.loot.functions;

import net.minecraft.core.Holder;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.neoforged.fml.ModLoader;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** The loot function's enchanting step; mixins inject at HEAD and may cancel it. */
public final class EnchantRandomlyFunction {
    private EnchantRandomlyFunction() {}

    public static ItemStack enchantItem(ItemStack stack, Holder<Enchantment> enchantment, RandomSource random) {
        CallbackInfoReturnable<ItemStack> head = ModLoader.inject(EnchantRandomlyFunction.class, "enchantItem", "HEAD", null, stack, enchantment, random);
        if (head.isCancelled()) return head.getReturnValue();
        int level = random.nextIntBetweenInclusive(enchantment.value().getMinLevel(), enchantment.value().getMaxLevel());
        if (stack.is(Items.BOOK)) stack = new ItemStack(Items.ENCHANTED_BOOK, stack.getCount());
        stack.enchant(enchantment, level);
        return stack;
    }
}
