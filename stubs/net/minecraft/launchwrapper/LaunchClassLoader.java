// Stand-in for Mojang's launchwrapper LaunchClassLoader: loads the game and mods from the class path through the registered transformers.
package net.minecraft.launchwrapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class LaunchClassLoader extends URLClassLoader {
    private final List<URL> sources;
    private final ClassLoader parent = getClass().getClassLoader();
    private final List<IClassTransformer> transformers = new ArrayList<>();
    private Map<String, Class<?>> cachedClasses = new ConcurrentHashMap<>();
    private Set<String> invalidClasses = new HashSet<>();
    private Set<String> classLoaderExceptions = new HashSet<>();
    private Set<String> transformerExceptions = new HashSet<>();

    public LaunchClassLoader(URL[] sources) {
        super(sources, null);
        this.sources = new ArrayList<>(Arrays.asList(sources));
        for (String prefix : new String[]{"java.", "javax.", "sun.", "net.minecraft.launchwrapper.", "org.spongepowered."}) {
            addClassLoaderExclusion(prefix);
        }
    }

    @Override
    public Class<?> findClass(String name) throws ClassNotFoundException {
        if (invalidClasses.contains(name)) {
            throw new ClassNotFoundException(name);
        }
        for (String prefix : classLoaderExceptions) {
            if (name.startsWith(prefix)) {
                return parent.loadClass(name);
            }
        }
        Class<?> cached = cachedClasses.get(name);
        if (cached != null) {
            return cached;
        }
        try {
            byte[] bytes = getClassBytes(name);
            boolean transform = true;
            for (String prefix : transformerExceptions) {
                transform &= !name.startsWith(prefix);
            }
            for (int i = 0; transform && i < transformers.size(); i++) {
                // Both names passed are the same, because no IClassNameTransformer renames classes
                // in this stub, unlike the launchwrapper.
                bytes = transformers.get(i).transform(name, name, bytes);
            }
            if (bytes == null) {
                throw new ClassNotFoundException(name);
            }
            // Defined with no CodeSource and no package from a jar manifest, unlike the
            // launchwrapper's loader.
            Class<?> loaded = defineClass(name, bytes, 0, bytes.length);
            cachedClasses.put(name, loaded);
            return loaded;
        } catch (IOException | LinkageError e) {
            invalidClasses.add(name);
            throw new ClassNotFoundException(name, e);
        }
    }

    /**
     * The untransformed bytes of a class, or null when no source holds it.
     */
    public byte[] getClassBytes(String name) throws IOException {
        try (InputStream in = getResourceAsStream(name.replace('.', '/') + ".class")) {
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    @Override
    public void addURL(URL url) {
        super.addURL(url);
        sources.add(url);
    }

    public List<URL> getSources() {
        return sources;
    }

    public List<IClassTransformer> getTransformers() {
        return transformers;
    }

    public void registerTransformer(String transformerClassName) {
        try {
            // An IClassNameTransformer is not kept as the renamer here, as the launchwrapper does.
            transformers.add((IClassTransformer) loadClass(transformerClassName).newInstance());
        } catch (Exception e) {
            throw new RuntimeException("[CinderCore] Cannot register transformer " + transformerClassName, e);
        }
    }

    public void addClassLoaderExclusion(String prefix) {
        classLoaderExceptions.add(prefix);
    }

    public void addTransformerExclusion(String prefix) {
        transformerExceptions.add(prefix);
    }
}
