// Stand-in for Minecraft 1.21 (Mojang names), written for this build from its callers; not the game's code.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockDropsEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

public class ServerPlayerGameMode {
    private final ServerPlayer player;

    ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    /**
     * A player's block break: posts BreakEvent (cancelled: nothing happens), wears the held tool,
     * removes the block, posts BlockDropsEvent with its drops and XP, spawns what is left.
     */
    public boolean destroyBlock(BlockPos pos) {
        ServerLevel level = player.serverLevel();
        BlockState state = level.getBlockState(pos);
        if (state.isAir()) return false;
        if (NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, player)).isCanceled()) return false;
        ItemStack tool = player.getMainHandItem();
        ItemStack toolUsed = tool.copy();
        tool.hurtAndBreak(1, player, EquipmentSlot.MAINHAND);
        level.removeBlock(pos, false);
        List<ItemEntity> drops = new ArrayList<>();
        if (state.getBlock().getDrop() != null) {
            drops.add(new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, new ItemStack(state.getBlock().getDrop())));
        }
        BlockDropsEvent event = new BlockDropsEvent(level, pos, state, drops, player, toolUsed);
        event.setDroppedExperience(state.getBlock().getExperience());
        if (!NeoForge.EVENT_BUS.post(event).isCanceled()) {
            drops.forEach(level::addFreshEntity);
            if (event.getDroppedExperience() > 0) {
                level.addFreshEntity(new ExperienceOrb(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, event.getDroppedExperience()));
            }
        }
        return true;
    }
}
