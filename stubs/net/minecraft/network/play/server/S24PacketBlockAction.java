// Stand-in for Minecraft's S24PacketBlockAction: a block event (a note, a chest lid) at one position.
package net.minecraft.network.play.server;

import net.minecraft.block.Block;
import net.minecraft.network.Packet;

public class S24PacketBlockAction extends Packet {
    private final int x;
    private final int y;
    private final int z;
    private final int eventId;
    private final int eventParameter;
    private Block block;

    public S24PacketBlockAction(int x, int y, int z, Block block, int eventId, int eventParameter) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.block = block;
        this.eventId = eventId;
        this.eventParameter = eventParameter;
    }
}
