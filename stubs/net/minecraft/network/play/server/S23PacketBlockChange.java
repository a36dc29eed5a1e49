// Stand-in for Minecraft's S23PacketBlockChange: the block and metadata at one position, read from the world.
package net.minecraft.network.play.server;

import net.minecraft.block.Block;
import net.minecraft.network.Packet;
import net.minecraft.world.World;
import net.minecraft.world.chunk.Chunk;

public class S23PacketBlockChange extends Packet {
    private final int x;
    private final int y;
    private final int z;
    private Block block;
    private final int metadata;

    public S23PacketBlockChange(int x, int y, int z, World world) {
        this.x = x;
        this.y = y;
        this.z = z;
        Chunk chunk = world.func_72964_e(x >> 4, z >> 4);
        this.block = chunk.func_150810_a(x & 15, y, z & 15);
        this.metadata = chunk.func_76628_c(x & 15, y, z & 15);
    }
}
