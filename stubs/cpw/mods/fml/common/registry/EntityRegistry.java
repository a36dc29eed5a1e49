// Stand-in for FML's EntityRegistry: the mod entity registrations, by entity class.
package cpw.mods.fml.common.registry;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;

import cpw.mods.fml.common.Loader;
import cpw.mods.fml.common.ModContainer;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityList;

public class EntityRegistry {
    private static final EntityRegistry INSTANCE = new EntityRegistry();
    private BiMap<Class<? extends Entity>, EntityRegistration> entityClassRegistrations = HashBiMap.create();

    public static EntityRegistry instance() {
        return INSTANCE;
    }

    /**
     * Registers a mod entity under its mod's id, spawned through FML's spawn message; its EntityList name is
     * "modid.name" and it has no EntityList id.
     */
    public static void registerModEntity(Class<? extends Entity> entityClass, String entityName, int id, Object mod, int trackingRange, int updateFrequency, boolean sendsVelocityUpdates) {
        ModContainer container = Loader.instance().findContainerFor(mod);
        INSTANCE.entityClassRegistrations.put(entityClass, new EntityRegistration(container, id));
        EntityList.addMapping(entityClass, container.getModId() + "." + entityName, null);
    }

    /**
     * The registration of the class, or with keepLooking of its nearest registered superclass; null when none.
     */
    public EntityRegistration lookupModSpawn(Class<? extends Entity> clazz, boolean keepLooking) {
        for (Class<?> type = clazz; type != null; type = keepLooking ? type.getSuperclass() : null) {
            EntityRegistration registration = entityClassRegistrations.get(type);
            if (registration != null) {
                return registration;
            }
        }
        return null;
    }

    public static class EntityRegistration {
        private final ModContainer container;
        private final int modId;

        public EntityRegistration(ModContainer container, int modId) {
            this.container = container;
            this.modId = modId;
        }

        public int getModEntityId() {
            return modId;
        }

        public ModContainer getContainer() {
            return container;
        }

        /**
         * Entities registered with registerModEntity spawn through FML's spawn message.
         */
        public boolean usesVanillaSpawning() {
            return false;
        }
    }
}
