package com.ixledor.vanillaplusenchants;

/**
 * Holds the current Wisdom XP multiplier for the duration of a block break; it is reset to 1
 * afterwards.
 */
public final class WisdomContext {

    /**
     * The value is per thread, so a factor set during one break never reaches another thread. It
     * defaults to 1.
     */
    private static final ThreadLocal<Float> FACTOR = ThreadLocal.withInitial(() -> 1.0f);

    private WisdomContext() {
    }

    public static void set(float factor) {
        FACTOR.set(factor);
    }

    public static void clear() {
        FACTOR.set(1.0f);
    }

    /** Scales a vanilla base XP value by the active Wisdom factor (identity when no Wisdom). */
    public static int scale(int amount) {
        float factor = FACTOR.get();
        // Example: 3 XP at Wisdom 1 (factor 1.5) becomes round(4.5) = 5.
        return factor == 1.0f ? amount : Math.round(amount * factor);
    }
}
