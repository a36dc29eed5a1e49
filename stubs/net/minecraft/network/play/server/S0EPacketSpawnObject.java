// Stand-in for Minecraft's S0EPacketSpawnObject: spawns an object by type; data is the id the object carries.
package net.minecraft.network.play.server;

import net.minecraft.entity.Entity;
import net.minecraft.network.Packet;

public class S0EPacketSpawnObject extends Packet {
    private final int entityId;
    private int type;
    private int data;

    public S0EPacketSpawnObject(Entity entity, int type, int data) {
        this.entityId = entity.func_145782_y();
        this.type = type;
        this.data = data;
    }
}
