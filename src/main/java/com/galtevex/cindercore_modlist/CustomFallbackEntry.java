package com.galtevex.cindercore_modlist;

/**
 * A fallback of a custom type (such as "banner"), registered for a mod's name and version.
 */
public class CustomFallbackEntry extends FallbackEntry {
    public final String type;

    public CustomFallbackEntry(int original_id, int fallback_id, String type, String mod_name, String mod_version) {
        super(original_id, fallback_id, mod_name, mod_version);
        this.type = type;
    }
}
