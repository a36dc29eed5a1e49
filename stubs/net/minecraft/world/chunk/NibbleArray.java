// Stand-in for Minecraft's NibbleArray: 4-bit values packed two to a byte, indexed y, z, x.
package net.minecraft.world.chunk;

public class NibbleArray {
    public byte[] field_76585_a;
    private final int depthBits;

    public NibbleArray(byte[] data, int depthBits) {
        this.field_76585_a = data;
        this.depthBits = depthBits;
    }

    public int get(int x, int y, int z) {
        int index = y << depthBits + 4 | z << depthBits | x;
        return field_76585_a[index >> 1] >> ((index & 1) << 2) & 15;
    }

    public void set(int x, int y, int z, int value) {
        int index = y << depthBits + 4 | z << depthBits | x;
        int shift = (index & 1) << 2;
        field_76585_a[index >> 1] = (byte) (field_76585_a[index >> 1] & ~(15 << shift) | (value & 15) << shift);
    }
}
