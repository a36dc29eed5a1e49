// Stand-in for Minecraft's ExtendedBlockStorage: one 16-high section of a chunk. A block id is its low byte plus,
// above 255, a high nibble; metadata and light are nibbles; blockRefCount counts the blocks that are not air.
package net.minecraft.world.chunk.storage;

import net.minecraft.block.Block;
import net.minecraft.world.chunk.NibbleArray;

public class ExtendedBlockStorage {
    private final int yBase;
    private int blockRefCount;
    /**
     * This stub never changes tickRefCount, while Minecraft raises and lowers it as blocks that
     * tick randomly are set or replaced.
     */
    private int tickRefCount;
    private byte[] blockLSBArray = new byte[4096];
    private NibbleArray blockMSBArray;
    private NibbleArray blockMetadataArray = new NibbleArray(new byte[2048], 4);
    private NibbleArray blocklightArray = new NibbleArray(new byte[2048], 4);
    private NibbleArray skylightArray;

    public ExtendedBlockStorage(int yBase, boolean hasSky) {
        this.yBase = yBase;
        if (hasSky) {
            skylightArray = new NibbleArray(new byte[2048], 4);
        }
    }

    public Block getBlock(int x, int y, int z) {
        int id = blockLSBArray[y << 8 | z << 4 | x] & 255;
        if (blockMSBArray != null) {
            id |= blockMSBArray.get(x, y, z) << 8;
        }
        return Block.func_149729_e(id);
    }

    public void setBlock(int x, int y, int z, Block block) {
        int id = Block.func_149682_b(block);
        // Like Minecraft, this counts only changes from air to another block or back. An arrays
        // setter such as func_76664_a leaves the count unchanged.
        blockRefCount += (id != 0 ? 1 : 0) - (Block.func_149682_b(getBlock(x, y, z)) != 0 ? 1 : 0);
        blockLSBArray[y << 8 | z << 4 | x] = (byte) id;
        if (id > 255 && blockMSBArray == null) {
            blockMSBArray = new NibbleArray(new byte[2048], 4);
        }
        if (blockMSBArray != null) {
            blockMSBArray.set(x, y, z, id >> 8);
        }
    }

    public int getMetadata(int x, int y, int z) {
        return blockMetadataArray.get(x, y, z);
    }

    public void setMetadata(int x, int y, int z, int metadata) {
        blockMetadataArray.set(x, y, z, metadata);
    }

    public int func_76662_d() {
        return yBase;
    }

    public byte[] func_76658_g() {
        return blockLSBArray;
    }

    public void func_76664_a(byte[] array) {
        blockLSBArray = array;
    }

    public NibbleArray func_76660_i() {
        return blockMSBArray;
    }

    public void func_76673_a(NibbleArray array) {
        blockMSBArray = array;
    }

    public NibbleArray func_76669_j() {
        return blockMetadataArray;
    }

    public void func_76668_b(NibbleArray array) {
        blockMetadataArray = array;
    }

    public NibbleArray func_76661_k() {
        return blocklightArray;
    }

    public void func_76659_c(NibbleArray array) {
        blocklightArray = array;
    }

    public NibbleArray func_76671_l() {
        return skylightArray;
    }

    public void func_76666_d(NibbleArray array) {
        skylightArray = array;
    }
}
