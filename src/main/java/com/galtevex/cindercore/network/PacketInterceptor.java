/*
 * Rewrites outgoing server packets for one player so that block, item and entity ids found in that
 * player's fallback maps from CinderCore are replaced before the packets go out. A Netty duplex
 * handler intercepts every write and tests the message against each handled packet type in turn.
 * It then either edits the packet in place through mixin accessors or swaps in a rebuilt packet.
 * Chunk packets are rebuilt from the result of ChunkDeepCopy.deepCopyChunk rather than from the
 * chunk the world returned. Item stacks and their NBT are rewritten recursively, and the fallback
 * maps are fetched by the stored UUID on each call.
 */
package com.galtevex.cindercore.network;

import com.galtevex.cindercore.CinderCore;
import com.galtevex.cindercore.mixins.MixinPlayerManager;
import com.galtevex.cindercore.mixins.MixinS0CPacketSpawnPlayer;
import com.galtevex.cindercore.mixins.MixinS0EPacketSpawnObject;
import com.galtevex.cindercore.mixins.MixinS0FPacketSpawnMob;
import com.galtevex.cindercore.mixins.MixinS1CPacketEntityMetadata;
import com.galtevex.cindercore.mixins.MixinS22PacketMultiBlockChange;
import com.galtevex.cindercore.mixins.MixinS23PacketBlockChange;
import com.galtevex.cindercore.mixins.MixinS24PacketBlockAction;
import com.galtevex.cindercore.mixins.MixinWorldServer;
import com.galtevex.cindercore.util.ChunkDeepCopy;

import io.netty.channel.ChannelDuplexHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPromise;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.block.Block;
import net.minecraft.entity.DataWatcher;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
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
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.management.PlayerManager;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraft.world.chunk.Chunk;

/**
 * Each instance is bound to one player UUID, set at construction and passed to every handler.
 */
public class PacketInterceptor extends ChannelDuplexHandler {

    public static boolean debug = false;
    /**
     * The player whose fallback maps and world are looked up for every packet written through this
     * handler.
     */
    public UUID uuid;

    public PacketInterceptor(UUID player_uuid) {
        this.uuid = player_uuid;
    }

    @Override
    public void write(ChannelHandlerContext ctx, Object msg, ChannelPromise promise) throws Exception {
        if (msg instanceof S30PacketWindowItems) {
            S30PacketWindowItems packet = (S30PacketWindowItems) msg;
            handle_window_items(packet, this.uuid);
        }
        if (msg instanceof S2FPacketSetSlot) {
            S2FPacketSetSlot packet = (S2FPacketSetSlot) msg;
            handle_set_slot(packet, this.uuid);
        }

        if (msg instanceof S26PacketMapChunkBulk) {
            S26PacketMapChunkBulk packet = (S26PacketMapChunkBulk) msg;
            List<Chunk> chunks = handle_map_chunk_bulk(packet, this.uuid);
            // A null result means no chunk needed a fallback, so the original bulk packet is sent
            // unchanged.
            if (chunks != null) {
                msg = new S26PacketMapChunkBulk(chunks);
            }
        }

        if (msg instanceof S21PacketChunkData) {
            S21PacketChunkData packet = (S21PacketChunkData) msg;
            Chunk chunk = handle_chunk_data(packet, this.uuid);
            if (chunk != null) {
                // The rebuilt packet carries over the two values read from the original packet,
                // func_149274_i and func_149276_g.
                msg = new S21PacketChunkData(chunk, packet.func_149274_i(), packet.func_149276_g());
            }
        }

        if (msg instanceof S04PacketEntityEquipment) {
            S04PacketEntityEquipment packet = (S04PacketEntityEquipment) msg;
            handle_entity_equipment(packet, this.uuid);
        }

        if (msg instanceof S0FPacketSpawnMob) {
            S0FPacketSpawnMob packet = (S0FPacketSpawnMob) msg;
            handle_spawn_mob(packet, this.uuid);
        }

        if (msg instanceof S0EPacketSpawnObject) {
            S0EPacketSpawnObject packet = (S0EPacketSpawnObject) msg;
            handle_spawn_object(packet, this.uuid);
        }

        if (msg instanceof S23PacketBlockChange) {
            S23PacketBlockChange packet = (S23PacketBlockChange) msg;
            // handle_block_change returns either a new packet or the original, so msg is never
            // null after this branch.
            msg = handle_block_change(packet, this.uuid);
        }

        if (msg instanceof S1CPacketEntityMetadata) {
            S1CPacketEntityMetadata packet = (S1CPacketEntityMetadata) msg;
            msg = handle_entity_metadata(packet, this.uuid);
        }

        if (msg instanceof S0CPacketSpawnPlayer) {
            S0CPacketSpawnPlayer packet = (S0CPacketSpawnPlayer) msg;
            handle_spawn_player(packet, this.uuid);
        }

        if (msg instanceof S22PacketMultiBlockChange) {
            S22PacketMultiBlockChange packet = (S22PacketMultiBlockChange) msg;
            handle_multi_block_change(packet, this.uuid);
        }

        if (msg instanceof S24PacketBlockAction) {
            S24PacketBlockAction packet = (S24PacketBlockAction) msg;
            handle_block_action(packet, this.uuid);
        }

        super.write(ctx, msg, promise);
    }

    /**
     * Builds a fresh metadata packet from the entity's current DataWatcher instead of editing the
     * incoming packet's list. The original packet is returned unchanged when the entity id,
     * player, entity or watcher is missing. Each ItemStack entry with a mapped id is replaced by a
     * new stack with the fallback item and processed NBT. The replacement happens in a separate
     * list, which is then set on the new packet.
     */
    public S1CPacketEntityMetadata handle_entity_metadata(S1CPacketEntityMetadata packet, UUID uuid) {
        Integer entity_id = ((MixinS1CPacketEntityMetadata)packet).get_entity_id();
        if (entity_id == null) { return packet;}

        EntityPlayerMP player = getPlayerByUUID(uuid);
        if (player == null) { return packet; }
        Entity entity = player.field_70170_p.func_73045_a(entity_id);
        if (entity == null) { return packet; }

        DataWatcher data_watcher = entity.func_70096_w();
        if (data_watcher == null) {
            return packet;
        }

        S1CPacketEntityMetadata new_packet = new S1CPacketEntityMetadata(entity_id, data_watcher, true);

        List<DataWatcher.WatchableObject> originalMetadataReference = ((MixinS1CPacketEntityMetadata)new_packet).get_metadata();

        // The entries are copied into a new list, so set(i, ...) below never writes into the list
        // read from new_packet.
        List<DataWatcher.WatchableObject> metadata = new ArrayList<>();
        for (DataWatcher.WatchableObject watchableObject : originalMetadataReference) {
            metadata.add(watchableObject);
        }

        for (int i = 0; i < metadata.size(); i++) {
            DataWatcher.WatchableObject watchableObject = metadata.get(i);
            Object obj = watchableObject.func_75669_b();
            // The hook runs for every index before the ItemStack check. obj was read first, so if
            // the hook replaces entry i, obj still holds the earlier value.
            this.process_custom_entity_metadata(entity, i, metadata, uuid);

            if (obj instanceof ItemStack) {
                ItemStack originalItem = (ItemStack) obj;

                // The new stack copies the item, count and damage but not the NBT. A tag is
                // attached below only when the original stack has one and the entry is replaced.
                ItemStack modifiedItem = new ItemStack(originalItem.func_77973_b(), originalItem.field_77994_a, originalItem.func_77960_j());
                this.process_custom_item_datavalue(modifiedItem, uuid);

                // The entry is replaced when the original item id is in the fallback map or when
                // the datavalue hook changed the damage.
                if ((originalItem != null && CinderCore.getItemFallbackMap(uuid).containsKey(Item.func_150891_b(originalItem.func_77973_b()))) || originalItem.func_77960_j() != modifiedItem.func_77960_j()) {
                    // This is null when only the damage changed, and then the item stays the same.
                    Integer fallbackItemId = CinderCore.getItemFallbackMap(uuid).get(Item.func_150891_b(originalItem.func_77973_b()));
                    if (fallbackItemId != null) {
                        modifiedItem.func_150996_a(Item.func_150899_d(fallbackItemId));
                    }
                    if (originalItem.func_77942_o()) {
                        NBTTagCompound originalTagCompound = originalItem.func_77978_p();
                        // The compound returned by func_74737_b is what gets processed and
                        // attached. The original stack's tag is never passed to process_item_nbt.
                        NBTTagCompound modifiedTagCompound = (NBTTagCompound) originalTagCompound.func_74737_b();
                        this.process_item_nbt(modifiedTagCompound, uuid);
                        modifiedItem.func_77982_d(modifiedTagCompound);
                    }

                    // Keeps the entry's func_75674_c and func_75672_a values and swaps only the
                    // stored object.
                    DataWatcher.WatchableObject modifiedWatchableObject = new DataWatcher.WatchableObject(watchableObject.func_75674_c(), watchableObject.func_75672_a(), modifiedItem);
                    metadata.set(i, modifiedWatchableObject);
                }
            }
        }

        ((MixinS1CPacketEntityMetadata)new_packet).set_metadata(metadata);

        return new_packet;
    }

    /**
     * Replaces the packet's block in place through the accessor with the result of process_block.
     */
    public void handle_block_action(S24PacketBlockAction packet, UUID uuid){
        EntityPlayerMP player = getPlayerByUUID(uuid);
        Block block = ((MixinS24PacketBlockAction)packet).get_block();
        Block processed_block = this.process_block(block, uuid);
        ((MixinS24PacketBlockAction)packet).set_block(processed_block);
    }

    /**
     * With the player online, builds a new packet for the same coordinates from the player's
     * world. It then overwrites that packet's block with the mapped block from the original
     * packet. If the player is not found, the original packet is returned unmapped.
     */
    public S23PacketBlockChange handle_block_change(S23PacketBlockChange packet, UUID uuid){
        EntityPlayerMP player = getPlayerByUUID(uuid);
        if (player != null) {
            World world = player.field_70170_p;

            int x = ((MixinS23PacketBlockChange)packet).get_x();
            int y = ((MixinS23PacketBlockChange)packet).get_y();
            int z = ((MixinS23PacketBlockChange)packet).get_z();
            Block block = this.process_block(((MixinS23PacketBlockChange)packet).get_block(), uuid);


            // The block this constructor derives from the world is overwritten on the next line.
            // The block sent is therefore the original packet's block after mapping.
            S23PacketBlockChange new_packet = new S23PacketBlockChange(x, y, z, world);

            ((MixinS23PacketBlockChange)new_packet).set_block(block);
            return new_packet;
        }
        return packet;
    }


    /**
     * The data array is a run of 4-byte records, each a position short followed by a block-state
     * short. In the block-state short, the id is in the upper 12 bits and the metadata in the low
     * 4. Ids are looked up in the item fallback map, which also serves blocks elsewhere in this
     * class. The rewritten array is stored back only after the whole loop finishes, so an
     * IOException leaves the packet's array as it was.
     */
    public void handle_multi_block_change(S22PacketMultiBlockChange packet, UUID uuid){

        byte[] blockDataArray = ((MixinS22PacketMultiBlockChange)packet).get_block_data_array();

        DataInputStream dataInputStream = new DataInputStream(new ByteArrayInputStream(blockDataArray));
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);

        try {
            // For a ByteArrayInputStream, available() is the count of unread bytes, so the loop
            // consumes records until the array is exhausted.
            while (dataInputStream.available() > 0) {
                short positionShort = dataInputStream.readShort();
                short blockStateShort = dataInputStream.readShort();
                // Example: state 0x0235 gives id 0x023, which is 35, and metadata 5. With 35
                // mapped to 1, the new state is (1 << 4) | 5, which is 0x0015.
                int blockId = (blockStateShort >> 4) & 0xFFF;  // 12 bits store block ID
                int metadata = blockStateShort & 0xF;  // 4 bits store metadata

                if (CinderCore.getItemFallbackMap(uuid).containsKey(blockId)) {
                    blockId = CinderCore.getItemFallbackMap(uuid).get(blockId);
                }

                dataOutputStream.writeShort(positionShort);
                // Only the low 12 bits of blockId survive the cast to short. For example, a
                // fallback id of 4096 shifts to 65536 and casts to 0 before the metadata is OR-ed
                // in.
                short newBlockStateShort = (short) ((blockId << 4) | metadata);
                dataOutputStream.writeShort(newBlockStateShort);
            }

            byte[] modifiedBlockDataArray = byteArrayOutputStream.toByteArray();

            ((MixinS22PacketMultiBlockChange) packet).set_block_data_array(modifiedBlockDataArray);
        } catch (IOException e) {

        }
    }

    /**
     * Replaces the item id held by the spawn-player packet when the player's item fallback map has
     * an entry for it.
     */
    public void handle_spawn_player(S0CPacketSpawnPlayer packet, UUID uuid) {
        int item_id = ((MixinS0CPacketSpawnPlayer) packet).get_item_ID();

        if (CinderCore.getItemFallbackMap(uuid).containsKey(item_id)) {
            ((MixinS0CPacketSpawnPlayer) packet).set_item_ID(CinderCore.getItemFallbackMap(uuid).get(item_id));
        }
    }

    /**
     * Looks up the block's numeric id in the item fallback map. It returns the block for the
     * mapped id, or the same block object when there is no entry.
     */
    public Block process_block(Block block, UUID uuid) {
        Map<Integer, Integer> fallbacks = CinderCore.getItemFallbackMap(uuid);
        int originalBlockId = Block.func_149682_b(block);
        if (fallbacks.containsKey(originalBlockId)) {
            int fallbackBlockId = fallbacks.get(originalBlockId);
            Block fallbackBlock = Block.func_149729_e(fallbackBlockId);

            return fallbackBlock; // Return the fallback block if a matching entry is found.
        }
        return block;
    }

    /**
     * Uses the entity fallback map, a different map from the one used for blocks and items.
     * Unmapped ids are returned as they are.
     */
    public int process_entity(int entity_ID, UUID uuid) {
        Map<Integer, Integer> fallbacks = CinderCore.getEntityFallbackMap(uuid);
        if (fallbacks.containsKey(entity_ID)) {
            entity_ID = fallbacks.get(entity_ID);
        }
        return entity_ID;
    }

    /**
     * Rewrites the mob type id in place with its entity fallback, if one exists.
     */
    public void handle_spawn_mob(S0FPacketSpawnMob packet, UUID uuid) {
        int entity_ID = ((MixinS0FPacketSpawnMob)packet).get_id();
        ((MixinS0FPacketSpawnMob)packet).set_id(this.process_entity(entity_ID, uuid));
    }

    public void handle_spawn_object(S0EPacketSpawnObject packet, UUID uuid){
        int entity_type = ((MixinS0EPacketSpawnObject)packet).get_id();
        ((MixinS0EPacketSpawnObject)packet).set_id(this.process_entity(entity_type, uuid));

        // entity_type was read before the remap above, so this test compares the original type,
        // not the fallback.
        if (entity_type == 70) {
            int item_id = ((MixinS0EPacketSpawnObject)packet).get_item_id();
            if (CinderCore.getItemFallbackMap(uuid).containsKey(item_id)) {
                int fallback_id = CinderCore.getItemFallbackMap(uuid).get(item_id);
                ((MixinS0EPacketSpawnObject)packet).set_item_id(fallback_id);
            }
        }
    }

    /**
     * Picks a world in order: the player's own world, then the world whose player manager lists
     * the UUID, then the first server world. Each chunk coordinate in the packet is fetched from
     * that world, copied and processed. The whole list is returned if any chunk changed, and null
     * otherwise.
     */
    public List<Chunk> handle_map_chunk_bulk(S26PacketMapChunkBulk packet, UUID uuid) {
        List<Chunk> modified_chunks = null;
        List<Chunk> chunks = new ArrayList<>();
        boolean isChunkModified = false;

        int chunk_count = packet.func_149254_d();

        EntityPlayerMP player = getPlayerByUUID(uuid);
        World world;

        if (player != null) {
            world = player.field_70170_p;
        } else {
            world = getPlayerWorldByUUID(uuid);
            if (world == null){
                // Index 0 of the server's world array is used when no world for this UUID is
                // found.
                world = MinecraftServer.func_71276_C().field_71305_c[0];
                System.out.println("Defaulting to Overworld to save from crash");
            }
        }

        for (int i = 0; i < chunk_count; i++) {
            int x = packet.func_149255_a(i);
            int z = packet.func_149253_b(i);

            // Chunk content comes from the chosen world at send time, not from the packet's own
            // payload.
            Chunk originalChunk = world.func_72964_e(x, z);
            Chunk chunk = ChunkDeepCopy.deepCopyChunk(originalChunk);
            chunks.add(chunk);
        }

        for (int i = 0; i < packet.func_149254_d(); i++) {
            if (this.process_chunk(chunks.get(i), uuid)) {
                isChunkModified = true;
            }
        }

        if (isChunkModified) {
            // Every chunk is returned even if only one changed, so the rebuilt bulk packet keeps
            // the full set and order of coordinates.
            modified_chunks = chunks;
        }

        return modified_chunks;
    }

    /**
     * Same world choice as the bulk handler, applied to a single chunk. Returns the processed copy
     * only when process_chunk reports a change, and null otherwise.
     */
    public Chunk handle_chunk_data(S21PacketChunkData packet, UUID uuid) {
        Chunk modified_chunk = null;

        int x = packet.func_149273_e();
        int z = packet.func_149271_f();

        EntityPlayerMP player = getPlayerByUUID(uuid);
        World world;

        if (player != null) {
            world = player.field_70170_p;
        } else {
            world = getPlayerWorldByUUID(uuid);
            if (world == null){
                world = MinecraftServer.func_71276_C().field_71305_c[0];
                System.out.println("Defaulting to Overworld to save from crash");
            }
        }

        Chunk originalChunk = world.func_72964_e(x, z);
        Chunk chunk = ChunkDeepCopy.deepCopyChunk(originalChunk);

        if (this.process_chunk(chunk, uuid)) {
            modified_chunk = chunk;
        }

        return modified_chunk;
    }


    /**
     * Edits each non-null stack in the window array in place. An exception is printed and ends the
     * loop, so the remaining slots are left unprocessed.
     */
    public void handle_window_items(S30PacketWindowItems packet, UUID uuid) {
        try {
            ItemStack[] items = packet.func_148910_d();

            if (items != null) {
                for (int i = 0; i < items.length; i++) {
                    if (items[i] != null) {
                        process_itemstack(items[i], uuid);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Edits the single slot stack in place. Any exception is printed and the packet is still
     * written.
     */
    public void handle_set_slot(S2FPacketSetSlot packet, UUID uuid) {
        try {
            ItemStack item = packet.func_149174_e();

            if (item != null) {
                process_itemstack(item, uuid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the window and slot handlers, this has no catch, so an exception here propagates out
     * of write.
     */
    public void handle_entity_equipment(S04PacketEntityEquipment packet, UUID uuid) {
        ItemStack item = packet.func_149390_c();
        if (item != null) {
            process_itemstack(item, uuid);
        }
    }

    /**
     * Runs three steps in order: swap the item for its fallback, run the datavalue hook, then walk
     * the stack's NBT.
     */
    public void process_itemstack(ItemStack item, UUID uuid) {
        Integer item_id = Item.func_150891_b(item.func_77973_b());
        if (item_id == null) {
            System.out.println("Item ID is null!");
            return;
        }

        if (CinderCore.getItemFallbackMap(uuid).containsKey(item_id)){
            Item fallback_item = Item.func_150899_d(CinderCore.getItemFallbackMap(uuid).get(item_id));
            item.func_150996_a(fallback_item);
        }

        this.process_custom_item_datavalue(item, uuid);

        if (item.func_77942_o()) {
            process_item_nbt(item.func_77978_p(), uuid);
        }
    }

    /**
     * An empty hook that leaves the stack unchanged. It is called from process_itemstack and from
     * entity metadata handling, where a changed damage value also triggers entry replacement.
     */
    public void process_custom_item_datavalue(ItemStack item, UUID uuid) {
        return;
    }

    /**
     * Returns the damage value unchanged. process_item_nbt writes its result back into each Damage
     * tag.
     */
    public int process_custom_item_datavalue_int(int datavalue, String item_name, UUID uuid) {
        return datavalue;
    }

    public static void process_custom_entity(Entity entity, UUID uuid) {
        return;
    }

    /**
     * Empty here; runs once per metadata entry, with i as the index into metadata.
     */
    public void process_custom_entity_metadata(Entity entity, int i, List<DataWatcher.WatchableObject> metadata, UUID uuid) {
        return;
    }

    /**
     * A depth-first walk of compounds and lists. A compound whose id and Count both pass the
     * func_150297_b check with 99 is treated as an item: its id is remapped and its Damage is
     * passed through the datavalue hook. Every child tag is then visited, including the id and
     * Count entries just handled, which match neither branch and stop there.
     */
    public void process_item_nbt(NBTBase nbt, UUID uuid) {
        if (nbt instanceof NBTTagCompound) {
            NBTTagCompound compound = (NBTTagCompound) nbt;
            if (compound.func_150297_b("id", 99) && compound.func_150297_b("Count", 99)) {
                int item_id = compound.func_74762_e("id");

                if (CinderCore.getItemFallbackMap(uuid).containsKey(item_id)){
                    int fallback_item_id = CinderCore.getItemFallbackMap(uuid).get(item_id);
                    compound.func_74768_a("id", fallback_item_id);
                }

                if (compound.func_74764_b("Damage")){
                    int datavalue = compound.func_74762_e("Damage");
                    // The name comes from the pre-mapping item_id, not the fallback just written.
                    String item_type = Item.func_150899_d(item_id).func_77658_a();
                    compound.func_74768_a("Damage", this.process_custom_item_datavalue_int(datavalue, item_type, uuid));
                }
            }
            Set<String> keySet = compound.func_150296_c();
            for (String key : keySet) {
                NBTBase inner_nbt = compound.func_74781_a(key);
                process_item_nbt(inner_nbt, uuid);
            }
        } else if (nbt instanceof NBTTagList) {
            NBTTagList list = (NBTTagList) nbt;
            for (int i = 0; i < list.func_74745_c(); i++) {
                NBTBase inner_nbt = list.func_150305_b(i);
                process_item_nbt(inner_nbt, uuid);
            }
        }
    }

    /**
     * Scans all 16 x 16 x 256 positions, 65,536 blocks, and replaces every block whose id has an
     * entry in the item fallback map. Returns true if at least one block was replaced.
     */
    public boolean process_chunk(Chunk chunk, UUID uuid) {
        boolean isModified = false;
        Map<Integer, Integer> fallbacks = CinderCore.getItemFallbackMap(uuid);

        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                for (int y = 0; y < 256; y++) {
                    Block block = chunk.func_150810_a(x, y, z);
                    int blockId = Block.func_149682_b(block);

                    if (fallbacks.containsKey(blockId)){
                        isModified = true;
                        int fallbackId = fallbacks.get(blockId);
                        Block fallbackBlock = Block.func_149729_e(fallbackId);
                        // The metadata is read before the block is set, so the replacement keeps
                        // the original block's metadata.
                        int metadata = chunk.func_76628_c(x, y, z);
                        chunk.func_150807_a(x, y, z, fallbackBlock, metadata);
                    }
                }
            }
        }
        return isModified;
    }

    /**
     * Scans the server's player list in order and returns the first match. Returns null when there
     * is no server instance or no player has the UUID.
     */
    public static EntityPlayerMP getPlayerByUUID(UUID playerUUID) {
        MinecraftServer server = MinecraftServer.func_71276_C();
        if (server == null) {
            return null;
        }

        for (Object obj : server.func_71203_ab().field_72404_b) {
            if (obj instanceof EntityPlayerMP) {
                EntityPlayerMP player = (EntityPlayerMP) obj;
                if (player.func_110124_au().equals(playerUUID)) {
                    return player;
                }
            } else {
                // Entries that are not EntityPlayerMP are reported on stderr and skipped.
                System.err.println("[CinderCore] Player list having non-players, WHAT?!?!?!");
            }
        }

        return null;
    }

    /**
     * Searches each server world's player manager through the mixin accessors and returns the
     * first world that lists the UUID, or null. Each list entry is cast directly to
     * EntityPlayerMP.
     */
    public static World getPlayerWorldByUUID(UUID uuid){
        WorldServer[] worlds = MinecraftServer.func_71276_C().field_71305_c;
        for (WorldServer world: worlds){
            PlayerManager pm = ((MixinWorldServer) world).getPlayerManager();
            List players = ((MixinPlayerManager)pm).getPlayers();
            for (Object obj: players){
                EntityPlayerMP player = (EntityPlayerMP) obj;
                if (uuid.equals(player.func_110124_au())){
                    return world;
                }
            }
        }
        return null;
    }
}
