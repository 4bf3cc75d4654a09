/*
 * Each client tick, after the tick, builds a map from packed block position to luminance for every
 * player in the level whose head item has Miner's Lantern. It compares that map with the one held
 * in DynamicLightStore, and on any difference replaces the stored map and re-checks light only at
 * positions whose value appeared, vanished or changed.
 */
package com.ixledor.vanillaplusenchants.client;

import com.ixledor.vanillaplusenchants.DynamicLightStore;
import com.ixledor.vanillaplusenchants.EnchantUtil;
import com.ixledor.vanillaplusenchants.ModEnchantments;
import com.ixledor.vanillaplusenchants.VanillaPlusEnchants;

import it.unimi.dsi.fastutil.longs.Long2IntOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.lighting.LevelLightEngine;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

/**
 * Client-side: scans the level's players for a Miner's Lantern helmet and publishes a light-source
 * position map to {@link DynamicLightStore}. Only positions that actually changed are re-checked,
 * so a stationary player costs zero light-engine work.
 */
@EventBusSubscriber(modid = VanillaPlusEnchants.MODID, value = Dist.CLIENT)
public final class DynamicLightClient {

    private static final int LANTERN_LUMINANCE = 15;

    private DynamicLightClient() {
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        ClientLevel level = Minecraft.getInstance().level;
        if (level == null) {
            // With no level loaded the stored map is emptied, but only when it still holds
            // entries, so world-less ticks do no repeated replacing.
            if (!DynamicLightStore.snapshot().isEmpty()) DynamicLightStore.replace(new Long2IntOpenHashMap());
            return;
        }

        RegistryAccess registries = level.registryAccess();
        Long2IntOpenHashMap desired = new Long2IntOpenHashMap();

        // A Miner's Lantern lights the block above the player's feet (head height).
        for (Player player : level.players()) {
            int lvl = EnchantUtil.getLevel(registries, ModEnchantments.MINERS_LANTERN,
                    player.getItemBySlot(EquipmentSlot.HEAD));
            if (lvl > 0) {
                long pos = player.blockPosition().above().asLong();
                // get returns 0 for an absent key, so the first player at a position stores 15 and
                // any later player sharing that position leaves the larger value in place.
                if (LANTERN_LUMINANCE > desired.get(pos)) desired.put(pos, LANTERN_LUMINANCE);
            }
        }

        Long2IntOpenHashMap current = DynamicLightStore.snapshot();
        if (desired.equals(current)) return;

        // Example: a player's head position moves from A to B, so current is {A:15} and desired is
        // {B:15}; A reads 0 in desired and B reads 0 in current, so both land in the set and are
        // re-checked.
        LongOpenHashSet changed = new LongOpenHashSet();
        for (long pos : current.keySet()) {
            if (desired.get(pos) != current.get(pos)) changed.add(pos);
        }
        for (long pos : desired.keySet()) {
            if (current.get(pos) != desired.get(pos)) changed.add(pos);
        }

        // The new map is published before any checkBlock call is made.
        DynamicLightStore.replace(desired);

        LevelLightEngine lightEngine = level.getLightEngine();
        for (long pos : changed) {
            lightEngine.checkBlock(BlockPos.of(pos));
        }
    }
}
