/*
 * Rewrites the Chunk class as it loads, removing the SideOnly annotation from two methods,
 * func_76607_a ([BIIZ)V and func_76590_a ()V, so FML no longer strips them on the other side.
 * Every other class is returned unchanged.
 */
package com.galtevex.cindercore.coremod;

import net.minecraft.launchwrapper.IClassTransformer;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodNode;

public class ChunkMethodsTransformer implements IClassTransformer {

    @Override
    public byte[] transform(String name, String transformedName, byte[] classBytes) {
        if ("net.minecraft.world.chunk.Chunk".equals(transformedName)) {
            ClassReader reader = new ClassReader(classBytes);

            ClassNode classNode = new ClassNode();
            reader.accept(classNode, 0);

            for (MethodNode method : classNode.methods) {
                // Matching on both name and descriptor leaves overloads with other signatures
                // untouched.
                if ((method.name.equals("func_76607_a") && method.desc.equals("([BIIZ)V")) ||
                    (method.name.equals("func_76590_a") && method.desc.equals("()V"))) {

                    // Remove @SideOnly annotations if present
                    if (method.visibleAnnotations != null) {
                        method.visibleAnnotations.removeIf(annotation ->
                                annotation.desc.equals("Lcpw/mods/fml/relauncher/SideOnly;")
                        );
                    }
                }
            }

            // The whole tree is written back; COMPUTE_FRAMES recomputes frames and stack sizes for
            // every method, not only the two matched ones.
            ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS | ClassWriter.COMPUTE_FRAMES);
            classNode.accept(writer);
            return writer.toByteArray();
        }
        return classBytes;
    }
}
