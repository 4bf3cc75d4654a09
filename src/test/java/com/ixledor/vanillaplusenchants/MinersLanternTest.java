/*
 * Checks Miner's Lantern on the client side: a helmet wearer lights the block above their feet,
 * the light goes when they move, and it does not dim a brighter torch. The test installs a client
 * level on the `Minecraft` instance, moves the player and calls the client tick, then reads block
 * light. At the end it clears the global level again so later tests do not inherit it.
 */
package com.ixledor.vanillaplusenchants;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

/**
 * Holds one test that needs a client level.
 */
class MinersLanternTest {

    /** J22: the block above the wearer's feet shines at 15 and goes dark again; a torch keeps its own 14. */
    @Test
    void lanternLightsTheBlockAboveTheWearersFeet() throws Exception {
        Host.start();
        ClientLevel level = new ClientLevel(Host.registries);
        // The client tick works on this global level, so it has to be set before the first tick.
        Minecraft.getInstance().level = level;
        BlockPos head = new BlockPos(0, 65, 0);
        BlockPos torch = new BlockPos(3, 65, 0);
        level.setBlockAndUpdate(torch, Blocks.TORCH.defaultBlockState());
        Player player = new Player(level);
        level.addFreshEntity(player);
        // Feet at y 64 put the lit block at y 65, which is `head`.
        player.setPos(0.5, 64.0, 0.5);
        player.setItemSlot(EquipmentSlot.HEAD, Host.stack(Items.DIAMOND_HELMET, ModEnchantments.MINERS_LANTERN, 1));
        Minecraft.getInstance().tick();
        assertEquals(15, level.getLightEngine().getBlockLight(head));
        // Moves onto the torch column, so the old position has to go dark, which the next checks
        // show.
        player.setPos(3.5, 64.0, 0.5);
        Minecraft.getInstance().tick();
        assertEquals(0, level.getLightEngine().getBlockLight(head));
        // The lantern's 15 beats the torch's 14, because the larger of the two is kept.
        assertEquals(15, level.getLightEngine().getBlockLight(torch));
        player.setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY);
        Minecraft.getInstance().tick();
        // Once the helmet is off, the torch's own 14 is back.
        assertEquals(14, level.getLightEngine().getBlockLight(torch));
        // Clears the global level and ticks once more, so the next test starts with no client
        // level.
        Minecraft.getInstance().level = null;
        Minecraft.getInstance().tick();
    }
}
