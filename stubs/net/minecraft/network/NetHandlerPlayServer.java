// Stand-in for Minecraft's NetHandlerPlayServer: a player's play connection; sends it packets down its channel.
package net.minecraft.network;

import net.minecraft.entity.player.EntityPlayerMP;

public class NetHandlerPlayServer {
    public final NetworkManager netManager;
    public EntityPlayerMP field_147369_b;

    public NetHandlerPlayServer(NetworkManager manager, EntityPlayerMP player) {
        this.netManager = manager;
        this.field_147369_b = player;
        player.playerNetServerHandler = this;
    }

    public void sendPacket(Packet packet) {
        netManager.channel().writeAndFlush(packet);
    }
}
