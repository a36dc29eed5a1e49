// Stand-in for Minecraft's EntityTrackerEntry: one tracked entity and the players watching it.
package net.minecraft.entity;

import cpw.mods.fml.common.network.internal.FMLNetworkHandler;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.Packet;
import net.minecraft.network.play.server.S0FPacketSpawnMob;

public class EntityTrackerEntry {
    public Entity field_73132_a;
    public final Set<EntityPlayerMP> trackingPlayers = new HashSet<>();

    public EntityTrackerEntry(Entity entity) {
        this.field_73132_a = entity;
    }

    /**
     * A player starts watching the entity and is sent its spawn packet.
     */
    public void func_73117_b(EntityPlayerMP player) {
        if (player != field_73132_a && trackingPlayers.add(player)) {
            Packet packet = func_151260_c();
            player.playerNetServerHandler.sendPacket(packet);
        }
    }

    /**
     * FML's spawn packet for a mod entity, else the vanilla spawn packet.
     */
    public Packet func_151260_c() {
        Packet packet = FMLNetworkHandler.getEntitySpawningPacket(field_73132_a);
        return packet != null ? packet : new S0FPacketSpawnMob(field_73132_a);
    }
}
