/*
 * Reads PlayerManager's players field through a Mixin accessor; the list comes back as a raw List,
 * without an element type.
 */
package com.galtevex.cindercore.mixins;

import java.util.List;

import net.minecraft.server.management.PlayerManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(PlayerManager.class)
public interface MixinPlayerManager {
    @Accessor("players")
    List getPlayers();
}
