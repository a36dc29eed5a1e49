/*
 * Static Mixin accessor on FMLNetworkHandler, returning its channelPair map from side to embedded
 * channel; the AssertionError body stands in until Mixin applies the accessor.
 */
package com.galtevex.cindercore.mixins;

import cpw.mods.fml.common.network.FMLEmbeddedChannel;
import cpw.mods.fml.common.network.internal.FMLNetworkHandler;
import cpw.mods.fml.relauncher.Side;

import java.util.EnumMap;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(FMLNetworkHandler.class)
public interface FMLNetworkHandlerAccessor {

    @Accessor(value = "channelPair")
    public static EnumMap<Side, FMLEmbeddedChannel> getChannelPair() { throw new AssertionError(); }
}
