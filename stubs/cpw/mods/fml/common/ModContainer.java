// Stand-in for FML's ModContainer: a loaded mod, its id, version and instance.
package cpw.mods.fml.common;

public class ModContainer {
    private final String modId;
    private final String version;
    private final Object mod;

    public ModContainer(String modId, String version, Object mod) {
        this.modId = modId;
        this.version = version;
        this.mod = mod;
    }

    public String getModId() {
        return modId;
    }

    public String getVersion() {
        return version;
    }

    public Object getMod() {
        return mod;
    }
}
