// Stand-in for Mojang's launchwrapper Launch: builds the LaunchClassLoader, runs the tweakers, then the launch target's main.
package net.minecraft.launchwrapper;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Launch {
    public static LaunchClassLoader classLoader;
    public static Map<String, Object> blackboard;

    public static void main(String[] args) {
        launch(args);
    }

    /**
     * Arguments: the mod files (jars or class folders), as a server's mods/ folder would hold them. FML's
     * server tweaker runs first; tweakers it queues in "TweakClasses" run in later rounds.
     */
    public static void launch(String[] args) {
        try {
            List<URL> urls = new ArrayList<>();
            for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
                urls.add(new File(entry).toURI().toURL());
            }
            classLoader = new LaunchClassLoader(urls.toArray(new URL[0]));
            Thread.currentThread().setContextClassLoader(classLoader);
            blackboard = new HashMap<>();
            List<String> tweakClasses = new ArrayList<>();
            // The first tweaker is fixed here, where the launchwrapper reads --tweakClass
            // arguments; gameDir and assetsDir are always the working folder and the profile is
            // always "server".
            tweakClasses.add("cpw.mods.fml.common.launcher.FMLServerTweaker");
            List<ITweaker> tweaks = new ArrayList<>();
            blackboard.put("TweakClasses", tweakClasses);
            blackboard.put("Tweaks", tweaks);

            File gameDir = new File(".");
            String target = null;
            List<String> launchArgs = new ArrayList<>();
            while (!tweakClasses.isEmpty()) {
                List<ITweaker> round = new ArrayList<>();
                for (String name : new ArrayList<>(tweakClasses)) {
                    // A name queued twice is loaded again, unlike the launchwrapper, which skips
                    // tweakers already visited.
                    tweakClasses.remove(name);
                    classLoader.addClassLoaderExclusion(name.substring(0, name.lastIndexOf('.')));
                    ITweaker tweaker = (ITweaker) Class.forName(name, true, classLoader).newInstance();
                    tweaker.acceptOptions(Arrays.asList(args), gameDir, gameDir, "server");
                    round.add(tweaker);
                }
                for (ITweaker tweaker : round) {
                    tweaker.injectIntoClassLoader(classLoader);
                }
                for (ITweaker tweaker : round) {
                    String tweakTarget = tweaker.getLaunchTarget();
                    if (target == null) {
                        target = tweakTarget;
                    }
                    launchArgs.addAll(Arrays.asList(tweaker.getLaunchArguments()));
                }
                tweaks.addAll(round);
            }

            Class<?> main = Class.forName(target, false, classLoader);
            main.getMethod("main", String[].class).invoke(null, (Object) launchArgs.toArray(new String[0]));
        } catch (Exception e) {
            throw new RuntimeException("[CinderCore] Launch failed", e);
        }
    }
}
