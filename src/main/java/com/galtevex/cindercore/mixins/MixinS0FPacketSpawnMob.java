/*
 * Reads and rewrites a mob spawn packet's type id; PacketTest sets Walker's mod entity id here and
 * expects Runner's after sending.
 */
package com.galtevex.cindercore.mixins;

import net.minecraft.network.play.server.S0FPacketSpawnMob;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(S0FPacketSpawnMob.class)
public interface MixinS0FPacketSpawnMob {
    @Accessor("type")
    int get_id();

    @Accessor("type")
    void set_id(int id);
}
