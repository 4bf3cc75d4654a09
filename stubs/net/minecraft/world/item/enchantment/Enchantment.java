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
    private final String description;
    private final TagKey<Item> supportedItems;
    private final int weight;
    private final int maxLevel;
    private final int[] minCost;
    private final int[] maxCost;
    private final int anvilCost;

    private Enchantment(String description, TagKey<Item> supportedItems, int weight, int maxLevel,
                        int[] minCost, int[] maxCost, int anvilCost) {
        this.description = description;
        this.supportedItems = supportedItems;
        this.weight = weight;
        this.maxLevel = maxLevel;
        this.minCost = minCost;
        this.maxCost = maxCost;
        this.anvilCost = anvilCost;
    }

    /** Decodes the definition fields; supported_items is an item tag ("#ns:path"). */
    public static Enchantment fromJson(JsonObject json) {
        String items = json.get("supported_items").getAsString();
        if (!items.startsWith("#")) throw new IllegalArgumentException("supported_items must be a tag: " + items);
        return new Enchantment(json.get("description").getAsString(),
                TagKey.create(Registries.ITEM, ResourceLocation.parse(items.substring(1))),
                json.get("weight").getAsInt(), json.get("max_level").getAsInt(),
                cost(json.getAsJsonObject("min_cost")), cost(json.getAsJsonObject("max_cost")),
                json.get("anvil_cost").getAsInt());
    }

    private static int[] cost(JsonObject json) {
        return new int[] {json.get("base").getAsInt(), json.get("per_level_above_first").getAsInt()};
    }

    public String description() {
        return description;
    }

    public boolean canEnchant(ItemStack stack) {
        return stack.is(supportedItems);
    }

    public int getWeight() {
        return weight;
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

    public int getAnvilCost() {
        return anvilCost;
    }
}
