/*
 * Makes copies of a chunk that share no block or nibble data with the original, so changes to a
 * copy leave the source chunk untouched. deepCopyChunk builds a new chunk, copies its plain
 * fields, then hands each non-null section to deepCopyExtendedBlockStorage. That method duplicates
 * the block array and passes each present nibble array to deepCopyNibbleArray. Mixin accessors
 * read and write section reference counts and the nibble depth, which the public API does not
 * expose.
 */
package com.galtevex.cindercore.util;

import com.galtevex.cindercore.mixins.MixinExtendedBlockStorage;
import com.galtevex.cindercore.mixins.MixinNibbleArray;

import java.util.Arrays;

import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.NibbleArray;
import net.minecraft.world.chunk.storage.ExtendedBlockStorage;

public class ChunkDeepCopy {

    public static Chunk deepCopyChunk(Chunk original) {
        // The copy is built with the same three constructor values as the original, so its section
        // array should have at least as many slots as the original's.
        Chunk copy = new Chunk(original.field_76637_e, original.field_76635_g, original.field_76647_h);

        // The biome array is shared with the original, not copied
        copy.func_76616_a(original.func_76605_m());

        // Copy field values
        copy.field_76638_b = original.field_76638_b;
        copy.field_76639_c = original.field_76639_c;
        copy.field_76636_d = original.field_76636_d;
        copy.field_76634_f = original.field_76634_f;
        copy.field_150816_i = original.field_150816_i;
        copy.field_76645_j = original.field_76645_j;
        copy.field_76646_k = original.field_76646_k;
        copy.field_150814_l = original.field_150814_l;
        copy.field_150815_m = original.field_150815_m;
        copy.field_76643_l = original.field_76643_l;
        copy.field_76644_m = original.field_76644_m;
        copy.field_76641_n = original.field_76641_n;
        copy.field_76642_o = original.field_76642_o;
        copy.field_82912_p = original.field_82912_p;
        copy.field_111204_q = original.field_111204_q;

        // copy_arrays is the copy's own section array, so assigning into it fills the copy in
        // place without a setter call.
        ExtendedBlockStorage[] original_arrays = original.func_76587_i();
        ExtendedBlockStorage[] copy_arrays = copy.func_76587_i();
        // Deep copy each non-null ExtendedBlockStorage section
        for (int i = 0; i < original_arrays.length; i++) {
            // Null sections stay as the new chunk's constructor left them rather than getting an
            // empty section.
            if (original_arrays[i] != null) {
                copy_arrays[i] = deepCopyExtendedBlockStorage(original_arrays[i]);
            }
        }


        return copy;
    }

    public static ExtendedBlockStorage deepCopyExtendedBlockStorage(ExtendedBlockStorage original) {
        // The reference counts are set directly, so the copy matches the original without
        // recounting blocks.
        ExtendedBlockStorage copy = new ExtendedBlockStorage(original.func_76662_d(), false);
        ((MixinExtendedBlockStorage) copy).setBlockRefCount(((MixinExtendedBlockStorage) original).getBlockRefCount());
        ((MixinExtendedBlockStorage) copy).setTickRefCount(((MixinExtendedBlockStorage) original).getTickRefCount());

        // Manually performing deep copies of the block and nibble arrays

        copy.func_76664_a(Arrays.copyOf(original.func_76658_g(), original.func_76658_g().length));

        // Each nibble array is copied only when present; an absent one keeps whatever the
        // constructor put there.
        if (original.func_76660_i() != null) {
            copy.func_76673_a(deepCopyNibbleArray(original.func_76660_i()));
        }

        if (original.func_76661_k() != null) {
            copy.func_76659_c(deepCopyNibbleArray(original.func_76661_k()));
        }

        if (original.func_76671_l() != null) {
            copy.func_76666_d(deepCopyNibbleArray(original.func_76671_l()));
        }

        if (original.func_76669_j() != null) {
            copy.func_76668_b(deepCopyNibbleArray(original.func_76669_j()));
        }

        return copy;
    }

    public static NibbleArray deepCopyNibbleArray(NibbleArray original) {
        int depthBits = ((MixinNibbleArray) original).getDepthBits();
        // A nibble array with no backing bytes still gets fresh zeroed storage of (1 << depthBits)
        // * 2 bytes, for example 32 bytes when depthBits is 4.
        if (original.field_76585_a == null) {
            byte[] data = new byte[(1 << depthBits) * 2];
            return new NibbleArray(data, depthBits);
        } else {
            byte[] data = Arrays.copyOf(original.field_76585_a, original.field_76585_a.length);
            return new NibbleArray(data, depthBits);
        }
    }

}
