package com.galtevex.cindercore_modlist;

import com.galtevex.cindercore.CinderCore;

import cpw.mods.fml.common.network.handshake.NetworkDispatcher;

import io.netty.channel.Channel;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Every registered fallback, and the ones that apply to each player: those of the mods the player's client
 * lacks.
 */
public class CinderCoreModlist {
    private static final Map<Integer, FallbackEntry> item_fallbacks = new LinkedHashMap<>();
    private static final Map<Integer, FallbackEntry> entity_fallbacks = new LinkedHashMap<>();
    private static final Map<String, Map<Integer, FallbackEntry>> custom_fallbacks = new LinkedHashMap<>();

    public static void register_item_fallback(int item_id, FallbackEntry fallback) {
        item_fallbacks.put(item_id, fallback);
    }

    public static void register_entity_fallback(int entity_id, FallbackEntry fallback) {
        entity_fallbacks.put(entity_id, fallback);
    }

    public static void register_custom_fallback(String type, CustomFallbackEntry fallback) {
        custom_fallbacks.computeIfAbsent(type, key -> new LinkedHashMap<>()).put(fallback.id, fallback);
    }

    public static Map<Integer, Integer> getPlayerItemFallbacks(UUID uuid) {
        return applicable(item_fallbacks.values(), get_mod_list(uuid));
    }

    public static Map<Integer, Integer> getPlayerEntityFallbacks(UUID uuid) {
        return applicable(entity_fallbacks.values(), get_mod_list(uuid));
    }

    /**
     * By type; a type with no fallback for this player is left out.
     */
    public static Map<String, Map<Integer, Integer>> getPlayerCustomFallbacks(UUID uuid) {
        Map<String, String> mod_list = get_mod_list(uuid);
        Map<String, Map<Integer, Integer>> fallbacks = new HashMap<>();
        for (Map.Entry<String, Map<Integer, FallbackEntry>> entry : custom_fallbacks.entrySet()) {
            Map<Integer, Integer> type_fallbacks = applicable(entry.getValue().values(), mod_list);
            if (!type_fallbacks.isEmpty()) {
                fallbacks.put(entry.getKey(), type_fallbacks);
            }
        }
        return fallbacks;
    }

    /**
     * Original id to fallback id, for each fallback whose mod the client did not list at that version.
     */
    private static Map<Integer, Integer> applicable(Collection<? extends FallbackEntry> entries, Map<String, String> mod_list) {
        Map<Integer, Integer> fallbacks = new HashMap<>();
        for (FallbackEntry entry : entries) {
            if (!entry.mod_version.equals(mod_list.get(entry.mod_name))) {
                fallbacks.put(entry.id, entry.fallback_id);
            }
        }
        return fallbacks;
    }

    /**
     * The mods (id to version) the player's client listed in FML's handshake, kept on the channel recorded for
     * the player at connection; empty for a vanilla client or a player with no channel.
     */
    private static Map<String, String> get_mod_list(UUID uuid) {
        for (Map.Entry<Channel, UUID> entry : CinderCore.playerChannelMap.entrySet()) {
            if (entry.getValue().equals(uuid)) {
                NetworkDispatcher dispatcher = entry.getKey().attr(NetworkDispatcher.FML_DISPATCHER).get();
                if (dispatcher != null && dispatcher.getModList() != null) {
                    return dispatcher.getModList();
                }
            }
        }
        return Collections.emptyMap();
    }
}
