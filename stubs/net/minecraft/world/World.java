// Stand-in for Minecraft's World: its chunks, made empty on first use, and its entities by id.
package net.minecraft.world;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.entity.Entity;
import net.minecraft.world.chunk.Chunk;

public class World {
    public final int dimension;
    private final Map<Long, Chunk> chunks = new HashMap<>();
    protected final Map<Integer, Entity> entities = new HashMap<>();

    public World(int dimension) {
        this.dimension = dimension;
    }

    public Chunk func_72964_e(int x, int z) {
        return chunks.computeIfAbsent((long) x << 32 | z & 0xFFFFFFFFL, key -> new Chunk(this, x, z));
    }

    public Entity func_73045_a(int id) {
        return entities.get(id);
    }

    public void spawnEntityInWorld(Entity entity) {
        entities.put(entity.func_145782_y(), entity);
    }
}
