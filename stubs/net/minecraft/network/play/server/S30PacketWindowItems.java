// Stand-in for Minecraft's S30PacketWindowItems: every slot of a window; its getters are client-only, as on a server.
package net.minecraft.network.play.server;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.List;

import net.minecraft.item.ItemStack;
import net.minecraft.network.Packet;

public class S30PacketWindowItems extends Packet {
    private final int windowId;
    private final ItemStack[] itemStacks;

    public S30PacketWindowItems(int windowId, List<ItemStack> stacks) {
        this.windowId = windowId;
        this.itemStacks = stacks.toArray(new ItemStack[0]);
    }

    @SideOnly(Side.CLIENT)
    public int func_148911_c() {
        return windowId;
    }

    @SideOnly(Side.CLIENT)
    public ItemStack[] func_148910_d() {
        return itemStacks;
    }
}
