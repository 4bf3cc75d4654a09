// Stand-in for Minecraft 1.21 (Mojang names), written for this build from its callers; not the game's code.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.lighting.LevelLightEngine;

/** A block map (air where unset), its entities, its light and a seeded random. */
public abstract class Level {
    public final RandomSource random;
    private final RegistryAccess registries;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final LevelLightEngine lightEngine = new LevelLightEngine(this);

    protected Level(RegistryAccess registries, long seed) {
        this.registries = registries;
        this.random = RandomSource.create(seed);
    }

    public RegistryAccess registryAccess() {
        return registries;
    }

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    /** Places a block (air clears it) and relights that position. */
    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        if (state.isAir()) blocks.remove(pos);
        else blocks.put(pos, state);
        lightEngine.checkBlock(pos);
        // Always true here; in the game it is false when the state is unchanged or the position is
        // outside the world.
        return true;
    }

    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        // Always leaves air; the game leaves the block's fluid, such as water from a waterlogged
        // block.
        return setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState());
    }

    public boolean addFreshEntity(Entity entity) {
        return entities.add(entity);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type) {
        return entities.stream().filter(type::isInstance).map(type::cast).toList();
    }

    public List<? extends Player> players() {
        return getEntitiesOfClass(Player.class);
    }

    public LevelLightEngine getLightEngine() {
        return lightEngine;
    }
}
