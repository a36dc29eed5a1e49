// Stand-in for Minecraft's ServerConfigurationManager: the online players, and a client's login.
package net.minecraft.server.management;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.network.FMLNetworkEvent;
import cpw.mods.fml.common.network.handshake.NetworkDispatcher;

import io.netty.channel.embedded.EmbeddedChannel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.network.NetworkManager;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.WorldServer;

public class ServerConfigurationManager {
    private final MinecraftServer server;
    public final List<EntityPlayerMP> field_72404_b = new ArrayList<>();

    public ServerConfigurationManager(MinecraftServer server) {
        this.server = server;
    }

    /**
     * Logs a client in: its channel keeps the mod list it sent in FML's handshake (mod id to version, empty for
     * a vanilla client), the player joins the overworld and the player list, then FML posts
     * ServerConnectionFromClientEvent. What the server sends the player can be read with readOutbound().
     */
    public EntityPlayerMP connect(UUID uuid, String name, Map<String, String> modList) {
        NetworkManager manager = new NetworkManager();
        new EmbeddedChannel(manager).attr(NetworkDispatcher.FML_DISPATCHER).set(new NetworkDispatcher(modList));
        WorldServer world = server.field_71305_c[0];
        EntityPlayerMP player = new EntityPlayerMP(world, uuid, name);
        NetHandlerPlayServer handler = new NetHandlerPlayServer(manager, player);
        field_72404_b.add(player);
        world.spawnEntityInWorld(player);
        FMLCommonHandler.instance().bus().post(new FMLNetworkEvent.ServerConnectionFromClientEvent(manager, handler));
        return player;
    }
}
