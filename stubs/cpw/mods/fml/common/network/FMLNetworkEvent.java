// Stand-in for FML's FMLNetworkEvent: a client's connection, its network manager and its net handler.
package cpw.mods.fml.common.network;

import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.network.NetworkManager;

public class FMLNetworkEvent {
    public final NetHandlerPlayServer handler;
    public final NetworkManager manager;

    public FMLNetworkEvent(NetHandlerPlayServer handler, NetworkManager manager) {
        this.handler = handler;
        this.manager = manager;
    }

    /**
     * Posted on FML's bus when a client connects to the server.
     */
    public static class ServerConnectionFromClientEvent extends FMLNetworkEvent {
        public ServerConnectionFromClientEvent(NetworkManager manager, NetHandlerPlayServer handler) {
            super(handler, manager);
        }
    }
}
