// Stand-in for Minecraft's S0FPacketSpawnMob: spawns a mob by its vanilla entity type id.
package net.minecraft.network.play.server;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityList;
import net.minecraft.network.Packet;

public class S0FPacketSpawnMob extends Packet {
    private final int entityId;
    private int type;

    public S0FPacketSpawnMob(Entity entity) {
        this.entityId = entity.func_145782_y();
        this.type = EntityList.func_75619_a(entity);
    }
}
