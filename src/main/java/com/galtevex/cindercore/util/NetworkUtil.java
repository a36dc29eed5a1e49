/*
 * Builds the spawn packet sent to a given player for a mod entity, using the per-player maps that
 * CinderCore keeps by player UUID. If the player has a non-empty custom fallback map, a copy of
 * the entity is rewritten by PacketInterceptor, so the live entity is not changed. The mod entity
 * id can then be remapped through the player's entity fallback map, and the packet is produced on
 * the server side of a channel pair fetched once and cached.
 */
package com.galtevex.cindercore.util;

import com.google.common.collect.BiMap;
import com.galtevex.cindercore.CinderCore;
import com.galtevex.cindercore.mixins.EntityRegistryAccessor;
import com.galtevex.cindercore.mixins.FMLNetworkHandlerAccessor;
import com.galtevex.cindercore.network.PacketInterceptor;

import cpw.mods.fml.common.network.FMLEmbeddedChannel;
import cpw.mods.fml.common.network.internal.FMLMessage;
import cpw.mods.fml.common.registry.EntityRegistry;
import cpw.mods.fml.relauncher.Side;

import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityList;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.Packet;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.WorldServer;

public class NetworkUtil {
	public static Packet getEntitySpawningPacket(Entity entity, EntityPlayerMP player) {
		UUID uuid = player.func_110124_au();
		Map<String, Map<Integer, Integer>> custom_fallback_map = CinderCore.getCustomFallbackMap(uuid);
		if (custom_fallback_map != null && !custom_fallback_map.isEmpty()) {
			// deepCopy can hand back the original entity, in which case the interceptor works on
			// the live entity.
			entity = deepCopy(entity);
			PacketInterceptor.process_custom_entity(entity, uuid);
		}
		EntityRegistry.EntityRegistration er = EntityRegistry.instance().lookupModSpawn(entity.getClass(), false);
		// Entities with no mod registration, or ones using vanilla spawning, get null, so no
		// packet is built here.
		if (er != null && !er.usesVanillaSpawning()) {
			Map<Integer, Integer> fallback_map = CinderCore.getEntityFallbackMap(uuid);
			int entity_ID = er.getModEntityId();
			if (fallback_map != null && fallback_map.containsKey(entity_ID)) {
				// For example, if the map sends id 5 to 2, the registration whose mod entity id is
				// 2 is used for the packet.
				int fallback_ID = fallback_map.get(entity_ID);
				EntityRegistry.EntityRegistration fallback_er = get_entity_registration_by_entity_id(fallback_ID);
				// A vanilla fallback id has no mod registration, so the entity's own one is kept.
				er = fallback_er != null ? fallback_er : er;
			}
			return getChannelPair().get(Side.SERVER).generatePacketFrom(new FMLMessage.EntitySpawnMessage(er, entity, er.getContainer()));
		} else {
			return null;
		}
	}

	/**
	 * Scans all registrations linearly and returns the first whose mod entity id matches, in the
	 * map's iteration order; it returns null when none match.
	 */
	public static EntityRegistry.EntityRegistration get_entity_registration_by_entity_id(int entityId) {
		EntityRegistryAccessor accessor = (EntityRegistryAccessor) EntityRegistry.instance();
		BiMap<Class<? extends Entity>, EntityRegistry.EntityRegistration> entityClassRegistrations =
				accessor.getEntityClassRegistrations();
		for (EntityRegistry.EntityRegistration registration : entityClassRegistrations.values()) {
			if (registration.getModEntityId() == entityId) {
				return registration;
			}
		}
		return null;  // Entity ID not found
	}

	/**
	 * Filled on first use by getChannelPair and reused after that.
	 */
	private static EnumMap<Side, FMLEmbeddedChannel> channelPair;

	private static EnumMap<Side, FMLEmbeddedChannel> getChannelPair() {
		if (channelPair == null) {
			channelPair = FMLNetworkHandlerAccessor.getChannelPair();
		}
		return channelPair;
	}

	public static Entity deepCopy(Entity entity) {
		MinecraftServer minecraftserver = MinecraftServer.func_71276_C();
		WorldServer worldserver = minecraftserver.func_71218_a(entity.field_71093_bK);
		if (worldserver == null) return entity;    // no world? Nothing can be done really
		// The new entity is created from whatever EntityList.func_75621_b returns for the
		// original, in the world found above.
		Entity new_entity = EntityList.func_75620_a(EntityList.func_75621_b(entity), worldserver);
		if (new_entity == null) return entity;     // the copy could not be created, so keep the original entity
		new_entity.func_82141_a(entity, true);  // clones all entity fields (excluding ID, predefined set in entity instantiation)
		// Give the copy the original entity's ID
		new_entity.func_145769_d(entity.func_145782_y());
		return new_entity;
	}
}
