/*
 * Changes what block breaking and mob kills yield, based on enchantments on the breaking player's
 * tool or the attacker's main-hand item, with each level read through EnchantUtil.getLevel against
 * the server level's registries. For block drops, Auto-Smelt, Wisdom and Magnet run in that order
 * inside one handler, so Magnet pulls items that Auto-Smelt has already replaced. Beheading is
 * handled separately and adds a head to the victim's drop list when a random roll succeeds.
 */
package com.ixledor.vanillaplusenchants;

import java.util.Optional;

import net.minecraft.core.RegistryAccess;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.item.crafting.SmeltingRecipe;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.Tags;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.level.BlockDropsEvent;

/**
 * Drop/XP-altering enchantments: Auto-Smelt, Wisdom, Magnet (block drops) and Beheading (mob heads).
 */
@EventBusSubscriber(modid = VanillaPlusEnchants.MODID, bus = EventBusSubscriber.Bus.GAME)
public final class DropEnchantEvents {

    private DropEnchantEvents() {
    }

    /** Auto-Smelt (ore → ingot), Wisdom (more block XP), and Magnet (auto-pickup). */
    @SubscribeEvent
    public static void onBlockDrops(BlockDropsEvent event) {
        // Only server players are handled, so any other breaker leaves drops untouched; the player
        // is also needed for Magnet's inventory.
        if (!(event.getBreaker() instanceof ServerPlayer player)) {
            return;
        }
        ServerLevel level = event.getLevel();
        ItemStack tool = event.getTool();
        BlockState state = event.getState();
        RegistryAccess registries = level.registryAccess();
        // The tags are read once because Auto-Smelt and Magnet both depend on isOre.
        boolean isOre = state.is(Tags.Blocks.ORES);
        boolean isLog = state.is(BlockTags.LOGS);

        // Auto-Smelt: swap each ore drop for its smelted form before it spawns in the world.
        if (isOre && EnchantUtil.getLevel(registries, ModEnchantments.AUTO_SMELT, tool) > 0) {
            RecipeManager recipes = level.getServer().getRecipeManager();
            for (ItemEntity entity : event.getDrops()) {
                ItemStack raw = entity.getItem();
                if (raw.isEmpty()) {
                    continue;
                }
                SingleRecipeInput input = new SingleRecipeInput(raw);
                // A drop with no smelting recipe, or one that smelts to an empty stack, is left as
                // it is.
                Optional<RecipeHolder<SmeltingRecipe>> recipe = recipes.getRecipeFor(RecipeType.SMELTING, input, level);
                if (recipe.isEmpty()) {
                    continue;
                }
                ItemStack smelted = recipe.get().value().assemble(input, registries);
                if (smelted.isEmpty()) {
                    continue;
                }
                ItemStack result = smelted.copy();
                // The recipe output is scaled by the raw stack size, e.g. a recipe giving 1 ingot
                // and a drop of 3 raw items gives 3 ingots.
                result.setCount(smelted.getCount() * raw.getCount());
                entity.setItem(result);
            }
        }

        // Wisdom: increase block breaking XP rewards by 50% per level.
        int wisdom = EnchantUtil.getLevel(registries, ModEnchantments.WISDOM, tool);
        // Zero experience stays zero, so no rounding can create XP from nothing.
        if (wisdom > 0 && event.getDroppedExperience() > 0) {
            // The multiplier is 1 + 0.5 per level, e.g. 7 XP at Wisdom 1 is 7 × 1.5 = 10.5, which
            // rounds to 11, and at Wisdom 2 it becomes 14.
            event.setDroppedExperience(Math.round(event.getDroppedExperience() * (1.0F + 0.5F * wisdom)));
        }

        // Magnet: pull block drops directly into the player's inventory.
        if (EnchantUtil.getLevel(registries, ModEnchantments.MAGNET, tool) > 0) {
            // Magnet only fires for ores mined with a pickaxe or logs cut with an axe; other
            // blocks drop normally even with the enchantment.
            boolean magnetMatch = (isOre && tool.is(ItemTags.PICKAXES))
                    || (isLog && tool.is(ItemTags.AXES));
            if (magnetMatch) {
                event.getDrops().removeIf(entity -> {
                    ItemStack stack = entity.getItem();
                    if (stack.isEmpty()) {
                        return true;
                    }
                    // The add call shrinks the stack by whatever fits in the inventory.
                    player.getInventory().add(stack);
                    // An entity is removed only once its whole stack has been taken in; any
                    // remainder stays in the world as a smaller drop.
                    return stack.isEmpty();
                });
            }
        }
    }

    /** Beheading: chance for the victim to drop its head. */
    @SubscribeEvent
    public static void onLivingDrops(LivingDropsEvent event) {
        // Deaths without a living attacker, such as environmental damage, never yield a head.
        if (!(event.getSource().getEntity() instanceof LivingEntity attacker)) {
            return;
        }
        LivingEntity victim = event.getEntity();
        if (!(victim.level() instanceof ServerLevel level)) {
            return;
        }
        ItemStack weapon = attacker.getMainHandItem();
        int beheading = EnchantUtil.getLevel(level.registryAccess(), ModEnchantments.BEHEADING, weapon);
        if (beheading <= 0) {
            return;
        }
        Item head = headFor(victim.getType());
        if (head == null) {
            return;
        }
        // 3% base chance plus 4% per level.
        float chance = 0.03F + 0.04F * beheading;
        if (level.random.nextFloat() >= chance) {
            return;
        }
        // The head is spawned half a block above the victim's position and joins the event's
        // existing drop list.
        event.getDrops().add(new ItemEntity(level, victim.getX(), victim.getY() + 0.5, victim.getZ(), new ItemStack(head)));
    }

    /** Maps a mob type to its vanilla head item, or {@code null} when it has no head item. */
    private static Item headFor(EntityType<?> type) {
        // The checks compare entity types by identity; any type not listed returns null, and the
        // caller then adds nothing.
        if (type == EntityType.ZOMBIE) {
            return Items.ZOMBIE_HEAD;
        }
        if (type == EntityType.SKELETON) {
            return Items.SKELETON_SKULL;
        }
        if (type == EntityType.WITHER_SKELETON) {
            return Items.WITHER_SKELETON_SKULL;
        }
        if (type == EntityType.CREEPER) {
            return Items.CREEPER_HEAD;
        }
        if (type == EntityType.PIGLIN) {
            return Items.PIGLIN_HEAD;
        }
        if (type == EntityType.ENDER_DRAGON) {
            return Items.DRAGON_HEAD;
        }
        if (type == EntityType.PLAYER) {
            return Items.PLAYER_HEAD;
        }
        return null;
    }
}
