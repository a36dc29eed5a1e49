// Stand-in for Minecraft's DataWatcher: an entity's synced values by index, each with its type.
package net.minecraft.entity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.item.ItemStack;

public class DataWatcher {
    private static final List<Class<?>> TYPES = Arrays.asList(Byte.class, Short.class, Integer.class, Float.class, String.class, ItemStack.class);
    private final Map<Integer, WatchableObject> watchedObjects = new TreeMap<>();

    public void addObject(int index, Object value) {
        // An unknown value type gets type -1 and a reused index is replaced here; Minecraft throws
        // for both.
        watchedObjects.put(index, new WatchableObject(TYPES.indexOf(value.getClass()), index, value));
    }

    public byte func_75683_a(int index) {
        return (Byte) watchedObjects.get(index).func_75669_b();
    }

    public void func_75692_b(int index, Object value) {
        watchedObjects.get(index).func_75673_a(value);
    }

    /**
     * The watcher's own objects, in index order.
     */
    public List<WatchableObject> getAllWatched() {
        // With no objects this gives an empty list, but Minecraft gives null.
        return new ArrayList<>(watchedObjects.values());
    }

    public static class WatchableObject {
        private final int objectType;
        private final int dataValueId;
        private Object watchedObject;

        public WatchableObject(int type, int id, Object object) {
            this.objectType = type;
            this.dataValueId = id;
            this.watchedObject = object;
        }

        public int func_75674_c() {
            return objectType;
        }

        public int func_75672_a() {
            return dataValueId;
        }

        public Object func_75669_b() {
            return watchedObject;
        }

        public void func_75673_a(Object object) {
            this.watchedObject = object;
        }
    }
}
