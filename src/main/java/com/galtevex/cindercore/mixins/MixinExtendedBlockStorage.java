/*
 * Exposes the blockRefCount and tickRefCount fields of a chunk section as a getter and setter pair
 * each, generated onto ExtendedBlockStorage by Mixin's accessor mechanism.
 */
package com.galtevex.cindercore.mixins;

import net.minecraft.world.chunk.storage.ExtendedBlockStorage;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(ExtendedBlockStorage.class)
public interface MixinExtendedBlockStorage {
    @Accessor("blockRefCount")
    int getBlockRefCount();

    @Accessor("blockRefCount")
    void setBlockRefCount(int count);

    @Accessor("tickRefCount")
    int getTickRefCount();

    @Accessor("tickRefCount")
    void setTickRefCount(int count);
}
