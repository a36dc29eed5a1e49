/*
 * Sends vanilla packets to a player whose client lacks FallbackMod and inspects what comes out of
 * the channel. It checks that the interceptor rewrites item stacks (including nested NBT lists),
 * chunk data, block updates, spawn packets, entity metadata and banner types to their fallbacks.
 * Where a packet is rewritten, the tests also confirm that the server-side chunk or data watcher
 * keeps its original values. An unchanged chunk packet, an FML proxy packet and packets sent to a
 * player with the mod leave as the same objects.
 */
package com.galtevex.cindercore;

import static com.galtevex.cindercore.FallbackMod.channel;
import static com.galtevex.cindercore.FallbackMod.connect;
import static com.galtevex.cindercore.FallbackMod.read;
import static com.galtevex.cindercore.FallbackMod.send;
import static com.galtevex.cindercore.FallbackMod.stack;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galtevex.cindercore.mixins.MixinS0CPacketSpawnPlayer;
import com.galtevex.cindercore.mixins.MixinS0EPacketSpawnObject;
import com.galtevex.cindercore.mixins.MixinS0FPacketSpawnMob;
import com.galtevex.cindercore.mixins.MixinS1CPacketEntityMetadata;
import com.galtevex.cindercore.mixins.MixinS22PacketMultiBlockChange;
import com.galtevex.cindercore.mixins.MixinS23PacketBlockChange;
import com.galtevex.cindercore.mixins.MixinS24PacketBlockAction;
import com.galtevex.cindercore.network.DiagnosticPacketInterceptor;

import cpw.mods.fml.common.network.internal.FMLMessage;
import cpw.mods.fml.common.network.internal.FMLProxyPacket;
import cpw.mods.fml.common.registry.EntityRegistry;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import lotr.common.entity.item.LOTREntityBanner;

import net.minecraft.block.Block;
import net.minecraft.entity.DataWatcher;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.network.Packet;
import net.minecraft.network.play.server.S04PacketEntityEquipment;
import net.minecraft.network.play.server.S0CPacketSpawnPlayer;
import net.minecraft.network.play.server.S0EPacketSpawnObject;
import net.minecraft.network.play.server.S0FPacketSpawnMob;
import net.minecraft.network.play.server.S1CPacketEntityMetadata;
import net.minecraft.network.play.server.S21PacketChunkData;
import net.minecraft.network.play.server.S22PacketMultiBlockChange;
import net.minecraft.network.play.server.S23PacketBlockChange;
import net.minecraft.network.play.server.S24PacketBlockAction;
import net.minecraft.network.play.server.S26PacketMapChunkBulk;
import net.minecraft.network.play.server.S2FPacketSetSlot;
import net.minecraft.network.play.server.S30PacketWindowItems;
import net.minecraft.world.World;
import net.minecraft.world.chunk.Chunk;

import org.junit.jupiter.api.Test;

class PacketTest {
    /**
     * The fallback id FallbackMod registers for its item.
     */
    private static final int STICK = 280;
    /**
     * JUnit builds a new instance per test method, so each test gets a fresh vanilla player with
     * an empty mod list, to whom every fallback applies.
     */
    private final EntityPlayerMP player = connect(false);
    private final World world = player.field_70170_p;

    /**
     * Builds the NBT form of a single stack with integer id, Count and Damage tags, the shape
     * assert_fallback_bag reads back from inside the Items list.
     */
    private static NBTTagCompound item_tag(Item item, int damage) {
        NBTTagCompound tag = new NBTTagCompound();
        tag.func_74768_a("id", Item.func_150891_b(item));
        tag.func_74768_a("Count", 1);
        tag.func_74768_a("Damage", damage);
        return tag;
    }

    /**
     * A stack of the mod's item whose tag holds a bag: a list with a mod item and a banner of type 3.
     */
    private static ItemStack bag() {
        NBTTagList items = new NBTTagList();
        items.appendTag(item_tag(FallbackMod.item, 0));
        // Damage 3 is the banner type that the custom fallback turns into 7.
        items.appendTag(item_tag(FallbackMod.banner, 3));
        NBTTagCompound tag = new NBTTagCompound();
        tag.setTag("Items", items);
        ItemStack bag = stack(FallbackMod.item);
        // Attaching the tag means both the outer stack and the stacks in its Items list need
        // rewriting.
        bag.func_77982_d(tag);
        return bag;
    }

    /**
     * Checks the outer item id, the nested item's id and the nested banner's damage, so a rewrite
     * that stops at the top-level stack fails.
     */
    private static void assert_fallback_bag(ItemStack stack) {
        assertEquals(STICK, Item.func_150891_b(stack.func_77973_b()));
        NBTTagList items = (NBTTagList) stack.func_77978_p().func_74781_a("Items");
        assertEquals(STICK, items.func_150305_b(0).func_74762_e("id"));
        assertEquals(7, items.func_150305_b(1).func_74762_e("Damage"));
    }

    @Test
    void inventory_and_equipment_stacks_get_fallbacks() {
        ItemStack banner = new ItemStack(FallbackMod.banner, 1, 3);
        ItemStack unknown_banner = new ItemStack(FallbackMod.banner, 1, 4);
        // Index 0 is a bag, index 1 an empty slot, and indexes 2 and 3 are banners of types 3 and
        // 4.
        S30PacketWindowItems window = (S30PacketWindowItems) send(player, new S30PacketWindowItems(0, Arrays.asList(bag(), null, banner, unknown_banner)));
        assert_fallback_bag(window.func_148910_d()[0]);
        // Top-level banner stacks have their damage rewritten too, 3 to 7, while type 4 has no
        // entry and stays 4.
        assertEquals(7, window.func_148910_d()[2].func_77960_j());
        assertEquals(4, window.func_148910_d()[3].func_77960_j());

        assert_fallback_bag(((S2FPacketSetSlot) send(player, new S2FPacketSetSlot(0, 1, bag()))).func_149174_e());
        // Equipment packets carry one stack and get the same nested rewrite as the slot packet.
        assert_fallback_bag(((S04PacketEntityEquipment) send(player, new S04PacketEntityEquipment(1, 0, bag()))).func_149390_c());

        // A player with the mod gets the stack as it is.
        ItemStack own = ((S2FPacketSetSlot) send(connect(true), new S2FPacketSetSlot(0, 1, bag()))).func_149174_e();
        // assertSame on the item shows it was not swapped for the stick.
        assertSame(FallbackMod.item, own.func_77973_b());
    }

    @Test
    void chunks_leave_as_copies_with_fallback_blocks() {
        // Chunk (5,5) gets FallbackMod.block with metadata 5 at local (1,70,2); mask 65535 sets
        // all 16 section bits, so every section is sent.
        Chunk chunk = world.func_72964_e(5, 5);
        chunk.func_150807_a(1, 70, 2, FallbackMod.block, 5);
        S21PacketChunkData sent = (S21PacketChunkData) send(player, new S21PacketChunkData(chunk, true, 65535));
        // A Chunk with no world decodes the sent bytes the way a client would, through the
        // func_76607_a that LaunchTest checks.
        Chunk received = new Chunk(null, 5, 5);
        received.func_76607_a(sent.data, sent.func_149276_g(), 0, true);
        assertSame(Block.func_149729_e(1), received.func_150810_a(1, 70, 2));
        // Only the block id is swapped, and metadata 5 survives.
        assertEquals(5, received.func_76628_c(1, 70, 2));
        // The server's chunk still holds the mod block, so the rewrite did not touch the live
        // chunk.
        assertSame(FallbackMod.block, chunk.func_150810_a(1, 70, 2));
        // A partial update keeps its sections.
        sent = (S21PacketChunkData) send(player, new S21PacketChunkData(chunk, false, 1 << 4));
        received = new Chunk(null, 5, 5);
        received.func_76607_a(sent.data, sent.func_149276_g(), 0, false);
        assertSame(Block.func_149729_e(1), received.func_150810_a(1, 70, 2));

        Chunk plain = world.func_72964_e(6, 5);
        // Chunk (6,5) gets only vanilla block 1 set, so the interceptor has nothing to replace and
        // passes the packet on as the same object.
        plain.func_150807_a(0, 0, 0, Block.func_149729_e(1), 0);
        S21PacketChunkData unchanged = new S21PacketChunkData(plain, true, 65535);
        assertSame(unchanged, send(player, unchanged));

        // The bulk packet carries plain first, then chunk, so index 1 holds the mod block.
        S26PacketMapChunkBulk bulk = (S26PacketMapChunkBulk) send(player, new S26PacketMapChunkBulk(Arrays.asList(plain, chunk)));
        received.func_76607_a(bulk.chunks[1].data, bulk.chunks[1].func_149276_g(), 0, true);
        assertSame(Block.func_149729_e(1), received.func_150810_a(1, 70, 2));
        // 6 is plain's chunk x, so index 0 still refers to the first chunk.
        assertEquals(6, bulk.func_149255_a(0));
    }

    @Test
    void block_updates_get_fallback_blocks() {
        // Chunk (0,1) spans world z 16 to 31, so local (3,64,4) is world (3,64,20), the position
        // the block change packet reads.
        world.func_72964_e(0, 1).func_150807_a(3, 64, 4, FallbackMod.block, 2);
        // The S23 constructor takes the block from the world at that position, so the packet
        // carries the mod block before it is sent.
        S23PacketBlockChange change = (S23PacketBlockChange) send(player, new S23PacketBlockChange(3, 64, 20, world));
        assertSame(Block.func_149729_e(1), ((MixinS23PacketBlockChange) change).get_block());
        assertEquals(20, ((MixinS23PacketBlockChange) change).get_z());

        S22PacketMultiBlockChange multi = (S22PacketMultiBlockChange) send(player,
                new S22PacketMultiBlockChange(1, new short[]{3 << 12 | 4 << 8 | 64}, world.func_72964_e(0, 1)));
        ByteBuffer records = ByteBuffer.wrap(((MixinS22PacketMultiBlockChange) multi).get_block_data_array());
        assertEquals(3 << 12 | 4 << 8 | 64, records.getShort());
        // After sending, the second short reads 1 << 4 | 2: block id 1 with the original metadata
        // 2.
        assertEquals(1 << 4 | 2, records.getShort());

        // The block action packet carries the block directly instead of reading it from the world.
        S24PacketBlockAction action = (S24PacketBlockAction) send(player, new S24PacketBlockAction(3, 64, 20, FallbackMod.block, 1, 1));
        assertSame(Block.func_149729_e(1), ((MixinS24PacketBlockAction) action).get_block());
    }

    @Test
    void spawn_packets_get_entity_and_item_fallbacks() {
        int walker = EntityRegistry.instance().lookupModSpawn(FallbackMod.Walker.class, false).getModEntityId();
        int runner = EntityRegistry.instance().lookupModSpawn(FallbackMod.Runner.class, false).getModEntityId();
        // Any entity serves as the packets' source, since the ids under test are set on the
        // packets themselves.
        Entity entity = new FallbackMod.Runner(world);

        S0FPacketSpawnMob mob = new S0FPacketSpawnMob(entity);
        ((MixinS0FPacketSpawnMob) mob).set_id(walker);
        assertEquals(runner, ((MixinS0FPacketSpawnMob) send(player, mob)).get_id());

        // Object type 70 with the mod item's id as data comes out with type 70 kept and data set
        // to the stick's 280.
        S0EPacketSpawnObject object = (S0EPacketSpawnObject) send(player, new S0EPacketSpawnObject(entity, 70, Item.func_150891_b(FallbackMod.item)));
        assertEquals(70, ((MixinS0EPacketSpawnObject) object).get_id());
        assertEquals(STICK, ((MixinS0EPacketSpawnObject) object).get_item_id());
        // Type 2 with the same data keeps the mod item's id, so whether data is treated as an item
        // id depends on the object type.
        object = (S0EPacketSpawnObject) send(player, new S0EPacketSpawnObject(entity, 2, Item.func_150891_b(FallbackMod.item)));
        assertEquals(Item.func_150891_b(FallbackMod.item), ((MixinS0EPacketSpawnObject) object).get_item_id());

        // The other player, who lists the mod, holds the mod item; the vanilla player sees the
        // stick as that player's held item.
        S0CPacketSpawnPlayer other = (S0CPacketSpawnPlayer) send(player, new S0CPacketSpawnPlayer(connect(true), stack(FallbackMod.item)));
        assertEquals(STICK, ((MixinS0CPacketSpawnPlayer) other).get_item_ID());
    }

    @Test
    void entity_metadata_is_rebuilt_with_fallbacks() {
        FallbackMod.Walker walker = new FallbackMod.Walker(world);
        world.spawnEntityInWorld(walker);
        // true builds the packet from all watched objects, not only the changed ones.
        S1CPacketEntityMetadata sent = new S1CPacketEntityMetadata(walker.func_145782_y(), walker.func_70096_w(), true);
        S1CPacketEntityMetadata out = (S1CPacketEntityMetadata) send(player, sent);
        // A new packet object replaces the one sent.
        assertNotSame(sent, out);
        // The sent packet's first watched object holds the stick stack, while the next line shows
        // the Walker's own watcher still holds the mod item.
        assertEquals(STICK, Item.func_150891_b(((ItemStack) ((MixinS1CPacketEntityMetadata) out).get_metadata().get(0).func_75669_b()).func_77973_b()));
        assertSame(FallbackMod.item, ((ItemStack) walker.func_70096_w().getAllWatched().get(0).func_75669_b()).func_77973_b());
    }

    @Test
    void banner_entities_get_fallback_types() {
        LOTREntityBanner banner = new LOTREntityBanner(world);
        // Watcher slot 18 holds the banner type as a byte, and type 3 has a fallback.
        banner.func_70096_w().func_75692_b(18, (byte) 3);
        world.spawnEntityInWorld(banner);
        // Spawning sends FML's entity spawn message, whose watcher list already carries type 7.
        FMLMessage.EntitySpawnMessage spawn = (FMLMessage.EntitySpawnMessage) ((FMLProxyPacket) read(player)).message;
        assertEquals((byte) 7, spawn.dataWatcherList.get(0).func_75669_b());
        // The entity id is kept, so later packets about this banner still match it.
        assertEquals(banner.func_145782_y(), spawn.entityId);

        S1CPacketEntityMetadata out = (S1CPacketEntityMetadata) send(player, new S1CPacketEntityMetadata(banner.func_145782_y(), banner.func_70096_w(), true));
        List<DataWatcher.WatchableObject> metadata = ((MixinS1CPacketEntityMetadata) out).get_metadata();
        assertEquals((byte) 7, metadata.get(0).func_75669_b());
        // func_75683_a reads slot 18 as a byte; the entity's own watcher keeps 3.
        assertEquals(3, banner.func_70096_w().func_75683_a(18));

        // A banner type with no fallback passes unchanged.
        banner.func_70096_w().func_75692_b(18, (byte) 4);
        out = (S1CPacketEntityMetadata) send(player, new S1CPacketEntityMetadata(banner.func_145782_y(), banner.func_70096_w(), true));
        // Type 4 still reads 4 in the outgoing metadata.
        assertEquals((byte) 4, ((MixinS1CPacketEntityMetadata) out).get_metadata().get(0).func_75669_b());
    }

    @Test
    void other_packets_leave_unchanged_and_diagnostics_inspect_them() {
        Packet other = new FMLProxyPacket("message");
        // An FML proxy packet has nothing to rewrite and leaves as the same object.
        assertSame(other, send(player, other));

        EntityPlayerMP with_mod = connect(true);
        // Added last to a player that lists the mod, which FallbackTest shows has no
        // modification_handler, so this handler sees the stacks as built.
        channel(with_mod).pipeline().addLast("diagnostic", new DiagnosticPacketInterceptor());
        // Deleting the file first means the length check at the end proves that this run wrote it.
        new File("packet_inspection.txt").delete();
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // System.out is captured to check the handler's console lines and restored in finally.
        System.setOut(new PrintStream(printed));
        S30PacketWindowItems window = new S30PacketWindowItems(0, Collections.singletonList(bag()));
        S2FPacketSetSlot slot = new S2FPacketSetSlot(0, 1, bag());
        try {
            // The diagnostic handler only inspects: both packets come out as the same objects, and
            // the slot's stack keeps the mod item.
            assertSame(window, send(with_mod, window));
            assertSame(slot, send(with_mod, slot));
        } finally {
            System.setOut(out);
        }
        // The printed header names the packet class, and the window packet's stack count, one, is
        // reported.
        assertTrue(printed.toString().contains("[CinderCore] Final Packet Inspection: " + S30PacketWindowItems.class.getName()));
        assertTrue(printed.toString().contains("[CinderCore] itemStacks contains 1 items"));
        assertSame(FallbackMod.item, slot.func_149174_e().func_77973_b());
        // A non-empty file shows the inspection was also written to packet_inspection.txt.
        assertTrue(new File("packet_inspection.txt").length() > 0);
    }
}
