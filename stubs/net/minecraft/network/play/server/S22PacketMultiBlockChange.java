// Stand-in for Minecraft's S22PacketMultiBlockChange: blocks changed in one chunk, a record of two shorts each:
// the position (x << 12 | z << 8 | y) and the block state (id << 4 | metadata).
package net.minecraft.network.play.server;

import java.nio.ByteBuffer;

import net.minecraft.block.Block;
import net.minecraft.network.Packet;
import net.minecraft.world.chunk.Chunk;

public class S22PacketMultiBlockChange extends Packet {
    private final int chunkX;
    private final int chunkZ;
    private byte[] blockData;

    public S22PacketMultiBlockChange(int count, short[] positions, Chunk chunk) {
        this.chunkX = chunk.field_76635_g;
        this.chunkZ = chunk.field_76647_h;
        ByteBuffer data = ByteBuffer.allocate(count * 4);
        for (int i = 0; i < count; i++) {
            int x = positions[i] >> 12 & 15;
            int z = positions[i] >> 8 & 15;
            int y = positions[i] & 255;
            data.putShort(positions[i]);
            data.putShort((short) (Block.func_149682_b(chunk.func_150810_a(x, y, z)) << 4 | chunk.func_76628_c(x, y, z)));
        }
        this.blockData = data.array();
    }
}
