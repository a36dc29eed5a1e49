/*
 * Runs against the live server with FallbackMod loaded and checks how CinderCore resolves
 * fallbacks for each player. It checks when the interceptor joins a player's channel, and how mod
 * entities spawn for a client lacking the mod. A client without the mod at its registered version
 * gets every registered fallback as id-to-id maps. A client listing it gets empty maps and no
 * handler named modification_handler. It also covers version mismatch, unknown UUIDs, rejected
 * registrations and the debug printers' exact output.
 */
package com.galtevex.cindercore;

import static com.galtevex.cindercore.FallbackMod.channel;
import static com.galtevex.cindercore.FallbackMod.connect;
import static com.galtevex.cindercore.FallbackMod.read;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galtevex.cindercore.network.PacketInterceptor;
import com.galtevex.cindercore.util.NetworkUtil;

import cpw.mods.fml.common.network.internal.FMLMessage;
import cpw.mods.fml.common.network.internal.FMLProxyPacket;
import cpw.mods.fml.common.registry.EntityRegistry;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.block.Block;
import net.minecraft.entity.passive.EntityPig;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.Item;
import net.minecraft.network.play.server.S0FPacketSpawnMob;

import org.junit.jupiter.api.Test;

class FallbackTest {
    /**
     * The per-mod entity id FML assigned at registration (0, 1 and 2 for FallbackMod), which the
     * fallback maps use as keys for mod entities.
     */
    private static int mod_id(Class<? extends net.minecraft.entity.Entity> type) {
        return EntityRegistry.instance().lookupModSpawn(type, false).getModEntityId();
    }

    @Test
    void player_lacking_the_mod_gets_its_fallbacks_and_the_interceptor() {
        EntityPlayerMP with_mod = connect(true);
        EntityPlayerMP without_mod = connect(false);

        // func_110124_au is the player's UUID, the key every fallback lookup takes.
        UUID uuid = without_mod.func_110124_au();
        Map<Integer, Integer> items = new HashMap<>();
        items.put(Block.func_149682_b(FallbackMod.block), 1);
        items.put(Item.func_150891_b(FallbackMod.item), 280);
        // Block and item ids share one map: the block maps to 1 and the item to 280.
        assertEquals(items, CinderCore.getItemFallbackMap(uuid));
        Map<Integer, Integer> entities = new HashMap<>();
        entities.put(mod_id(FallbackMod.Walker.class), mod_id(FallbackMod.Runner.class));
        // Runner's fallback is vanilla EntityPig, so the value is the pig's EntityList id 90
        // rather than a mod entity id; the Walker entry maps one mod entity id to another.
        entities.put(mod_id(FallbackMod.Runner.class), 90);
        assertEquals(entities, CinderCore.getEntityFallbackMap(uuid));
        // The map is keyed by custom type name, and only the banner type with an entry appears.
        assertEquals(Collections.singletonMap("banner", Collections.singletonMap(3, 7)), CinderCore.getCustomFallbackMap(uuid));
        // The lacking client gets the interceptor under the name modification_handler, and its
        // channel resolves back to the same UUID.
        assertInstanceOf(PacketInterceptor.class, channel(without_mod).pipeline().get("modification_handler"));
        assertEquals(uuid, CinderCore.getPlayerFromChannel(channel(without_mod)));

        UUID other = with_mod.func_110124_au();
        assertTrue(CinderCore.getItemFallbackMap(other).isEmpty());
        assertTrue(CinderCore.getEntityFallbackMap(other).isEmpty());
        assertTrue(CinderCore.getCustomFallbackMap(other).isEmpty());
        // A client with every mod at its version gets no handler, though its channel is still
        // mapped to its UUID.
        assertNull(channel(with_mod).pipeline().get("modification_handler"));
        assertEquals(other, CinderCore.getPlayerFromChannel(channel(with_mod)));
    }

    @Test
    void fallback_rules() {
        // A client listing the mod at another version lacks it.
        EntityPlayerMP old_version = connect(Collections.singletonMap(FallbackMod.MODID, "1.0"));
        // Version "1.0" against the registered "2.0" fails the equals check, so the item's 280
        // fallback applies.
        assertEquals(280, CinderCore.getItemFallbackMap(old_version.func_110124_au()).get(Item.func_150891_b(FallbackMod.item)));
        // A player that never connected is treated as a vanilla client; maps are never null.
        assertEquals(2, CinderCore.getEntityFallbackMap(UUID.randomUUID()).size());

        // A fallback class that is neither a mod entity nor in EntityList registers nothing.
        Map<Integer, Integer> before = CinderCore.getEntityFallbackMap(UUID.randomUUID());
        // Runner is already a key, so any entry stored here would change the map an unknown player
        // sees; equality with before shows nothing was stored.
        CinderCore.registerEntityFallback(FallbackMod.Runner.class, UnregisteredEntity.class, "other", "1");
        assertEquals(before, CinderCore.getEntityFallbackMap(UUID.randomUUID()));

        // A mod with item fallbacks only still gets the interceptor attached.
        CinderCore.registerItemFallback(4000, 280, "itemonly", "1");
        // The client lists fallbackmod but not itemonly, so exactly the one itemonly fallback
        // applies.
        EntityPlayerMP lacks_item_mod = connect(Collections.singletonMap(FallbackMod.MODID, FallbackMod.VERSION));
        assertEquals(Collections.singletonMap(4000, 280), CinderCore.getItemFallbackMap(lacks_item_mod.func_110124_au()));
        // The interceptor attaches even though this client has no entity or custom fallbacks.
        assertNotNull(channel(lacks_item_mod).pipeline().get("modification_handler"));
    }

    /**
     * Registered neither with FML nor in EntityList, so it has no id that could serve as a
     * fallback.
     */
    public static class UnregisteredEntity extends net.minecraft.entity.Entity {
        public UnregisteredEntity(net.minecraft.world.World world) {
            super(world);
        }
    }

    @Test
    void mod_entity_spawns_with_the_players_entity_fallback() {
        EntityPlayerMP with_mod = connect(true);
        EntityPlayerMP without_mod = connect(false);
        FallbackMod.Walker walker = new FallbackMod.Walker(with_mod.field_70170_p);
        // Spawning makes the connected players start watching the Walker, and
        // MixinEntityTrackerEntry chooses each player's spawn packet.
        with_mod.field_70170_p.spawnEntityInWorld(walker);

        // The listing client gets FML's spawn message carrying Walker's own mod entity id.
        FMLMessage.EntitySpawnMessage own = (FMLMessage.EntitySpawnMessage) ((FMLProxyPacket) read(with_mod)).message;
        assertEquals(mod_id(FallbackMod.Walker.class), own.modEntityTypeId);
        // The lacking client gets the same FML message form, with Runner's id, still under
        // fallbackmod and with the Walker's real entity id, so later updates address the same
        // entity.
        FMLMessage.EntitySpawnMessage fallback = (FMLMessage.EntitySpawnMessage) ((FMLProxyPacket) read(without_mod)).message;
        assertEquals(mod_id(FallbackMod.Runner.class), fallback.modEntityTypeId);
        assertEquals(FallbackMod.MODID, fallback.modId);
        assertEquals(walker.func_145782_y(), fallback.entityId);
        // A vanilla fallback has no mod registration; the entity's own is sent.
        with_mod.field_70170_p.spawnEntityInWorld(new FallbackMod.Runner(with_mod.field_70170_p));
        // Runner's own id reaches the lacking client, not the pig's 90.
        assertEquals(mod_id(FallbackMod.Runner.class), ((FMLMessage.EntitySpawnMessage) ((FMLProxyPacket) read(without_mod)).message).modEntityTypeId);

        // An entity using vanilla spawning gets the host's packet.
        with_mod.field_70170_p.spawnEntityInWorld(new EntityPig(with_mod.field_70170_p));
        // This plain S0FPacketSpawnMob gets through because the redirect uses the tracker's packet
        // whenever NetworkUtil returns null.
        assertInstanceOf(S0FPacketSpawnMob.class, read(without_mod));

        // A lookup by mod entity id returns Runner's registration, and an id no mod registered
        // gives null.
        assertEquals(mod_id(FallbackMod.Runner.class), NetworkUtil.get_entity_registration_by_entity_id(mod_id(FallbackMod.Runner.class)).getModEntityId());
        assertNull(NetworkUtil.get_entity_registration_by_entity_id(999));
    }

    @Test
    void debug_helpers_print_maps() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // System.out is swapped to capture the helpers' text and restored in finally, so a failing
        // call cannot leave later output going into this buffer.
        System.setOut(new PrintStream(printed));
        try {
            CinderCore.printMapContents(Collections.<Integer, Integer>emptyMap());
            CinderCore.printMapContents(Collections.singletonMap(3, 7));
            // An unknown UUID's custom map holds only the banner entry, which makes the printed
            // text predictable.
            CinderCore.printMapContentsCustom(CinderCore.getCustomFallbackMap(UUID.randomUUID()));
        } finally {
            System.setOut(out);
        }
        String nl = System.lineSeparator();
        // An empty map prints one notice line and a plain map prints one line per entry. The
        // custom map prints a type line followed by each entry, indented two spaces.
        assertEquals("Map is empty." + nl + "Key: 3, Value: 7" + nl + "Key: banner" + nl + "  - 3: 7" + nl, printed.toString());
    }
}
