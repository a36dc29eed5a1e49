/*
 * Registers fallback mappings from one ID to a substitute ID, and attaches a per-player packet
 * interceptor on the server. The registration methods resolve IDs and pass FallbackEntry or
 * CustomFallbackEntry objects to CinderCoreModlist. Entity IDs come from the FML entity registry,
 * or else from a throwaway entity built in the world at index 0. CinderCoreModlist later returns
 * the matching maps for a player's UUID. On the server, init registers PlayerEventHandler; each
 * client connection records its channel in playerChannelMap and, if that player has any fallback,
 * gets a PacketInterceptor.
 */
package com.galtevex.cindercore;

import com.galtevex.cindercore.network.PacketInterceptor;
import com.galtevex.cindercore_modlist.CinderCoreModlist;
import com.galtevex.cindercore_modlist.CustomFallbackEntry;
import com.galtevex.cindercore_modlist.FallbackEntry;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.network.FMLNetworkEvent;
import cpw.mods.fml.common.registry.EntityRegistry;

import io.netty.channel.Channel;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityList;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.World;

@Mod(modid = CinderCore.MODID, version = CinderCore.VERSION, dependencies = "required-after:spongemixins@[1.1.0,)", acceptableRemoteVersions = "*", useMetadata = true)
public class CinderCore {
    public static final String MODID = "cindercore";
    public static final String VERSION = "1.0";


    /**
     * Maps each connected player's Netty channel to that player's UUID. It is filled on connection,
     * emptied on disconnection and read through getPlayerFromChannel. A plain HashMap, so it is not
     * synchronized.
     */
    public static final Map<Channel, UUID> playerChannelMap = new HashMap<>();

    public static final boolean debug = false;


    @Mod.EventHandler
    public void init(FMLInitializationEvent event) {
        System.out.println("Cinder Core initialized");

        // Registration happens only when the effective side is the server, so a client never
        // attaches interceptors.
        if (FMLCommonHandler.instance().getEffectiveSide().isServer()) {
            FMLCommonHandler.instance().bus().register(new PlayerEventHandler());
        }
    }

    public class PlayerEventHandler {
        /**
         * Runs for every incoming client connection. An interceptor is attached when the player has
         * any item, entity or custom fallback; otherwise that player's packets pass through
         * unchanged.
         */
        @SubscribeEvent
        public void onConnectionFromClient(FMLNetworkEvent.ServerConnectionFromClientEvent event) {
            Channel channel = event.manager.channel();
            UUID uuid = ((NetHandlerPlayServer)event.handler).field_147369_b.func_110124_au();
            // Only connections handled by a play handler are recorded in the channel map.
            if (event.handler instanceof NetHandlerPlayServer) {
                playerChannelMap.put(channel, uuid);
                // The entry is dropped when the connection closes.
                channel.closeFuture().addListener(future -> playerChannelMap.remove(channel));
            }

            // Both maps come from CinderCoreModlist by UUID. Because of short-circuit evaluation,
            // the custom map is fetched in the test below only when both of these are empty.
            Map<Integer, Integer> itemFallbackMap = getItemFallbackMap(uuid);
            Map<Integer, Integer> entityFallbackMap = getEntityFallbackMap(uuid);

            // A player with no fallback of any kind skips the interceptor.
            if (uuid == null || (itemFallbackMap.isEmpty() && entityFallbackMap.isEmpty() && getCustomFallbackMap(uuid).isEmpty())) {
                return;
            }

            System.out.println("[CinderCore] Attaching packet interceptor to " + getPlayerFromChannel(channel));
            // Appended at the tail of the Netty pipeline under the name modification_handler;
            // Netty rejects a second handler with the same name on the same pipeline.
            channel.pipeline().addLast("modification_handler", new PacketInterceptor(uuid));
        }
    }

    /**
     * The item ID is used as given, both as the key passed to CinderCoreModlist and as the entry's
     * original ID, with the mod name and version stored alongside.
     */
    public static void registerItemFallback(int item_id, int fallback_id, String mod_name, String mod_version) {
        FallbackEntry fallback = new FallbackEntry(item_id, fallback_id, mod_name, mod_version);
        CinderCoreModlist.register_item_fallback(item_id, fallback);
    }

    /**
     * entity_class must have an FML mod registration, because its lookup result is dereferenced
     * directly. The fallback class is tried as a mod entity first, then through
     * getEntityIDFromClass; if neither gives a nonzero ID, a message is printed and nothing is
     * registered.
     */
    public static void registerEntityFallback(Class<? extends Entity> entity_class, Class<? extends Entity> fallback_class, String mod_name, String mod_version) {
        EntityRegistry registry_instance = EntityRegistry.instance();
        int entity_id = registry_instance.lookupModSpawn(entity_class, false).getModEntityId();
        int fallback_id;
        EntityRegistry.EntityRegistration modRegistration = registry_instance.lookupModSpawn(fallback_class, false);
        if (modRegistration != null) {
            fallback_id = modRegistration.getModEntityId();
        } else { // if the fallback entity is not modded, it has to be a vanilla entity, so look for its ID using reflection
            int vanillaId = getEntityIDFromClass(fallback_class);
            // Zero is the failure value of getEntityIDFromClass, so a class whose ID really is 0
            // is also treated as unregistered.
            if (vanillaId != 0) {
                fallback_id = vanillaId;
            } else {
                System.out.println("[CinderCore] Attempted to register fallback with unregistered entity class. This will not work!");
                return;
            }
        }

        FallbackEntry fallback = new FallbackEntry(entity_id, fallback_id, mod_name, mod_version);
        CinderCoreModlist.register_entity_fallback(entity_id, fallback);
    }

    /**
     * Builds an instance through the class's public (World) constructor in the world at index 0 of
     * the running server, and passes it to EntityList.func_75619_a. It needs a running server with
     * a loaded world. Any reflection or constructor exception prints its stack trace and returns
     * 0.
     */
    public static int getEntityIDFromClass(Class<? extends Entity> entityClass) {
        MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
        World world = server.field_71305_c[0]; // the overworld

        try {
            Entity entity = entityClass.getConstructor(World.class).newInstance(world);
            return EntityList.func_75619_a(entity);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Custom fallbacks are grouped under a type string; the banner patches read a player's entries
     * back under the key "banner".
     */
    public static void registerCustomFallback(int original_id, int fallback_id, String type, String mod_name, String mod_version) {
        CustomFallbackEntry fallback = new CustomFallbackEntry(original_id, fallback_id, type, mod_name, mod_version);
        CinderCoreModlist.register_custom_fallback(type, fallback);
    }

    /**
     * Thin delegate; onConnectionFromClient calls isEmpty on this and the other two map results,
     * so they must not be null.
     */
    public static Map<Integer, Integer> getItemFallbackMap(UUID uuid) {
        return CinderCoreModlist.getPlayerItemFallbacks(uuid);
    }

    public static Map<Integer, Integer> getEntityFallbackMap(UUID uuid) {
        return CinderCoreModlist.getPlayerEntityFallbacks(uuid);
    }

    public static Map<String, Map<Integer,Integer>> getCustomFallbackMap(UUID uuid) {
        return CinderCoreModlist.getPlayerCustomFallbacks(uuid);
    }

    /**
     * Returns null for a channel that was never recorded as a play connection, or whose close
     * listener has already removed it.
     */
    public static UUID getPlayerFromChannel(Channel channel) {
        return playerChannelMap.get(channel);
    }

    /**
     * Prints one line per entry, or "Map is empty."; map must not be null.
     */
    public static void printMapContents(Map<Integer, Integer> map) {
        if (map.isEmpty()) {
            System.out.println("Map is empty.");
        } else {
            for (Map.Entry<Integer, Integer> entry : map.entrySet()) {
                System.out.println("Key: " + entry.getKey() + ", Value: " + entry.getValue());
            }
        }
    }

    /**
     * Prints each type key followed by its indented inner entries. A null or empty outer map
     * prints "Map is empty.", while every inner map must be non-null.
     */
    public static void printMapContentsCustom(Map<String, Map<Integer, Integer>> data) {
        if (data == null || data.isEmpty()) {
            System.out.println("Map is empty.");
            return;
        }

        for (String outerKey : data.keySet()) {
            System.out.println("Key: " + outerKey);
            Map<Integer, Integer> innerMap = data.get(outerKey);

            for (Integer innerKey : innerMap.keySet()) {
                System.out.println("  - " + innerKey + ": " + innerMap.get(innerKey));
            }
        }
    }
}
