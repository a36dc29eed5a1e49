/*
 * Exposes a single block change packet's coordinates, which are read-only, and its block, which
 * can be replaced; PacketTest checks that the block becomes the fallback while z keeps its value.
 */
package com.galtevex.cindercore.mixins;

import net.minecraft.block.Block;
import net.minecraft.network.play.server.S23PacketBlockChange;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(S23PacketBlockChange.class)
public interface MixinS23PacketBlockChange {
    @Accessor("x")
    int get_x();

    @Accessor("y")
    int get_y();

    @Accessor("z")
    int get_z();

    @Accessor("block")
    Block get_block();

    @Accessor("block")
    void set_block(Block block);
}
