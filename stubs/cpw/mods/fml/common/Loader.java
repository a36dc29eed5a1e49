// Stand-in for FML's Loader: constructs the @Mod classes and sends them their lifecycle events.
package cpw.mods.fml.common;

import cpw.mods.fml.common.event.FMLInitializationEvent;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.launchwrapper.Launch;

public class Loader {
    private static final Loader INSTANCE = new Loader();
    private final List<ModContainer> mods = new ArrayList<>();

    public static Loader instance() {
        return INSTANCE;
    }

    /**
     * Constructs each mod class through the launch class loader, in the order given, then calls every
     * mod's @Mod.EventHandler methods that take FMLInitializationEvent.
     */
    public void loadMods(String[] modClasses) throws Exception {
        for (String modClass : modClasses) {
            Class<?> type = Class.forName(modClass, true, Launch.classLoader);
            Mod mod = type.getAnnotation(Mod.class);
            mods.add(new ModContainer(mod.modid(), type.newInstance()));
        }
        FMLInitializationEvent event = new FMLInitializationEvent();
        for (ModContainer container : mods) {
            for (Method method : container.getMod().getClass().getMethods()) {
                if (method.isAnnotationPresent(Mod.EventHandler.class) && method.getParameterTypes()[0] == FMLInitializationEvent.class) {
                    method.invoke(container.getMod(), event);
                }
            }
        }
    }

    public ModContainer findContainerFor(Object mod) {
        for (ModContainer container : mods) {
            if (container.getMod() == mod) {
                return container;
            }
        }
        return null;
    }
}
