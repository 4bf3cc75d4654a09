// Stand-in for Minecraft 1.21 (Mojang names), written for this build from its callers; not the game's code.
package net.minecraft.world.item.enchantment;

import com.google.gson.JsonObject;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** A data-driven enchantment definition, read from data/NS/enchantment/PATH.json. */
public final class Enchantment {
    private final TagKey<Item> supportedItems;
    private final int maxLevel;
    private final int[] minCost;
    private final int[] maxCost;

    private Enchantment(TagKey<Item> supportedItems, int maxLevel, int[] minCost, int[] maxCost) {
        this.supportedItems = supportedItems;
        this.maxLevel = maxLevel;
        this.minCost = minCost;
        this.maxCost = maxCost;
    }

    /** Decodes the fields the table and the items use; supported_items is an item tag ("#ns:path"). */
    public static Enchantment fromJson(JsonObject json) {
        String items = json.get("supported_items").getAsString();
        if (!items.startsWith("#")) throw new IllegalArgumentException("supported_items must be a tag: " + items);
        return new Enchantment(TagKey.create(Registries.ITEM, ResourceLocation.parse(items.substring(1))),
                json.get("max_level").getAsInt(), cost(json.getAsJsonObject("min_cost")), cost(json.getAsJsonObject("max_cost")));
    }

    private static int[] cost(JsonObject json) {
        return new int[] {json.get("base").getAsInt(), json.get("per_level_above_first").getAsInt()};
    }

    public boolean canEnchant(ItemStack stack) {
        return stack.is(supportedItems);
    }

    public int getMinLevel() {
        return 1;
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    public int getMinCost(int level) {
        return minCost[0] + minCost[1] * (level - 1);
    }

    public int getMaxCost(int level) {
        return maxCost[0] + maxCost[1] * (level - 1);
    }
}
