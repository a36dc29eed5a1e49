// Stand-in for Minecraft's S26PacketMapChunkBulk: several full chunks, each encoded as S21PacketChunkData does.
package net.minecraft.network.play.server;

import java.util.List;

import net.minecraft.network.Packet;
import net.minecraft.world.chunk.Chunk;

public class S26PacketMapChunkBulk extends Packet {
    public final S21PacketChunkData[] chunks;

    public S26PacketMapChunkBulk(List<Chunk> chunks) {
        this.chunks = new S21PacketChunkData[chunks.size()];
        for (int i = 0; i < this.chunks.length; i++) {
            // Chunk bytes here hold no light or biome data, unlike Minecraft's packet.
            this.chunks[i] = new S21PacketChunkData(chunks.get(i), true, 65535);
        }
    }

    public int func_149254_d() {
        return chunks.length;
    }

    public int func_149255_a(int index) {
        return chunks[index].func_149273_e();
    }

    public int func_149253_b(int index) {
        return chunks[index].func_149271_f();
    }
}
