// Stand-in for NeoForge/FML 21.x, written for this build from its callers; not NeoForge's code.
package net.neoforged.fml;

public class ModContainer {
    public ModContainer(String modId) {
    }
}
