// Stand-in for Minecraft's EntityPig: a vanilla entity with an EntityList id.
package net.minecraft.entity.passive;

import net.minecraft.entity.Entity;
import net.minecraft.world.World;

public class EntityPig extends Entity {
    public EntityPig(World world) {
        super(world);
    }
}
