// Stand-in for Minecraft's NBTTagCompound: named tags (type 10).
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class NBTTagCompound extends NBTBase {
    private final Map<String, NBTBase> tagMap = new HashMap<>();

    public void setTag(String key, NBTBase tag) {
        tagMap.put(key, tag);
    }

    public NBTBase func_74781_a(String key) {
        return tagMap.get(key);
    }

    public void func_74768_a(String key, int value) {
        tagMap.put(key, new NBTTagInt(value));
    }

    /**
     * The number under key, or 0 when there is none.
     */
    public int func_74762_e(String key) {
        NBTBase tag = tagMap.get(key);
        return tag instanceof NBTTagInt ? ((NBTTagInt) tag).value : 0;
    }

    public boolean func_74764_b(String key) {
        return tagMap.containsKey(key);
    }

    /**
     * Whether key holds a tag of that type; type 99 stands for any number (types 1 to 6).
     */
    public boolean func_150297_b(String key, int type) {
        NBTBase tag = tagMap.get(key);
        return tag != null && (tag.getId() == type || type == 99 && tag.getId() >= 1 && tag.getId() <= 6);
    }

    public Set<String> func_150296_c() {
        return tagMap.keySet();
    }

    @Override
    public byte getId() {
        return 10;
    }

    @Override
    public NBTBase func_74737_b() {
        NBTTagCompound copy = new NBTTagCompound();
        for (Map.Entry<String, NBTBase> entry : tagMap.entrySet()) {
            copy.setTag(entry.getKey(), entry.getValue().func_74737_b());
        }
        return copy;
    }

    @Override
    public String toString() {
        return tagMap.toString();
    }
}
