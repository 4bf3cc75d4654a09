// Stand-in for Minecraft 1.21 (Mojang names), written for this build from its callers; not the game's code.
package net.minecraft.world.entity;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public final class EntityType<T extends Entity> {
    public static final EntityType<LivingEntity> ZOMBIE = new EntityType<>("zombie");
    public static final EntityType<LivingEntity> SKELETON = new EntityType<>("skeleton");
    public static final EntityType<LivingEntity> WITHER_SKELETON = new EntityType<>("wither_skeleton");
    public static final EntityType<LivingEntity> CREEPER = new EntityType<>("creeper");
    public static final EntityType<LivingEntity> PIGLIN = new EntityType<>("piglin");
    public static final EntityType<LivingEntity> ENDER_DRAGON = new EntityType<>("ender_dragon");
    public static final EntityType<LivingEntity> PIG = new EntityType<>("pig");
    public static final EntityType<Player> PLAYER = new EntityType<>("player");
    public static final EntityType<ItemEntity> ITEM = new EntityType<>("item");
    public static final EntityType<ExperienceOrb> EXPERIENCE_ORB = new EntityType<>("experience_orb");

    private final String id;

    private EntityType(String id) {
        this.id = id;
    }

    /** Spawns a mob of this type into the level. */
    public LivingEntity create(Level level) {
        LivingEntity mob = new LivingEntity(this, level);
        // Unlike the game, where create only builds the entity and leaves spawning to the caller,
        // this stub also adds it to the level, and it builds a plain LivingEntity for every type.
        level.addFreshEntity(mob);
        return mob;
    }

    @Override
    public String toString() {
        return id;
    }
}
