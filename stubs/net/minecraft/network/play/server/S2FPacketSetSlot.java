// Stand-in for Minecraft's S2FPacketSetSlot: one slot of a window.
package net.minecraft.network.play.server;

import net.minecraft.item.ItemStack;
import net.minecraft.network.Packet;

public class S2FPacketSetSlot extends Packet {
    private final int windowId;
    private final int slot;
    private final ItemStack itemStack;

    public S2FPacketSetSlot(int windowId, int slot, ItemStack stack) {
        this.windowId = windowId;
        this.slot = slot;
        // Keeps the caller's stack; Minecraft stores a copy.
        this.itemStack = stack;
    }

    public ItemStack func_149174_e() {
        return itemStack;
    }
}
