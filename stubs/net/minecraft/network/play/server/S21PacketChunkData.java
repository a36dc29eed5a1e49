// Stand-in for Minecraft's S21PacketChunkData: a chunk's sections as bytes. It carries the sections it has that are
// in the mask (func_149276_g gives those sent); each sent section gives its low block-id bytes (4096), its metadata (2048) and
// its high id nibbles (2048), as Chunk.func_76607_a reads them.
package net.minecraft.network.play.server;

import java.io.ByteArrayOutputStream;

import net.minecraft.network.Packet;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.NibbleArray;
import net.minecraft.world.chunk.storage.ExtendedBlockStorage;

public class S21PacketChunkData extends Packet {
    private final int chunkX;
    private final int chunkZ;
    private final boolean fullChunk;
    private final int sectionMask;
    public final byte[] data;

    public S21PacketChunkData(Chunk chunk, boolean fullChunk, int mask) {
        this.chunkX = chunk.field_76635_g;
        this.chunkZ = chunk.field_76647_h;
        this.fullChunk = fullChunk;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int sent = 0;
        ExtendedBlockStorage[] sections = chunk.func_76587_i();
        for (int i = 0; i < sections.length; i++) {
            if (sections[i] != null && (mask & 1 << i) != 0) {
                sent |= 1 << i;
                NibbleArray high = sections[i].func_76660_i();
                out.write(sections[i].func_76658_g(), 0, 4096);
                out.write(sections[i].func_76669_j().field_76585_a, 0, 2048);
                out.write(high == null ? new byte[2048] : high.field_76585_a, 0, 2048);
            }
        }
        this.sectionMask = sent;
        this.data = out.toByteArray();
    }

    public int func_149273_e() {
        return chunkX;
    }

    public int func_149271_f() {
        return chunkZ;
    }

    public int func_149276_g() {
        return sectionMask;
    }

    public boolean func_149274_i() {
        return fullChunk;
    }
}
