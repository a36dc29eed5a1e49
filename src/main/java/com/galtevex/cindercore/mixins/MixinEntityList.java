/*
 * Mixin accessor on EntityList exposing its classToIDMapping map from entity class to integer ID
 * through get_class_to_id_mapping.
 */
package com.galtevex.cindercore.mixins;

import java.util.Map;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityList;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(EntityList.class)
public interface MixinEntityList {
    @Accessor("classToIDMapping")
    Map<Class<? extends Entity>, Integer> get_class_to_id_mapping();
}
