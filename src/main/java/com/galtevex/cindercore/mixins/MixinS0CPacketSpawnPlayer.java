/*
 * Reads and replaces the currentItem field of a player spawn packet; PacketTest reads it after
 * sending to check the held item's fallback id.
 */
package com.galtevex.cindercore.mixins;

import net.minecraft.network.play.server.S0CPacketSpawnPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(S0CPacketSpawnPlayer.class)
public interface MixinS0CPacketSpawnPlayer {
    @Accessor("currentItem")
    int get_item_ID();

    @Accessor("currentItem")
    void set_item_ID(int item_id);
}
