// Stand-in for Minecraft 1.21 (Mojang names), written for this build from its callers; not the game's code.
package net.minecraft.world.damagesource;

import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;

/**
 * Only nine damage type keys are defined here, and is_fire membership is a fixed map, while the
 * game binds damage type tags from data pack files at load.
 */
public final class DamageTypes {
    public static final ResourceKey<DamageType> IN_FIRE = key("in_fire");
    public static final ResourceKey<DamageType> CAMPFIRE = key("campfire");
    public static final ResourceKey<DamageType> ON_FIRE = key("on_fire");
    public static final ResourceKey<DamageType> LAVA = key("lava");
    public static final ResourceKey<DamageType> HOT_FLOOR = key("hot_floor");
    public static final ResourceKey<DamageType> FIREBALL = key("fireball");
    public static final ResourceKey<DamageType> GENERIC = key("generic");
    public static final ResourceKey<DamageType> MOB_ATTACK = key("mob_attack");
    public static final ResourceKey<DamageType> PLAYER_ATTACK = key("player_attack");

    /** The damage type tags' members (vanilla's is_fire). */
    static final Map<TagKey<DamageType>, Set<ResourceKey<DamageType>>> TAGS =
            Map.of(DamageTypeTags.IS_FIRE, Set.of(IN_FIRE, CAMPFIRE, ON_FIRE, LAVA, HOT_FLOOR, FIREBALL));

    private static ResourceKey<DamageType> key(String name) {
        return ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace(name));
    }

    private DamageTypes() {}
}
