/*
 * Exposes an entity metadata packet's entity id, read-only, and its list of watched objects, which
 * the setter replaces as a whole list; PacketTest reads that list to check item and banner
 * fallbacks.
 */
package com.galtevex.cindercore.mixins;

import java.util.List;

import net.minecraft.entity.DataWatcher;
import net.minecraft.network.play.server.S1CPacketEntityMetadata;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(S1CPacketEntityMetadata.class)
public interface MixinS1CPacketEntityMetadata {
    @Accessor("entityId")
    int get_entity_id();

    @Accessor("metadata")
    List<DataWatcher.WatchableObject> get_metadata();

    @Accessor("metadata")
    void set_metadata(List<DataWatcher.WatchableObject> metadata);
}
