// Stand-in for the LOTR mod's LOTREntityBannerWall: its DataWatcher holds the banner type, a byte, at index 18.
package lotr.common.entity.item;

import net.minecraft.entity.Entity;
import net.minecraft.world.World;

public class LOTREntityBannerWall extends Entity {
    public LOTREntityBannerWall(World world) {
        super(world);
    }

    @Override
    protected void entityInit() {
        field_70180_af.addObject(18, (byte) 0);
    }
}
