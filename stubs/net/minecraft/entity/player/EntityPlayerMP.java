// Stand-in for Minecraft's EntityPlayerMP: a connected player, its uuid and its net handler.
package net.minecraft.entity.player;

import java.util.UUID;

import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.world.World;

public class EntityPlayerMP extends net.minecraft.entity.Entity {
    public final String name;
    public NetHandlerPlayServer playerNetServerHandler;

    public EntityPlayerMP(World world, UUID uuid, String name) {
        super(world);
        this.entityUniqueID = uuid;
        this.name = name;
    }
}
