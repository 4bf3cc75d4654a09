package com.ixledor.vanillaplusenchants;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Per-enchant on/off config. Each key is the enchantment's resource path
 * ({@code auto_smelt}, {@code lumberjack}, ...).
 *
 * <p>The file lives at {@code config/vanillaplusenchants.cfg} and is created on first launch
 * with every enchantment defaulted to enabled.
 */
public final class VpeConfig {

    private static final Logger LOGGER = LoggerFactory.getLogger("VanillaPlusEnchants/Config");
    private static final String FILE_NAME = "vanillaplusenchants.cfg";

    /** Every enchantment id we know about; written to the config in this order. */
    private static final String[] ENCHANTS = {
        "auto_smelt", "lumberjack", "bulldozer", "excavator", "vein_miner", "magnet",
        "wisdom", "reach", "haste", "miners_lantern", "aqua_lung", "fireproof",
        "sprint", "nourish", "step_assist", "jump", "lifesteal", "beheading"
    };

    /** In-memory on/off table. Defaulted to all-enabled in case the config file fails to load. */
    private static final Map<String, Boolean> ENABLED = new LinkedHashMap<>();
    static {
        // The LinkedHashMap keeps ENCHANTS order, and that order is used when writing the file.
        for (String id : ENCHANTS) ENABLED.put(id, true);
    }

    private VpeConfig() {}

    /**
     * True if the named enchantment is enabled. Unknown ids default to true.
     */
    public static boolean isEnabled(String enchantPath) {
        // Ids absent from the table, including misspelt ones, count as enabled.
        return ENABLED.getOrDefault(enchantPath, Boolean.TRUE);
    }

    /**
     * Reads {@code configDir/vanillaplusenchants.cfg} into {@link #ENABLED} and rewrites the
     * file with the full canonical list. Missing entries keep their current value; unknown keys are
     * ignored.
     */
    public static synchronized void load(Path configDir) {
        Path file = configDir.resolve(FILE_NAME);
        try {
            // The file is read before the rewrite so user values survive. The rewrite drops
            // comments, unknown keys and unparsable lines, leaving one "Display Name: value" line
            // per enchantment.
            if (Files.exists(file)) read(file);
            Files.createDirectories(configDir);
            write(file);
            LOGGER.info("Loaded enchant config from {}", file);
        } catch (IOException e) {
            // If reading fails partway, entries read before the failure keep their new values.
            LOGGER.error("Failed to read/write {} \u2014 using defaults (all enchants enabled)", file, e);
        }
    }

    private static void read(Path file) throws IOException {
        for (String raw : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            String line = raw.trim();
            // Only whole-line comments are recognised. A trailing comment becomes part of the
            // value and fails to parse.
            if (line.isEmpty() || line.startsWith("#") || line.startsWith("//")) continue;
            // Accept both `key: value` and `key=value` so users can write either form.
            int sep = indexOfSeparator(line);
            if (sep < 0) continue;
            // Normalising lets "Miners Lantern", "miners-lantern" and "miners_lantern" all match
            // the same entry.
            String key = normaliseKey(line.substring(0, sep));
            String value = line.substring(sep + 1).trim().toLowerCase(Locale.ROOT);
            if (!ENABLED.containsKey(key)) continue;
            // An unrecognised value keeps the current setting. For duplicate keys, the last line
            // wins.
            ENABLED.put(key, parseBool(value, ENABLED.get(key)));
        }
    }

    private static void write(Path file) throws IOException {
        List<String> lines = new ArrayList<>();
        lines.add("# VanillaPlus Enchants - enchantment toggles.");
        lines.add("# Set an enchant to false to disable it: its effect stops working AND it can no");
        lines.add("# longer be obtained from the enchanting table. Accepts true/false (case-insensitive).");
        lines.add("# Changes apply on game/server restart.");
        lines.add("");
        for (Map.Entry<String, Boolean> e : ENABLED.entrySet()) {
            lines.add(displayName(e.getKey()) + ": " + e.getValue());
        }
        Files.write(file, lines, StandardCharsets.UTF_8);
    }

    /** Returns the index of the first `:` or `=` on the line, whichever comes first. */
    private static int indexOfSeparator(String line) {
        int colon = line.indexOf(':');
        int equals = line.indexOf('=');
        if (colon < 0) return equals;
        if (equals < 0) return colon;
        // For "a=b:c" the separator is '=', so a value may contain the other separator character.
        return Math.min(colon, equals);
    }

    /** Lowercases and replaces spaces/hyphens with underscores so `Wisdom` -> `wisdom`,
     *  `Miners Lantern` -> `miners_lantern`. */
    private static String normaliseKey(String raw) {
        return raw.trim().toLowerCase(Locale.ROOT).replace(' ', '_').replace('-', '_');
    }

    /** Inverse of normaliseKey: `miners_lantern` -> `Miners Lantern`. */
    private static String displayName(String path) {
        StringBuilder sb = new StringBuilder();
        for (String part : path.split("_")) {
            // Consecutive or edge underscores yield empty parts, which are skipped.
            if (part.isEmpty()) continue;
            if (sb.length() > 0) sb.append(' ');
            sb.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        return sb.toString();
    }

    private static boolean parseBool(String value, boolean fallback) {
        return switch (value) {
            case "true",  "1", "yes", "on",  "enabled"  -> true;
            case "false", "0", "no",  "off", "disabled" -> false;
            default -> fallback;
        };
    }
}
