/*
 * Injects at the head of four PacketInterceptor methods and rewrites banner values using the
 * player's "banner" custom fallback map, keyed by original value. Two work on items: one changes
 * the stack in place, and the other returns a replacement int. Two work on entities: one changes
 * index 18 of the entity's own DataWatcher, and the other replaces a metadata list entry with a
 * copy. Only the int variant ends its target early, by setting a return value; the others let the
 * target body continue.
 */
package com.galtevex.cindercore.mixins;

import com.galtevex.cindercore.CinderCore;
import com.galtevex.cindercore.network.PacketInterceptor;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import lotr.common.entity.item.LOTREntityBanner;
import lotr.common.entity.item.LOTREntityBannerWall;

import net.minecraft.entity.DataWatcher;
import net.minecraft.entity.Entity;
import net.minecraft.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(PacketInterceptor.class)
public abstract class LOTRPatches {
    @Inject(method = "process_custom_item_datavalue",
            at = @At("HEAD"),
            cancellable = true,
            remap = false) // non-mapped name, already the correct name
    private void process(ItemStack item, UUID uuid, CallbackInfo ci) {
        int datavalue = item.func_77960_j();
        String item_name = item.func_77973_b().func_77658_a();

        // Only stacks whose item name string is item.lotr:banner are touched; any other item
        // passes through with no map lookup.
        if (item_name.equals("item.lotr:banner")) { // Is a banner
            // The player's custom map must be non-null here; a missing "banner" entry simply
            // leaves the stack alone.
            Map<String, Map<Integer, Integer>> fallbacks = CinderCore.getCustomFallbackMap(uuid);
            Map<Integer, Integer> bannerFallbacks = fallbacks.get("banner");


            if (bannerFallbacks != null) {
                // Check if there's a fallback for the dataValue
                Integer replacementDataValue = bannerFallbacks.get(datavalue);
                if (replacementDataValue != null) {
                    // With a banner map {3=1}, a stack with value 3 is set to 1 on the same object
                    // before the target runs; value 4 has no entry and stays 4.
                    item.func_77964_b(replacementDataValue);
                }
            }
        }
    }

    @Inject(method = "process_custom_item_datavalue_int",
            at = @At("HEAD"),
            cancellable = true,
            remap = false) // non-mapped name, already the correct name
    private void process(int datavalue, String item_name, UUID uuid, CallbackInfoReturnable ci) {
        if (item_name.equals("item.lotr:banner")) { // Is a banner
            Map<String, Map<Integer, Integer>> fallbacks = CinderCore.getCustomFallbackMap(uuid);
            Map<Integer, Integer> bannerFallbacks = fallbacks.get("banner");

            if (bannerFallbacks != null) {
                // Check if there's a fallback for the dataValue
                Integer replacementDataValue = bannerFallbacks.get(datavalue);
                if (replacementDataValue != null) {
                    // Setting the return value cancels the target, so it returns the replacement
                    // at once. For example, with {3=1}, value 3 returns 1. With no match, the
                    // target runs as normal.
                    ci.setReturnValue(replacementDataValue);
                }
            }
        }
    }



    @Inject(method = "process_custom_entity",
            at = @At("HEAD"),
            cancellable = true,
            remap = false) // non-mapped name, already the correct name
    private static void process(Entity entity, UUID uuid, CallbackInfo ci) {
        if (entity == null) {
            System.out.println("Entity is null");
        }

        DataWatcher dataWatcher = null;
        Field dataWatcherField = null;
        // Walks up from the runtime class until some class declares field_70180_af, because
        // getDeclaredField does not see inherited fields.
        Class<?> currentClass = entity.getClass();

        while (currentClass != null) {
            try {
                dataWatcherField = currentClass.getDeclaredField("field_70180_af"); // obfuscated name for the dataWatcher field
                dataWatcherField.setAccessible(true); // Allow access to the private field
                break; // Stop the loop if the field is found
            } catch (NoSuchFieldException e) {
                if (currentClass.getSuperclass() == null) {
                    System.out.println("Superclass is null");
                }
                // Move to the superclass and continue the search
                currentClass = currentClass.getSuperclass();
            }
        }
        try {
            if (dataWatcherField == null) {
                System.out.println("DataWatcherField is null");
            }
            dataWatcher = (DataWatcher) dataWatcherField.get(entity); // Get the value of the field
        } catch (IllegalAccessException e) {
            System.err.println("IllegalAccessException" + e);
        }

        if (dataWatcher == null) {
            System.out.println("DataWatcher is null");
        }

        // Only the two banner entity types are changed, but the field lookup above runs for every
        // entity passed in.
        if (entity instanceof LOTREntityBanner || entity instanceof LOTREntityBannerWall) {
            Map<String, Map<Integer, Integer>> fallbacks = CinderCore.getCustomFallbackMap(uuid);
            Map<Integer, Integer> bannerFallbacks = fallbacks.get("banner");

            if (bannerFallbacks != null) {
                int originalBannerTypeID = dataWatcher.func_75683_a(18); // 18 is the index of the banner type in DataWatcher
                Integer fallbackBannerTypeID = bannerFallbacks.get(originalBannerTypeID);
                if (fallbackBannerTypeID != null) {
                    // byteValue keeps the low eight bits, so a mapped value above 127 wraps, for
                    // example 200 becomes -56; the entity's own watcher is changed, not a copy.
                    dataWatcher.func_75692_b(18, fallbackBannerTypeID.byteValue());
                }
            }
        }
    }

    @Inject(method = "process_custom_entity_metadata",
            at = @At("HEAD"),
            cancellable = true,
            remap = false) // non-mapped name, already the correct name
    private void process(Entity entity, int index, List<DataWatcher.WatchableObject> metadata, UUID uuid, CallbackInfo ci) {
        // index is a position in the list; the watcher index is read from the object itself and
        // compared with 18 below.
        DataWatcher.WatchableObject watchableObject = metadata.get(index);

        // A separate WatchableObject is built from the original's three values, so a change
        // applies only to the copy and the original object keeps its value.
        DataWatcher.WatchableObject modifiedWatchableObject = new DataWatcher.WatchableObject(
                watchableObject.func_75674_c(),
                watchableObject.func_75672_a(),
                watchableObject.func_75669_b()
        );

        Object obj = modifiedWatchableObject.func_75669_b();

        Map<String, Map<Integer, Integer>> fallbacks = CinderCore.getCustomFallbackMap(uuid);

        if (entity != null && (entity instanceof LOTREntityBanner || entity instanceof LOTREntityBannerWall)) {
            Map<Integer, Integer> bannerFallbacks = fallbacks.get("banner");

            if (bannerFallbacks != null && obj instanceof Byte) {
                Byte byteObj = (Byte) obj;

                if (watchableObject.func_75672_a() == 18) {
                    // The byte widens as a signed value, so a stored -56 looks up key -56, not
                    // 200.
                    Integer fallbackBannerTypeID = bannerFallbacks.get((int) byteObj);
                    if (fallbackBannerTypeID != null) {
                        byteObj = fallbackBannerTypeID.byteValue();
                        modifiedWatchableObject.func_75673_a(byteObj);
                    }
                }
            }
        }

        // Runs on every call, so non-banner entries are also replaced by their copies at the same
        // position.
        metadata.set(index, modifiedWatchableObject);
    }
}
