package com.ixledor.vanillaplusenchants;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLPaths;

/**
 * Main mod class for the "VanillaPlus Enchants" pack.
 *
 * <p>See {@link ModEnchantments} for the resource-key constants of the enchantments and
 * {@link MiningEnchantEvents} for lumberjack, bulldozer, excavator and vein_miner.
 *
 * <p>Per-enchant on/off switches: {@code config/vanillaplusenchants.cfg}.
 */
@Mod(VanillaPlusEnchants.MODID)
public class VanillaPlusEnchants {
    /**
     * Namespace of every enchantment key and of the event subscriber. Changing it renames all
     * enchantment ids.
     */
    public static final String MODID = "vanillaplusenchants";

    /**
     * The config is read once here, so edits to the file take effect only after a restart.
     */
    public VanillaPlusEnchants(IEventBus eventBus, ModContainer modContainer) {
        // Load the user's config (creates the default file on first run).
        VpeConfig.load(FMLPaths.CONFIGDIR.get());
    }
}
