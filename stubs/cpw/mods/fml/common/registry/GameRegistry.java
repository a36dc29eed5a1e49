// Stand-in for FML's GameRegistry: gives mod blocks and items the next free ids.
package cpw.mods.fml.common.registry;

import net.minecraft.block.Block;
import net.minecraft.item.Item;

public class GameRegistry {
    /**
     * A block takes the next free block id; its item form shares that id, as items of blocks do.
     */
    public static Block registerBlock(Block block, String name) {
        int id = 1;
        while (Block.func_149729_e(id) != null) {
            id++;
        }
        Block.register(id, block);
        Item.register(id, new Item().func_77655_b(name));
        return block;
    }

    public static Item registerItem(Item item, String name) {
        int id = 256;
        while (Item.func_150899_d(id) != null) {
            id++;
        }
        Item.register(id, item);
        return item;
    }
}
