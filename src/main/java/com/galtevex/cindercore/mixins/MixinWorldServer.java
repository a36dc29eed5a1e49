/*
 * Gives read access to the PlayerManager a server world holds, whose players list
 * MixinPlayerManager exposes in turn.
 */
package com.galtevex.cindercore.mixins;

import net.minecraft.server.management.PlayerManager;
import net.minecraft.world.WorldServer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(WorldServer.class)
public interface MixinWorldServer {
    @Accessor("playerManager")
    PlayerManager getPlayerManager();
}
