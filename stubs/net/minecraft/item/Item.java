// Stand-in for Minecraft's Item: the item registry by id (the vanilla stick at 280) and the unlocalized name.
package net.minecraft.item;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;

public class Item {
    private static final BiMap<Integer, Item> registry = HashBiMap.create();
    private String unlocalizedName;

    static {
        register(280, new Item().func_77655_b("stick"));
    }

    public static void register(int id, Item item) {
        registry.put(id, item);
    }

    /**
     * The item's id, or -1 for an item not registered.
     */
    public static int func_150891_b(Item item) {
        Integer id = registry.inverse().get(item);
        return id == null ? -1 : id;
    }

    /**
     * The item with that id, or null.
     */
    public static Item func_150899_d(int id) {
        return registry.get(id);
    }

    public Item func_77655_b(String name) {
        this.unlocalizedName = name;
        return this;
    }

    public String func_77658_a() {
        return "item." + unlocalizedName;
    }
}
