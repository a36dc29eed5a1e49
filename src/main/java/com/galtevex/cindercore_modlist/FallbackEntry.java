package com.galtevex.cindercore_modlist;

/**
 * A registered fallback: the original id, its fallback id, and the mod (name and version) it was registered
 * for.
 */
public class FallbackEntry {
    public final int id;
    public final int fallback_id;
    public final String mod_name;
    public final String mod_version;

    public FallbackEntry(int id, int fallback_id, String mod_name, String mod_version) {
        this.id = id;
        this.fallback_id = fallback_id;
        this.mod_name = mod_name;
        this.mod_version = mod_version;
    }
}
