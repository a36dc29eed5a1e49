/*
 * Declares two static helpers: one builds an entity spawning packet for a player, the other finds
 * an entity registration by ID. As written, both only throw UnsupportedOperationException, so
 * calling them here fails.
 */
package com.galtevex.cindercore.interfaces;

import cpw.mods.fml.common.registry.EntityRegistry;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.Packet;

public interface IFMLNetworkHandlerMixin {
    public static Packet getEntitySpawningPacket(Entity entity, final EntityPlayerMP player) {
        throw new UnsupportedOperationException("This method should be implemented in a mixin");
    }

    public static EntityRegistry.EntityRegistration get_entity_registration_by_entity_id(final int entityId) {
        throw new UnsupportedOperationException("This method should be implemented in a mixin");
    }
}
