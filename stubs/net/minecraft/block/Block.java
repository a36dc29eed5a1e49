// Stand-in for Minecraft's Block: the block registry by id; air (0) and stone (1) are the vanilla blocks here.
package net.minecraft.block;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;

public class Block {
    private static final BiMap<Integer, Block> registry = HashBiMap.create();

    static {
        register(0, new Block());
        register(1, new Block());
    }

    public static void register(int id, Block block) {
        registry.put(id, block);
    }

    /**
     * The block's id, or -1 for a block not registered.
     */
    public static int func_149682_b(Block block) {
        Integer id = registry.inverse().get(block);
        return id == null ? -1 : id;
    }

    /**
     * The block with that id, or null.
     */
    public static Block func_149729_e(int id) {
        return registry.get(id);
    }
}
