/*
 * A test-only mod that registers content and fallbacks, and supplies the helpers the other tests
 * use. Its init registers a block, two items and three entities, then five fallbacks, all under
 * its own id and version 2.0. A client listing fallbackmod at 2.0 is therefore unaffected, while
 * any other client gets the fallbacks. The static helpers connect players with a chosen mod list
 * and drain each player's embedded channel. send then captures whatever leaves the pipeline after
 * a single packet is sent.
 */
package com.galtevex.cindercore;

import com.google.common.collect.ImmutableMap;

import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.registry.EntityRegistry;
import cpw.mods.fml.common.registry.GameRegistry;

import io.netty.channel.embedded.EmbeddedChannel;

import java.util.Collections;
import java.util.Map;
import java.util.UUID;

import lotr.common.entity.item.LOTREntityBanner;

import net.minecraft.block.Block;
import net.minecraft.entity.Entity;
import net.minecraft.entity.passive.EntityPig;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.network.Packet;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.World;

/**
 * A second mod, as the tests' caller: registers a block, items, entities and their fallbacks in its init.
 */
@Mod(modid = FallbackMod.MODID, version = FallbackMod.VERSION)
public class FallbackMod {
    /**
     * Every fallback in init is registered under this id, and connect(true) lists it.
     */
    public static final String MODID = "fallbackmod";
    /**
     * Compared by equals against the client's listed version, so a listing at "1.0" counts as
     * lacking the mod.
     */
    public static final String VERSION = "2.0";
    public static Block block;
    public static Item item;
    public static Item banner;

    @Mod.EventHandler
    public void init(FMLInitializationEvent event) {
        block = GameRegistry.registerBlock(new Block(), "ember_block");
        item = GameRegistry.registerItem(new Item().func_77655_b("ember"), "ember");
        // PacketTest expects this item's damage 3 to become 7 through the "banner" custom fallback
        // registered below.
        banner = GameRegistry.registerItem(new Item().func_77655_b("lotr:banner"), "banner");
        // Arguments after the mod are tracking range 80, update frequency 3 and velocity updates
        // on; the mod entity ids 0, 1 and 2 are what FallbackTest reads back through
        // lookupModSpawn.
        EntityRegistry.registerModEntity(Walker.class, "walker", 0, this, 80, 3, true);
        EntityRegistry.registerModEntity(Runner.class, "runner", 1, this, 80, 3, true);
        // Registering LOTREntityBanner as this mod's entity makes its spawn an FML entity spawn
        // message, which is where PacketTest reads the rewritten banner type.
        EntityRegistry.registerModEntity(LOTREntityBanner.class, "banner", 2, this, 80, 3, true);
        // Block ids go into the same item fallback table; the block falls back to id 1, which the
        // chunk tests read back as Block.func_149729_e(1).
        CinderCore.registerItemFallback(Block.func_149682_b(block), 1, MODID, VERSION);
        // 280 is the id PacketTest names STICK.
        CinderCore.registerItemFallback(Item.func_150891_b(item), 280, MODID, VERSION);
        // Walker falls back to another mod entity, so its spawn stays an FML message carrying
        // Runner's id. Runner falls back to vanilla EntityPig, which FallbackTest expects as id
        // 90.
        CinderCore.registerEntityFallback(Walker.class, Runner.class, MODID, VERSION);
        CinderCore.registerEntityFallback(Runner.class, EntityPig.class, MODID, VERSION);
        // Banner type 3 becomes 7 under the custom type "banner"; type 4 has no entry and passes
        // unchanged in PacketTest.
        CinderCore.registerCustomFallback(3, 7, "banner", MODID, VERSION);
    }

    /**
     * Connects a player whose client lists this mod (and "itemonly", a mod FallbackTest registers), or a
     * vanilla client; its channel is drained.
     */
    public static EntityPlayerMP connect(boolean has_mod) {
        // A listing client also reports itemonly at "1", so FallbackTest's later item fallback for
        // that mod does not reach it; the vanilla client sends an empty map.
        return connect(has_mod ? ImmutableMap.of(MODID, VERSION, "itemonly", "1") : Collections.<String, String>emptyMap());
    }

    public static EntityPlayerMP connect(Map<String, String> mod_list) {
        // A random UUID per call keeps each connected player distinct, so fallback lookups by UUID
        // find only this player's mod list.
        EntityPlayerMP player = MinecraftServer.func_71276_C().func_71203_ab().connect(UUID.randomUUID(), "player", mod_list);
        // Draining here discards the login traffic, so the next read returns only packets the test
        // itself caused.
        read(player);
        return player;
    }

    public static EmbeddedChannel channel(EntityPlayerMP player) {
        // Test players' connections run on an EmbeddedChannel, whose readOutbound yields the
        // objects that came out of the pipeline's outbound end.
        return (EmbeddedChannel) player.playerNetServerHandler.netManager.channel();
    }

    /**
     * The last packet sent to the player, with the channel drained.
     */
    public static Object read(EntityPlayerMP player) {
        Object last = null;
        // Loops until readOutbound returns null and keeps only the last object, so the result is
        // null when nothing was sent.
        for (Object packet; (packet = channel(player).readOutbound()) != null; ) {
            last = packet;
        }
        return last;
    }

    public static Object send(EntityPlayerMP player, Packet packet) {
        // Clearing first means the returned object is the one this send produced, after any
        // handler rewrote or replaced it; tests compare it with the argument by identity to tell
        // whether it was copied.
        read(player);
        player.playerNetServerHandler.sendPacket(packet);
        return read(player);
    }

    public static ItemStack stack(Item item) {
        // Count 1 and damage 0.
        return new ItemStack(item, 1, 0);
    }

    /**
     * A mod entity that holds a stack of the mod's item in its watcher, at index 10.
     */
    public static class Walker extends Entity {
        public Walker(World world) {
            super(world);
        }

        @Override
        protected void entityInit() {
            // Watcher index 10 holds a stack of the mod item, so metadata and spawn data for a
            // Walker carry an item that PacketTest expects to become the stick.
            field_70180_af.addObject(10, stack(item));
        }
    }

    public static class Runner extends Entity {
        public Runner(World world) {
            super(world);
        }
    }
}
