// Stand-in for Minecraft 1.21 (Mojang names), written for this build from its callers; not the game's code.
package net.minecraft.server;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SmeltingRecipe;

/** The integrated server: the loaded registries and vanilla's smelting recipes that the blocks here need. */
public class MinecraftServer {
    private final RegistryAccess registries;
    private final RecipeManager recipes = new RecipeManager();

    public MinecraftServer(RegistryAccess registries) {
        this.registries = registries;
        recipes.add(RecipeType.SMELTING, ResourceLocation.withDefaultNamespace("iron_ingot_from_smelting_raw_iron"),
                new SmeltingRecipe(Items.RAW_IRON, new ItemStack(Items.IRON_INGOT)));
        recipes.add(RecipeType.SMELTING, ResourceLocation.withDefaultNamespace("stone"),
                new SmeltingRecipe(Items.COBBLESTONE, new ItemStack(Items.STONE)));
    }

    public RegistryAccess registryAccess() {
        return registries;
    }

    public RecipeManager getRecipeManager() {
        return recipes;
    }
}
