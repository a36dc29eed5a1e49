// Stand-in for FML's FMLEmbeddedChannel: turns an FML message into the packet that carries it on the FML channel.
package cpw.mods.fml.common.network;

import cpw.mods.fml.common.network.internal.FMLProxyPacket;

import net.minecraft.network.Packet;

public class FMLEmbeddedChannel {
    public Packet generatePacketFrom(Object message) {
        return new FMLProxyPacket(message);
    }
}
