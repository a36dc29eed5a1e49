// Stand-in for Minecraft's Entity: id, uuid, world, dimension and the DataWatcher of its synced values.
package net.minecraft.entity;

import java.util.UUID;

import net.minecraft.world.World;

public abstract class Entity {
    private static int nextEntityID;
    private int entityId = nextEntityID++;
    protected UUID entityUniqueID = UUID.randomUUID();
    public World field_70170_p;
    public int field_71093_bK;
    protected DataWatcher field_70180_af = new DataWatcher();

    public Entity(World world) {
        this.field_70170_p = world;
        if (world != null) {
            this.field_71093_bK = world.dimension;
        }
        entityInit();
    }

    /**
     * Adds the entity's values to its DataWatcher.
     */
    protected void entityInit() {
    }

    public int func_145782_y() {
        return entityId;
    }

    public void func_145769_d(int id) {
        this.entityId = id;
    }

    public UUID func_110124_au() {
        return entityUniqueID;
    }

    public DataWatcher func_70096_w() {
        return field_70180_af;
    }

    /**
     * Copies another entity's dimension and watched values into this one.
     */
    public void func_82141_a(Entity entity, boolean unused) {
        this.field_71093_bK = entity.field_71093_bK;
        for (DataWatcher.WatchableObject watched : entity.field_70180_af.getAllWatched()) {
            field_70180_af.func_75692_b(watched.func_75672_a(), watched.func_75669_b());
        }
    }
}
