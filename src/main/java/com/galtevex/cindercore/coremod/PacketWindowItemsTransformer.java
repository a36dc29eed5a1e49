/*
 * Rewrites S30PacketWindowItems on load through an ASM visitor chain. The reader feeds a
 * ClassVisitor wrapping the writer, and for methods named func_148911_c or func_148910_d a
 * MethodVisitor wrapper drops the SideOnly annotation while passing everything else through. The
 * rewritten bytes are saved to S30PacketWindowItems.class in the working directory, then returned.
 * Other classes come back unchanged.
 */
package com.galtevex.cindercore.coremod;

import java.io.FileOutputStream;
import java.io.IOException;

import net.minecraft.launchwrapper.IClassTransformer;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

public class PacketWindowItemsTransformer implements IClassTransformer {
    @Override
    public byte[] transform(String name, String transformedName, byte[] classBytes) {
        // Check if the class being loaded is S30PacketWindowItems
        if (transformedName.equals("net.minecraft.network.play.server.S30PacketWindowItems")) {
            System.out.println("Transforming: " + transformedName);

            ClassReader reader = new ClassReader(classBytes);
            // The writer is not given the reader, so every method is rebuilt from visitor events
            // rather than copied as raw bytes.
            ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS | ClassWriter.COMPUTE_FRAMES);

            // Visitor to modify specific methods
            ClassVisitor classVisitor = new ClassVisitor(Opcodes.ASM5, writer) {
                @Override
                public MethodVisitor visitMethod(int access, String name, String desc, String signature, String[] exceptions) {
                    // The writer's method visitor is taken first, so every method's events still
                    // reach the writer; the wrapper only filters.
                    MethodVisitor mv = super.visitMethod(access, name, desc, signature, exceptions);

                    // Only func_148911_c and func_148910_d are changed
                    if (name.equals("func_148911_c") || name.equals("func_148910_d")) {
                        // Matching is by name alone, so every descriptor with either name gets the
                        // wrapper.
                        return new MethodVisitor(Opcodes.ASM5, mv) {
                            @Override
                            public AnnotationVisitor visitAnnotation(String desc, boolean visible) {
                                // Skip the @SideOnly annotation
                                if (desc.equals("Lcpw/mods/fml/relauncher/SideOnly;")) {
                                    // Returning null discards this annotation and its values,
                                    // since nothing forwards them to the writer.
                                    return null;
                                }
                                return super.visitAnnotation(desc, visible);
                            }
                        };
                    }

                    return mv;
                }
            };

            // Flags 0 keeps debug information and the input's frames as visited.
            reader.accept(classVisitor, 0);
            byte[] transformedBytes = writer.toByteArray();

            // Write the transformed class to a file
            writeToFile(transformedBytes, "S30PacketWindowItems.class");

            return transformedBytes;
        }
        return classBytes;
    }

    /**
     * Overwrites any existing file of that name on each call. An IOException is printed and
     * swallowed, so the class load continues with the transformed bytes.
     */
    private void writeToFile(byte[] data, String fileName) {
        try (FileOutputStream out = new FileOutputStream(fileName)) {
            out.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
