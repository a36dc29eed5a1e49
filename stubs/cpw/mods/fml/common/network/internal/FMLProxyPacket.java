// Stand-in for FML's FMLProxyPacket: a packet on the FML channel, holding the message it was made from.
package cpw.mods.fml.common.network.internal;

import net.minecraft.network.Packet;

public class FMLProxyPacket extends Packet {
    public final Object message;

    public FMLProxyPacket(Object message) {
        this.message = message;
    }
}
