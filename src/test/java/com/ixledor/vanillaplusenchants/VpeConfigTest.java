/*
 * Checks that the config file is written and read as expected: the first load creates it with
 * every enchantment on, a later load keeps the user's switches, rewrites the file in its own form,
 * and drops comments, unknown ids and bad values. The second test feeds `VpeConfig.load` a file
 * with mixed separators, key spellings and value words. Both end with `Host.start()`, so the
 * all-on config is back for later tests.
 */
package com.ixledor.vanillaplusenchants;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Both tests change the config state that `isEnabled` reads, and put it back at the end.
 */
class VpeConfigTest {

    /** J1: the first start writes the defaults; a later start keeps the user's choices and rewrites the file. */
    @Test
    void startCreatesConfigAndKeepsUserChoices() throws Exception {
        Host.start();
        Path gameDir = Files.createTempDirectory("vpe-fresh");
        Path file = gameDir.resolve("config/vanillaplusenchants.cfg");
        // No file exists in this new directory yet, so the load writes the defaults.
        Host.load(gameDir);
        List<String> created = Files.readAllLines(file);
        // One ": true" line for each of the 18 enchantments.
        assertEquals(18, created.stream().filter(line -> line.endsWith(": true")).count());
        assertTrue(created.containsAll(List.of("Auto Smelt: true", "Miners Lantern: true", "Step Assist: true")));

        // Mixes a comment, an "=" separator, "no", an unknown id and the unreadable value "maybe".
        Files.write(file, List.of("# my settings", "Miners Lantern = off", "wisdom: no", "flight: false", "haste: maybe"));
        Host.load(gameDir);
        List<String> rewritten = Files.readAllLines(file);
        // The rewrite has as many lines as the first file: the comment and the unknown id are
        // gone.
        assertEquals(created.size(), rewritten.size());
        // "off" and "no" become false; "maybe" falls back to true; keys are written back as
        // spaced, capitalised names.
        assertTrue(rewritten.containsAll(List.of("Miners Lantern: false", "Wisdom: false", "Haste: true", "Auto Smelt: true")));
        assertFalse(rewritten.stream().anyMatch(line -> line.contains("my settings") || line.contains("flight") || line.contains("maybe")));
        assertFalse(VpeConfig.isEnabled("miners_lantern"));
        assertTrue(VpeConfig.isEnabled("haste"));
        // Puts back a config with every enchantment on.
        Host.start();
    }

    /** Separators, key normalising, value words, fallback for bad values and unknown ids, last line wins. */
    @Test
    void parsingRules() throws Exception {
        // These become the earlier values that the lines in the file below override or keep.
        Host.start("sprint: false", "jump: off");
        Path dir = Files.createTempDirectory("vpe-config");
        // The file sits directly in `dir`, the directory `VpeConfig.load` is given.
        Files.write(dir.resolve("vanillaplusenchants.cfg"), List.of(
                "// comment", "VEIN-MINER=0", "Step Assist : disabled", "magnet:No", "reach = 1", "sprint: YES",
                "jump=on:extra", "no separator here", "lifesteal: false", "lifesteal: true"));
        VpeConfig.load(dir);
        // "VEIN-MINER" maps to vein_miner, and "0" means false.
        assertFalse(VpeConfig.isEnabled("vein_miner"));
        assertFalse(VpeConfig.isEnabled("step_assist"));
        assertFalse(VpeConfig.isEnabled("magnet"));
        // "1" means true.
        assertTrue(VpeConfig.isEnabled("reach"));
        // "YES" is read without regard to case and replaces the earlier false.
        assertTrue(VpeConfig.isEnabled("sprint"));
        // "=" comes before ":", so the value "on:extra" is unparsable and the earlier "off" stays.
        assertFalse(VpeConfig.isEnabled("jump"));
        // Of the two lifesteal lines, the last one, true, wins.
        assertTrue(VpeConfig.isEnabled("lifesteal"));
        // An id the config does not know reads as on.
        assertTrue(VpeConfig.isEnabled("not_an_enchant"));
        Host.start();
    }
}
