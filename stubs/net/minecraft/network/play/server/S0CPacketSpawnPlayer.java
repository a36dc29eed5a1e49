// Stand-in for Minecraft's S0CPacketSpawnPlayer: spawns another player, with the id of the item it holds.
package net.minecraft.network.play.server;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.network.Packet;

public class S0CPacketSpawnPlayer extends Packet {
    private final int entityId;
    private int currentItem;

    public S0CPacketSpawnPlayer(EntityPlayerMP player, ItemStack heldItem) {
        this.entityId = player.func_145782_y();
        this.currentItem = heldItem == null ? 0 : Item.func_150891_b(heldItem.func_77973_b());
    }
}
