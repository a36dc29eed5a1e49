// Stand-in for FML's server tweaker: finds coremods (manifest FMLCorePlugin) and @Mod classes in the mod files,
// registers the coremods' transformers, calls their injectData, and launches the dedicated server with the mods.
package cpw.mods.fml.common.launcher;

import cpw.mods.fml.relauncher.IFMLLoadingPlugin;

import java.io.File;
import java.io.InputStream;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.jar.Manifest;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.launchwrapper.ITweaker;
import net.minecraft.launchwrapper.LaunchClassLoader;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

public class FMLServerTweaker implements ITweaker {
    private List<String> modFiles;
    private final List<String> modClasses = new ArrayList<>();

    @Override
    public void acceptOptions(List<String> args, File gameDir, File assetsDir, String profile) {
        // The mod files come from the launch arguments here, whereas FML finds mods by scanning
        // the mods folder.
        modFiles = args;
    }

    @Override
    public void injectIntoClassLoader(LaunchClassLoader classLoader) {
        classLoader.addClassLoaderExclusion("cpw.mods.fml.relauncher.");
        classLoader.addClassLoaderExclusion("org.objectweb.asm.");
        try {
            for (String modFile : modFiles) {
                Path file = Paths.get(modFile).toAbsolutePath();
                classLoader.addURL(file.toUri().toURL());
                Path root = Files.isDirectory(file) ? file : FileSystems.newFileSystem(file, (ClassLoader) null).getPath("/");

                Path manifestPath = root.resolve("META-INF/MANIFEST.MF");
                String plugin = null;
                if (Files.exists(manifestPath)) {
                    try (InputStream in = Files.newInputStream(manifestPath)) {
                        plugin = new Manifest(in).getMainAttributes().getValue("FMLCorePlugin");
                    }
                }
                if (plugin != null) {
                    load_core_mod(classLoader, plugin);
                }

                List<Path> classFiles;
                try (Stream<Path> walk = Files.walk(root)) {
                    classFiles = walk.filter(p -> p.toString().endsWith(".class")).collect(Collectors.toList());
                }
                for (Path classFile : classFiles) {
                    find_mod_class(Files.readAllBytes(classFile));
                }
            }
        } catch (Exception e) {
            throw new RuntimeException("[CinderCore] Cannot load mods", e);
        }
    }

    /**
     * Coremods load in mod-file order; SortingIndex, getSetupClass and getAccessTransformerClass
     * are ignored here, unlike FML, which sorts by SortingIndex and runs the setup class and
     * access transformer.
     */
    private void load_core_mod(LaunchClassLoader classLoader, String plugin) throws Exception {
        Class<?> pluginClass = Class.forName(plugin, true, classLoader);
        IFMLLoadingPlugin.TransformerExclusions exclusions = pluginClass.getAnnotation(IFMLLoadingPlugin.TransformerExclusions.class);
        if (exclusions != null) {
            for (String exclusion : exclusions.value()) {
                classLoader.addTransformerExclusion(exclusion);
            }
        }
        IFMLLoadingPlugin coreMod = (IFMLLoadingPlugin) pluginClass.newInstance();
        if (coreMod.getASMTransformerClass() != null) {
            for (String transformer : coreMod.getASMTransformerClass()) {
                classLoader.registerTransformer(transformer);
            }
        }
        coreMod.injectData(new HashMap<>());
    }

    /**
     * Reads the class file without loading it and keeps its name when it carries @Mod.
     */
    private void find_mod_class(byte[] classBytes) {
        new ClassReader(classBytes).accept(new ClassVisitor(Opcodes.ASM5) {
            private String name;

            @Override
            public void visit(int version, int access, String name, String signature, String superName, String[] interfaces) {
                this.name = name;
            }

            @Override
            public AnnotationVisitor visitAnnotation(String desc, boolean visible) {
                if (desc.equals("Lcpw/mods/fml/common/Mod;")) {
                    modClasses.add(name.replace('/', '.'));
                }
                return null;
            }
        }, ClassReader.SKIP_CODE);
    }

    @Override
    public String getLaunchTarget() {
        return "net.minecraft.server.MinecraftServer";
    }

    @Override
    public String[] getLaunchArguments() {
        return modClasses.toArray(new String[0]);
    }
}
