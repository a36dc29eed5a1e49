// Stand-in for Minecraft's Chunk: a 16x256x16 column of sixteen sections, made when first written. func_76607_a
// (filling it from chunk packet data) and func_76590_a (its height map) are client-only, as on a server.
package net.minecraft.world.chunk;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.world.World;
import net.minecraft.world.chunk.storage.ExtendedBlockStorage;

public class Chunk {
    private final ExtendedBlockStorage[] storageArrays = new ExtendedBlockStorage[16];
    private byte[] blockBiomeArray = new byte[256];
    public World field_76637_e;
    public final int field_76635_g;
    public final int field_76647_h;
    public int[] field_76638_b = new int[256];
    public boolean[] field_76639_c = new boolean[256];
    public boolean field_76636_d;
    public int[] field_76634_f = new int[256];
    public Map<?, ?> field_150816_i;
    public List<?>[] field_76645_j = new List<?>[16];
    public boolean field_76646_k;
    public boolean field_150814_l;
    public boolean field_150815_m;
    public boolean field_76643_l;
    public boolean field_76644_m;
    public long field_76641_n;
    public boolean field_76642_o;
    public int field_82912_p;
    public long field_111204_q;

    public Chunk(World world, int x, int z) {
        this.field_76637_e = world;
        this.field_76635_g = x;
        this.field_76647_h = z;
    }

    public ExtendedBlockStorage[] func_76587_i() {
        return storageArrays;
    }

    public byte[] func_76605_m() {
        return blockBiomeArray;
    }

    public void func_76616_a(byte[] biomes) {
        this.blockBiomeArray = biomes;
    }

    /**
     * In this stub a height of 256 or above throws an index error, where Minecraft returns air.
     */
    public Block func_150810_a(int x, int y, int z) {
        ExtendedBlockStorage section = storageArrays[y >> 4];
        return section == null ? Block.func_149729_e(0) : section.getBlock(x, y & 15, z);
    }

    public int func_76628_c(int x, int y, int z) {
        ExtendedBlockStorage section = storageArrays[y >> 4];
        return section == null ? 0 : section.getMetadata(x, y & 15, z);
    }

    /**
     * Unlike Minecraft, this stub always returns true, even when the block and metadata are
     * unchanged. It makes a section even when air is written to an empty one, and it always gives
     * that section sky light. It also updates neither the height map nor the lighting.
     */
    public boolean func_150807_a(int x, int y, int z, Block block, int metadata) {
        if (storageArrays[y >> 4] == null) {
            storageArrays[y >> 4] = new ExtendedBlockStorage(y >> 4 << 4, true);
        }
        storageArrays[y >> 4].setBlock(x, y & 15, z, block);
        storageArrays[y >> 4].setMetadata(x, y & 15, z, metadata);
        field_76643_l = true;
        return true;
    }

    /**
     * Reads the sections in the mask from chunk packet data, in S21PacketChunkData's layout.
     */
    @SideOnly(Side.CLIENT)
    public void func_76607_a(byte[] data, int mask, int addMask, boolean fullChunk) {
        int offset = 0;
        for (int i = 0; i < 16; i++) {
            if ((mask & 1 << i) != 0) {
                ExtendedBlockStorage section = storageArrays[i] = new ExtendedBlockStorage(i << 4, true);
                System.arraycopy(data, offset, section.func_76658_g(), 0, 4096);
                System.arraycopy(data, offset + 4096, section.func_76669_j().field_76585_a, 0, 2048);
                // This stub reads a high-nibble block for every section in the mask and ignores
                // addMask and fullChunk, unlike Minecraft.
                section.func_76673_a(new NibbleArray(Arrays.copyOfRange(data, offset + 6144, offset + 8192), 4));
                offset += 8192;
            }
        }
        func_76590_a();
    }

    /**
     * Sets each column's height: one above its highest block that is not air.
     */
    @SideOnly(Side.CLIENT)
    public void func_76590_a() {
        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                int y = 256;
                while (y > 0 && Block.func_149682_b(func_150810_a(x, y - 1, z)) == 0) {
                    y--;
                }
                field_76634_f[z << 4 | x] = y;
            }
        }
    }
}
