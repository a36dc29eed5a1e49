/*
 * Checks, inside the launch class loader, that the coremod's two class transformers are installed
 * in a fixed order and that each accessor mixin target was rewritten. The transformer tests check
 * that specific getters lose their SideOnly annotation. They also check that each transformer
 * hands back the bytes of a class it does not target, the identical array, unchanged.
 */
package com.galtevex.cindercore;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galtevex.cindercore.coremod.ChunkMethodsTransformer;
import com.galtevex.cindercore.coremod.PacketWindowItemsTransformer;
import com.galtevex.cindercore.mixins.EntityRegistryAccessor;

import cpw.mods.fml.common.registry.EntityRegistry;
import cpw.mods.fml.relauncher.SideOnly;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.launchwrapper.IClassTransformer;
import net.minecraft.launchwrapper.Launch;
import net.minecraft.network.play.server.S30PacketWindowItems;
import net.minecraft.world.chunk.Chunk;

import org.junit.jupiter.api.Test;

class LaunchTest {
    @Test
    void coremod_registers_transformers_and_mixins_apply() throws Exception {
        // Collects transformer class names in the order the loader applies them.
        List<String> transformers = new ArrayList<>();
        for (IClassTransformer transformer : Launch.classLoader.getTransformers()) {
            transformers.add(transformer.getClass().getName());
        }
        assertTrue(transformers.containsAll(Arrays.asList(PacketWindowItemsTransformer.class.getName(), ChunkMethodsTransformer.class.getName())));
        // indexOf gives each transformer's position in the chain; PacketWindowItemsTransformer has
        // to sit earlier than ChunkMethodsTransformer.
        assertTrue(transformers.indexOf(PacketWindowItemsTransformer.class.getName()) < transformers.indexOf(ChunkMethodsTransformer.class.getName()));

        // Each accessor mixin's target, loaded through the launch loader, implements it.
        for (String target : new String[]{"cpw.mods.fml.common.registry.EntityRegistry", "cpw.mods.fml.common.network.internal.FMLNetworkHandler",
                "net.minecraft.entity.EntityList", "net.minecraft.world.chunk.storage.ExtendedBlockStorage", "net.minecraft.world.chunk.NibbleArray",
                "net.minecraft.server.management.PlayerManager", "net.minecraft.world.WorldServer", "net.minecraft.network.play.server.S0CPacketSpawnPlayer",
                "net.minecraft.network.play.server.S0EPacketSpawnObject", "net.minecraft.network.play.server.S0FPacketSpawnMob",
                "net.minecraft.network.play.server.S1CPacketEntityMetadata", "net.minecraft.network.play.server.S22PacketMultiBlockChange",
                "net.minecraft.network.play.server.S23PacketBlockChange", "net.minecraft.network.play.server.S24PacketBlockAction"}) {
            // Passing false loads the class without running its static initializer; mixins are
            // applied as the class loads, so the interface list already shows them.
            Class<?>[] interfaces = Class.forName(target, false, Launch.classLoader).getInterfaces();
            // Any interface from the mixins package counts, and the target's name is used as the
            // failure message.
            assertTrue(Arrays.stream(interfaces).anyMatch(type -> type.getName().startsWith("com.galtevex.cindercore.mixins.")), target);
        }
        // Checking the live singleton shows that the EntityRegistry this test class sees is the
        // transformed one.
        assertTrue(EntityRegistry.instance() instanceof EntityRegistryAccessor);
    }

    @Test
    void window_items_getters_lose_side_only() throws Exception {
        // func_148910_d is the getter PacketTest reads window stacks through.
        assertFalse(S30PacketWindowItems.class.getMethod("func_148911_c").isAnnotationPresent(SideOnly.class));
        assertFalse(S30PacketWindowItems.class.getMethod("func_148910_d").isAnnotationPresent(SideOnly.class));
        // The test expects a file named S30PacketWindowItems.class in the working directory after
        // the class was transformed.
        assertTrue(new File("S30PacketWindowItems.class").isFile());

        byte[] other = Launch.classLoader.getClassBytes("net.minecraft.network.play.server.S2FPacketSetSlot");
        // assertSame requires the very same array back, so a class the transformer does not target
        // is returned without copying.
        assertSame(other, new PacketWindowItemsTransformer().transform("x", "net.minecraft.network.play.server.S2FPacketSetSlot", other));
    }

    @Test
    void chunk_methods_lose_side_only() throws Exception {
        // func_76607_a, with parameters (byte[], int, int, boolean), is the method PacketTest
        // calls to fill a received Chunk from packet bytes.
        assertFalse(Chunk.class.getMethod("func_76607_a", byte[].class, int.class, int.class, boolean.class).isAnnotationPresent(SideOnly.class));
        assertFalse(Chunk.class.getMethod("func_76590_a").isAnnotationPresent(SideOnly.class));

        byte[] other = Launch.classLoader.getClassBytes("net.minecraft.network.play.server.S30PacketWindowItems");
        // S30PacketWindowItems is the other transformer's target, so its bytes pass through this
        // one untouched.
        assertSame(other, new ChunkMethodsTransformer().transform("x", "net.minecraft.network.play.server.S30PacketWindowItems", other));
    }
}
