/*
 * Reads and replaces the block carried by a block action packet, which PacketTest expects to come
 * out as the fallback block.
 */
package com.galtevex.cindercore.mixins;

import net.minecraft.block.Block;
import net.minecraft.network.play.server.S24PacketBlockAction;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(S24PacketBlockAction.class)
public interface MixinS24PacketBlockAction {
    @Accessor("block")
    Block get_block();

    @Accessor("block")
    void set_block(Block block);
}
