/*
 * Mixin accessor on FML's EntityRegistry, exposing its entityClassRegistrations bimap from entity
 * class to registration through getEntityClassRegistrations.
 */
package com.galtevex.cindercore.mixins;

import com.google.common.collect.BiMap;

import cpw.mods.fml.common.registry.EntityRegistry;

import net.minecraft.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(EntityRegistry.class)
public interface EntityRegistryAccessor {
    @Accessor("entityClassRegistrations")
    BiMap<Class<? extends Entity>, EntityRegistry.EntityRegistration> getEntityClassRegistrations();
}
