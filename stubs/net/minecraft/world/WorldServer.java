// Stand-in for Minecraft's WorldServer: a world with its PlayerManager; a spawned player joins it, any other
// spawned entity is tracked and each player in the world starts watching it.
package net.minecraft.world;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityTrackerEntry;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.management.PlayerManager;

public class WorldServer extends World {
    private final PlayerManager playerManager = new PlayerManager();

    public WorldServer(int dimension) {
        super(dimension);
    }

    @Override
    public void spawnEntityInWorld(Entity entity) {
        if (entity instanceof EntityPlayerMP) {
            playerManager.addPlayer((EntityPlayerMP) entity);
        } else {
            EntityTrackerEntry entry = new EntityTrackerEntry(entity);
            for (Entity other : entities.values()) {
                if (other instanceof EntityPlayerMP) {
                    entry.func_73117_b((EntityPlayerMP) other);
                }
            }
        }
        super.spawnEntityInWorld(entity);
    }
}
