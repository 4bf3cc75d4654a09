/*
 * Holds one registry key per enchantment, each built by key from the mod id namespace and a path
 * name, so the path for LUMBERJACK becomes vanillaplusenchants:lumberjack in the enchantment
 * registry. MiningEnchantEvents passes these keys to EnchantUtil.getLevel to read a tool's level
 * for each enchantment.
 */
package com.ixledor.vanillaplusenchants;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.enchantment.Enchantment;

/**
 * Resource keys for the 18 enchantments of this mod. Use as
 * {@code ModEnchantments.LUMBERJACK} etc. when applying or testing for enchants in code.
 */
public final class ModEnchantments {

    /**
     * Each path here also appears in VpeConfig's ENCHANTS array; if a path is renamed in only one
     * place, isEnabled falls back to true for the new name and the config file never lists it.
     */
    public static final ResourceKey<Enchantment> AUTO_SMELT     = key("auto_smelt");
    public static final ResourceKey<Enchantment> LUMBERJACK     = key("lumberjack");
    public static final ResourceKey<Enchantment> BULLDOZER      = key("bulldozer");
    public static final ResourceKey<Enchantment> EXCAVATOR      = key("excavator");
    public static final ResourceKey<Enchantment> VEIN_MINER     = key("vein_miner");
    public static final ResourceKey<Enchantment> MAGNET         = key("magnet");
    public static final ResourceKey<Enchantment> WISDOM         = key("wisdom");
    public static final ResourceKey<Enchantment> REACH          = key("reach");
    public static final ResourceKey<Enchantment> HASTE          = key("haste");
    public static final ResourceKey<Enchantment> MINERS_LANTERN = key("miners_lantern");
    public static final ResourceKey<Enchantment> AQUA_LUNG      = key("aqua_lung");
    public static final ResourceKey<Enchantment> FIREPROOF      = key("fireproof");
    public static final ResourceKey<Enchantment> SPRINT         = key("sprint");
    public static final ResourceKey<Enchantment> NOURISH        = key("nourish");
    public static final ResourceKey<Enchantment> STEP_ASSIST    = key("step_assist");
    public static final ResourceKey<Enchantment> JUMP           = key("jump");
    public static final ResourceKey<Enchantment> LIFESTEAL      = key("lifesteal");
    public static final ResourceKey<Enchantment> BEHEADING      = key("beheading");

    /**
     * Builds a key that only names the registry entry; no enchantment is created here.
     */
    private static ResourceKey<Enchantment> key(String name) {
        return ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.fromNamespaceAndPath(VanillaPlusEnchants.MODID, name));
    }

    /**
     * Private so the class is never instantiated and serves only as a holder for constants.
     */
    private ModEnchantments() {}
}
