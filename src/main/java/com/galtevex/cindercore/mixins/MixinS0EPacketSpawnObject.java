/*
 * Exposes the type and data fields of an object spawn packet; in PacketTest, data holds an item id
 * that becomes the fallback id for type 70 but stays for type 2.
 */
package com.galtevex.cindercore.mixins;

import net.minecraft.network.play.server.S0EPacketSpawnObject;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(S0EPacketSpawnObject.class)
public interface MixinS0EPacketSpawnObject {
    @Accessor("type")
    int get_id();

    @Accessor("type")
    void set_id(int id);

    @Accessor("data")
    int get_item_id();

    @Accessor("data")
    void set_item_id(int item_id);
}
