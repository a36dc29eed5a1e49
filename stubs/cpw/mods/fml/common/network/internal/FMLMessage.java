// Stand-in for FML's FMLMessage: the FML channel's messages; EntitySpawnMessage spawns a mod entity on a client.
package cpw.mods.fml.common.network.internal;

import cpw.mods.fml.common.ModContainer;
import cpw.mods.fml.common.registry.EntityRegistry;

import java.util.List;

import net.minecraft.entity.DataWatcher;
import net.minecraft.entity.Entity;

public abstract class FMLMessage {
    /**
     * Holds ids and watched values only; FML's message also carries position, rotation and
     * velocity.
     */
    public static class EntitySpawnMessage extends FMLMessage {
        public final String modId;
        public final int modEntityTypeId;
        public final int entityId;
        public final List<DataWatcher.WatchableObject> dataWatcherList;

        public EntitySpawnMessage(EntityRegistry.EntityRegistration registration, Entity entity, ModContainer container) {
            this.modId = container.getModId();
            this.modEntityTypeId = registration.getModEntityId();
            this.entityId = entity.func_145782_y();
            this.dataWatcherList = entity.func_70096_w().getAllWatched();
        }
    }
}
