// Stand-in for Minecraft's S1CPacketEntityMetadata: an entity's watched values, as the watcher's own objects.
package net.minecraft.network.play.server;

import java.util.List;

import net.minecraft.entity.DataWatcher;
import net.minecraft.network.Packet;

public class S1CPacketEntityMetadata extends Packet {
    private final int entityId;
    private List<DataWatcher.WatchableObject> metadata;

    public S1CPacketEntityMetadata(int entityId, DataWatcher watcher, boolean sendAll) {
        this.entityId = entityId;
        this.metadata = watcher.getAllWatched();
    }
}
