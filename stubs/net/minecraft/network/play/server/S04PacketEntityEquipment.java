// Stand-in for Minecraft's S04PacketEntityEquipment: an item an entity holds or wears.
package net.minecraft.network.play.server;

import net.minecraft.item.ItemStack;
import net.minecraft.network.Packet;

public class S04PacketEntityEquipment extends Packet {
    private final int entityId;
    private final int slot;
    private final ItemStack itemStack;

    public S04PacketEntityEquipment(int entityId, int slot, ItemStack stack) {
        this.entityId = entityId;
        this.slot = slot;
        // Keeps the caller's stack, whereas Minecraft's packet stores a copy.
        this.itemStack = stack;
    }

    public ItemStack func_149390_c() {
        return itemStack;
    }
}
