/*
 * Gives read-only access to NibbleArray's depthBits field through a Mixin-generated getter.
 */
package com.galtevex.cindercore.mixins;

import net.minecraft.world.chunk.NibbleArray;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(NibbleArray.class)
public interface MixinNibbleArray {
    @Accessor("depthBits")
    int getDepthBits();
}
