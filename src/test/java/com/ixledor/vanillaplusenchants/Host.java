/*
 * Loads the mod for tests and builds levels, players and enchanted stacks on the registries that
 * load produced. `start` writes a config with every enchantment on plus any override lines, then
 * `load` runs the loader and stores its registries in a static field. Every other helper reads
 * that field, so one of these two must run first, and each new load replaces what the earlier
 * stacks and levels were built on.
 */
package com.ixledor.vanillaplusenchants;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.neoforged.fml.ModLoader;

/** Starts the mod through the stand-in loader and builds worlds on the registries it loaded. */
final class Host {
    /**
     * Null until the first load; each later load overwrites it.
     */
    static RegistryAccess registries;

    private Host() {}

    /** A start on a new game directory whose config has every enchantment on, then these lines. */
    static ModLoader.LoadedMod start(String... configLines) throws Exception {
        // A new temporary directory each time, so a config from an earlier start is never read.
        Path gameDir = Files.createTempDirectory("vpe-game");
        List<String> lines = new ArrayList<>();
        // Writes one `path: true` line for each public field; each must be a static `ResourceKey`,
        // since the field is read with a null owner and then cast.
        for (Field field : ModEnchantments.class.getFields()) {
            lines.add(((ResourceKey<?>) field.get(null)).location().getPath() + ": true");
        }
        // Override lines come after the defaults; a later line for the same id wins, so "haste:
        // false" replaces "haste: true".
        lines.addAll(List.of(configLines));
        Files.createDirectories(gameDir.resolve("config"));
        Files.write(gameDir.resolve("config/vanillaplusenchants.cfg"), lines);
        return load(gameDir);
    }

    static ModLoader.LoadedMod load(Path gameDir) throws Exception {
        // Stores the registries before returning; `holder`, `stack` and `level` all read them.
        ModLoader.LoadedMod mod = ModLoader.load(gameDir);
        registries = mod.registries();
        return mod;
    }

    static Holder<Enchantment> holder(ResourceKey<Enchantment> key) {
        // Throws when the key is not in the current registry.
        return registries.registryOrThrow(Registries.ENCHANTMENT).getHolderOrThrow(key);
    }

    static ItemStack stack(Item item, ResourceKey<Enchantment> key, int level) {
        ItemStack stack = new ItemStack(item);
        stack.enchant(holder(key), level);
        return stack;
    }

    static ServerLevel level() {
        // Fixed seed 42.
        return new ServerLevel(new MinecraftServer(registries), 42L);
    }

    static ServerPlayer player(ServerLevel level, EquipmentSlot slot, ItemStack item) {
        ServerPlayer player = new ServerPlayer(level);
        player.setItemSlot(slot, item);
        return player;
    }
}
