// Stand-in for Minecraft's EntityList: entity names and classes, and the ids of vanilla entities (the pig, 90).
package net.minecraft.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.entity.passive.EntityPig;
import net.minecraft.world.World;

public class EntityList {
    private static final Map<String, Class<? extends Entity>> stringToClassMapping = new HashMap<>();
    private static final Map<Class<? extends Entity>, String> classToStringMapping = new HashMap<>();
    private static Map<Class<? extends Entity>, Integer> classToIDMapping = new HashMap<>();

    static {
        addMapping(EntityPig.class, "Pig", 90);
    }

    /**
     * Names the class; id is null for an entity with no vanilla id, as mod entities have.
     */
    public static void addMapping(Class<? extends Entity> entityClass, String name, Integer id) {
        stringToClassMapping.put(name, entityClass);
        classToStringMapping.put(entityClass, name);
        if (id != null) {
            classToIDMapping.put(entityClass, id);
        }
    }

    /**
     * The entity's vanilla id, or 0 when its class has none.
     */
    public static int func_75619_a(Entity entity) {
        Integer id = classToIDMapping.get(entity.getClass());
        return id == null ? 0 : id;
    }

    public static String func_75621_b(Entity entity) {
        return classToStringMapping.get(entity.getClass());
    }

    /**
     * A new entity of the named class in that world, or null when the name is unknown or it cannot be built.
     */
    public static Entity func_75620_a(String name, World world) {
        Class<? extends Entity> entityClass = stringToClassMapping.get(name);
        try {
            return entityClass == null ? null : entityClass.getConstructor(World.class).newInstance(world);
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
            return null;
        }
    }
}
