// Stand-in for Minecraft's PlayerManager: the players in one world.
package net.minecraft.server.management;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.player.EntityPlayerMP;

public class PlayerManager {
    private final List<EntityPlayerMP> players = new ArrayList<>();

    public void addPlayer(EntityPlayerMP player) {
        players.add(player);
    }
}
