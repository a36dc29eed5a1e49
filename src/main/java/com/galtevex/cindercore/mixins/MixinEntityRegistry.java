/*
 * Empty abstract mixin on EntityRegistry that applies the EntityRegistryAccessor interface to it.
 */
package com.galtevex.cindercore.mixins;

import cpw.mods.fml.common.registry.EntityRegistry;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(EntityRegistry.class)
public abstract class MixinEntityRegistry implements EntityRegistryAccessor {
}
