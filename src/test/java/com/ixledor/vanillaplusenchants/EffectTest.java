/*
 * Drives a server player in a new level through ticks, hurts, kills and break-speed reads, and
 * checks each enchantment effect the loaded mod applies. Before each test `start` reloads the mod
 * with every enchantment switched on and builds a new level and player on those registries, so no
 * equipment or attribute carries over between tests. Attribute checks go through `tickAndRead`,
 * because the asserted values only show up after a tick. Damage and kill checks call `hurt`
 * directly and then read health or the dropped item entities.
 */
package com.ixledor.vanillaplusenchants;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** J5, J6, J14-J21: ticks, break speed, damage and kills through the loaded mod. */
class EffectTest {
    /**
     * Replaced before every test; `level` is built on the registries of the load that `start` has
     * just done.
     */
    private ServerLevel level;
    private ServerPlayer player;

    @BeforeEach
    void start() throws Exception {
        // Has to run before `Host.level()`, which reads the registries this load stores.
        Host.start();
        level = Host.level();
        player = new ServerPlayer(level);
    }

    /**
     * Ticks once and then reads, so an equipment change made just before is reflected in the value
     * that comes back.
     */
    private double tickAndRead(Attribute attribute) {
        player.tick();
        return player.getAttribute(attribute).getValue();
    }

    /** J14, with J17's slowdown: boots x 1.3 at level 2, stacking with Nourish's x 0.94, gone when taken off. */
    @Test
    void sprintAndNourishScaleMovementSpeed() {
        player.setItemSlot(EquipmentSlot.FEET, Host.stack(Items.DIAMOND_BOOTS, ModEnchantments.SPRINT, 2));
        // Base speed 0.1 times 1.3 gives 0.13.
        assertEquals(0.13, tickAndRead(Attributes.MOVEMENT_SPEED), 1e-9);
        player.setItemSlot(EquipmentSlot.CHEST, Host.stack(Items.DIAMOND_CHESTPLATE, ModEnchantments.NOURISH, 1));
        // The two factors multiply: 0.1 × 1.3 × 0.94 = 0.1222.
        assertEquals(0.1 * 1.3 * 0.94, tickAndRead(Attributes.MOVEMENT_SPEED), 1e-9);
        player.setItemSlot(EquipmentSlot.FEET, ItemStack.EMPTY);
        // With the boots off only Nourish stays, 0.1 × 0.94 = 0.094, so the Sprint factor has to
        // be removed and not left on the player.
        assertEquals(0.094, tickAndRead(Attributes.MOVEMENT_SPEED), 1e-9);
        player.setItemSlot(EquipmentSlot.CHEST, ItemStack.EMPTY);
        assertEquals(0.1, tickAndRead(Attributes.MOVEMENT_SPEED), 1e-9);
    }

    /** J15: block reach is 6 + level while the tool is held. */
    @Test
    void reachExtendsInteractionRangeWhileHeld() {
        player.setItemSlot(EquipmentSlot.MAINHAND, Host.stack(Items.DIAMOND_PICKAXE, ModEnchantments.REACH, 2));
        // 6 + level 2 = 8; the empty hand at the next check brings back the base of 4.5.
        assertEquals(8.0, tickAndRead(Attributes.BLOCK_INTERACTION_RANGE), 1e-9);
        player.setItemSlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
        assertEquals(4.5, tickAndRead(Attributes.BLOCK_INTERACTION_RANGE), 1e-9);
    }

    /** J16: +1 air on four ticks of five, never past the maximum. */
    @Test
    void aquaLungRefillsAir() {
        player.setItemSlot(EquipmentSlot.HEAD, Host.stack(Items.DIAMOND_HELMET, ModEnchantments.AQUA_LUNG, 1));
        player.setAirSupply(200);
        // Ten ticks are two cycles of five, each adding 4, so 200 becomes 208.
        for (int i = 0; i < 10; i++) player.tick();
        assertEquals(208, player.getAirSupply());
        player.setAirSupply(298);
        // 298 plus up to 8 would pass the maximum, so the air supply stops at 300.
        for (int i = 0; i < 10; i++) player.tick();
        assertEquals(300, player.getAirSupply());
    }

    /** J17: +2 food every 80 ticks while hungry, capped at 20. */
    @Test
    void nourishFeedsEveryEightyTicks() {
        player.setItemSlot(EquipmentSlot.CHEST, Host.stack(Items.DIAMOND_CHESTPLATE, ModEnchantments.NOURISH, 1));
        player.getFoodData().setFoodLevel(10);
        // After 79 ticks food is unchanged; the 80th tick adds 2, so 10 becomes 12.
        for (int i = 0; i < 79; i++) player.tick();
        assertEquals(10, player.getFoodData().getFoodLevel());
        player.tick();
        assertEquals(12, player.getFoodData().getFoodLevel());
        player.getFoodData().setFoodLevel(19);
        // 19 + 2 would be 21, and the cap holds it at 20.
        for (int i = 0; i < 80; i++) player.tick();
        assertEquals(20, player.getFoodData().getFoodLevel());
    }

    /** J18 and J19: step height +1; jump +0.045 at level 1 and +0.13 from level 2. */
    @Test
    void stepAssistAndJumpRaiseTheirAttributes() {
        player.setItemSlot(EquipmentSlot.FEET, Host.stack(Items.DIAMOND_BOOTS, ModEnchantments.STEP_ASSIST, 1));
        // Base step height 0.6 + 1 = 1.6.
        assertEquals(1.6, tickAndRead(Attributes.STEP_HEIGHT), 1e-9);
        player.setItemSlot(EquipmentSlot.FEET, Host.stack(Items.DIAMOND_BOOTS, ModEnchantments.JUMP, 1));
        // Swapping to Jump boots takes Step Assist's bonus off again; this tick also applies the
        // jump bonus read on the next line without another tick.
        assertEquals(0.6, tickAndRead(Attributes.STEP_HEIGHT), 1e-9);
        assertEquals(0.465, player.getAttribute(Attributes.JUMP_STRENGTH).getValue(), 1e-9);
        player.setItemSlot(EquipmentSlot.FEET, Host.stack(Items.DIAMOND_BOOTS, ModEnchantments.JUMP, 3));
        // 0.42 + 0.13 = 0.55 at level 3, the same bonus as level 2.
        assertEquals(0.55, tickAndRead(Attributes.JUMP_STRENGTH), 1e-9);
        player.setItemSlot(EquipmentSlot.FEET, ItemStack.EMPTY);
        assertEquals(0.42, tickAndRead(Attributes.JUMP_STRENGTH), 1e-9);
    }

    /** J20: Haste 3 breaks 1.6 times as fast. */
    @Test
    void hasteRaisesBreakSpeed() {
        player.setItemSlot(EquipmentSlot.MAINHAND, Host.stack(Items.DIAMOND_PICKAXE, ModEnchantments.HASTE, 3));
        // 8.0 is this pickaxe's speed on stone without Haste, as the switched-off case in
        // `TableAnvilLootTest` shows.
        assertEquals(8.0F * 1.6F, player.getDigSpeed(Blocks.STONE.defaultBlockState(), BlockPos.ZERO), 1e-5);
    }

    /**
     * The source has no causing entity, so the mod's handlers see no attacker.
     */
    private static DamageSource damage(ResourceKey<DamageType> type) {
        return new DamageSource(type, null);
    }

    /** J21: fire is cancelled and put out; lava and hot floors still hurt; without the chest piece fire hurts. */
    @Test
    void fireproofStopsFireButNotLava() {
        player.setItemSlot(EquipmentSlot.CHEST, Host.stack(Items.DIAMOND_CHESTPLATE, ModEnchantments.FIREPROOF, 1));
        // Lit first so the test can check that a cancelled fire hit also sets the fire ticks to 0.
        player.setRemainingFireTicks(100);
        // `false` means the hit was cancelled.
        assertFalse(player.hurt(damage(DamageTypes.ON_FIRE), 1.0F));
        assertFalse(player.hurt(damage(DamageTypes.IN_FIRE), 1.0F));
        assertEquals(0, player.getRemainingFireTicks());
        assertTrue(player.hurt(damage(DamageTypes.LAVA), 4.0F));
        assertTrue(player.hurt(damage(DamageTypes.HOT_FLOOR), 1.0F));
        player.setItemSlot(EquipmentSlot.CHEST, ItemStack.EMPTY);
        assertTrue(player.hurt(damage(DamageTypes.IN_FIRE), 1.0F));
        // 20 less 4 for lava, 1 for the hot floor and 1 for the unprotected fire hit leaves 14.
        assertEquals(14.0F, player.getHealth());
    }

    /** J5: a kill with Lifesteal 3 heals the killer 6; a kill with no living killer heals nobody. */
    @Test
    void lifestealHealsTheKiller() {
        player.setItemSlot(EquipmentSlot.MAINHAND, Host.stack(Items.DIAMOND_SWORD, ModEnchantments.LIFESTEAL, 3));
        player.setHealth(10.0F);
        // 30 damage kills the zombie, and the player is the attacker, so health goes from 10 to 10
        // + 6.
        EntityType.ZOMBIE.create(level).hurt(new DamageSource(DamageTypes.PLAYER_ATTACK, player), 30.0F);
        assertEquals(16.0F, player.getHealth());
        // This zombie holds the Lifesteal sword itself but dies to a source with no entity, so
        // nobody heals and health stays at 16.
        LivingEntity zombie = EntityType.ZOMBIE.create(level);
        zombie.setItemSlot(EquipmentSlot.MAINHAND, player.getMainHandItem());
        zombie.hurt(damage(DamageTypes.GENERIC), 30.0F);
        assertEquals(16.0F, player.getHealth());
    }

    /** J6: zombies drop heads at about 0.03 + 0.04 x 3 = 0.15 with Beheading 3; pigs have none. */
    @Test
    void beheadingDropsHeadsAtItsChance() {
        player.setItemSlot(EquipmentSlot.MAINHAND, Host.stack(Items.DIAMOND_SWORD, ModEnchantments.BEHEADING, 3));
        DamageSource hit = new DamageSource(DamageTypes.PLAYER_ATTACK, player);
        // 2000 zombies give about 300 expected heads, enough for the tolerance below.
        for (int i = 0; i < 2000; i++) {
            EntityType.ZOMBIE.create(level).hurt(hit, 30.0F);
            EntityType.PIG.create(level).hurt(hit, 30.0F);
        }
        long heads = level.getEntitiesOfClass(ItemEntity.class).stream().filter(e -> e.getItem().is(Items.ZOMBIE_HEAD)).count();
        // Every item entity must be a zombie head, so pigs drop no head and no kill here drops
        // anything else.
        assertEquals(heads, level.getEntitiesOfClass(ItemEntity.class).size());
        // A tolerance of 0.03 accepts 240 to 360 heads out of 2000.
        assertEquals(0.15, heads / 2000.0, 0.03);
    }
}
