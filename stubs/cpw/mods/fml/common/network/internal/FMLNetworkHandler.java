// Stand-in for FML's FMLNetworkHandler: the FML channel pair and the FML spawn packet of a mod entity.
package cpw.mods.fml.common.network.internal;

import cpw.mods.fml.common.network.FMLEmbeddedChannel;
import cpw.mods.fml.common.registry.EntityRegistry;
import cpw.mods.fml.relauncher.Side;

import java.util.EnumMap;

import net.minecraft.entity.Entity;
import net.minecraft.network.Packet;

public class FMLNetworkHandler {
    private static EnumMap<Side, FMLEmbeddedChannel> channelPair = new EnumMap<>(Side.class);

    static {
        channelPair.put(Side.CLIENT, new FMLEmbeddedChannel());
        channelPair.put(Side.SERVER, new FMLEmbeddedChannel());
    }

    /**
     * Null for an entity with no mod registration or one that uses vanilla spawning.
     */
    public static Packet getEntitySpawningPacket(Entity entity) {
        EntityRegistry.EntityRegistration registration = EntityRegistry.instance().lookupModSpawn(entity.getClass(), false);
        if (registration == null || registration.usesVanillaSpawning()) {
            return null;
        }
        return channelPair.get(Side.SERVER).generatePacketFrom(new FMLMessage.EntitySpawnMessage(registration, entity, registration.getContainer()));
    }
}
