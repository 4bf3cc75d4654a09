// Stand-in for Minecraft 1.21 (Mojang names), written for this build from its callers; not the game's code.
package net.minecraft.world.entity.ai.attributes;

public final class Attributes {
    public static final Attribute MOVEMENT_SPEED = new Attribute("movement_speed", 0.7, 0.0, 1024.0);
    public static final Attribute BLOCK_INTERACTION_RANGE = new Attribute("block_interaction_range", 4.5, 0.0, 64.0);
    public static final Attribute JUMP_STRENGTH = new Attribute("jump_strength", 0.42, 0.0, 32.0);
    public static final Attribute STEP_HEIGHT = new Attribute("step_height", 0.6, 0.0, 10.0);

    private Attributes() {}
}
