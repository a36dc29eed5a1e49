package com.galtevex.cindercore.mixins;

import com.galtevex.cindercore.util.NetworkUtil;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityTrackerEntry;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.Packet;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * When a player starts watching an entity, a mod entity is spawned with that player's entity fallback; the
 * host's own spawn packet is sent where NetworkUtil gives none.
 */
@Mixin(EntityTrackerEntry.class)
public abstract class MixinEntityTrackerEntry {
    @Shadow
    public Entity field_73132_a;

    @Redirect(method = "func_73117_b",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/entity/EntityTrackerEntry;func_151260_c()Lnet/minecraft/network/Packet;"))
    private Packet get_spawn_packet(EntityTrackerEntry entry, EntityPlayerMP player) {
        Packet packet = NetworkUtil.getEntitySpawningPacket(this.field_73132_a, player);
        return packet != null ? packet : entry.func_151260_c();
    }
}
