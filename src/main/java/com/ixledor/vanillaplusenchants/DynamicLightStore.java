package com.ixledor.vanillaplusenchants;

import it.unimi.dsi.fastutil.longs.Long2IntOpenHashMap;

/**
 * Global map from packed block position to light level, replaced as a whole rather than edited.
 */
public final class DynamicLightStore {
    // Packed block pos -> current luminance. Volatile so readers always see a whole map that was
    // swapped in by replace().
    private static volatile Long2IntOpenHashMap luminance = new Long2IntOpenHashMap();

    /**
     * Static holder; never instantiated.
     */
    private DynamicLightStore() {
    }

    public static int getLuminance(long pos) {
        // A position with no entry reads as the map's default value.
        return luminance.get(pos);
    }

    public static Long2IntOpenHashMap snapshot() {
        // Returns the live map itself, not a copy, so changes to it show up in getLuminance.
        return luminance;
    }

    public static void replace(Long2IntOpenHashMap next) {
        luminance = next;
    }
}
