/*
 * Reads and replaces the raw record bytes of a multi-block change packet; PacketTest decodes each
 * record as two shorts: the packed position, then the block id shifted left four bits plus the
 * metadata.
 */
package com.galtevex.cindercore.mixins;

import net.minecraft.network.play.server.S22PacketMultiBlockChange;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(S22PacketMultiBlockChange.class)
public interface MixinS22PacketMultiBlockChange {
    @Accessor("blockData")
    byte[] get_block_data_array();

    @Accessor("blockData")
    void set_block_data_array(byte[] block_data);
}
