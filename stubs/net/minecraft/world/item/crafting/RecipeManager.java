// Stand-in for Minecraft 1.21 (Mojang names), written for this build from its callers; not the game's code.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

public class RecipeManager {
    private final Map<RecipeType<?>, List<RecipeHolder<?>>> byType = new LinkedHashMap<>();

    public <T extends Recipe<?>> void add(RecipeType<T> type, ResourceLocation id, T recipe) {
        byType.computeIfAbsent(type, t -> new ArrayList<>()).add(new RecipeHolder<>(id, recipe));
    }

    /** The first recipe of the type that matches the input. */
    @SuppressWarnings("unchecked")
    public <I, T extends Recipe<I>> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type, I input, Level level) {
        for (RecipeHolder<?> holder : byType.getOrDefault(type, List.of())) {
            RecipeHolder<T> typed = (RecipeHolder<T>) holder;
            if (typed.value().matches(input, level)) return Optional.of(typed);
        }
        return Optional.empty();
    }
}
