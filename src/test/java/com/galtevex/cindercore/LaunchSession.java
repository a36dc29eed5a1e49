package com.galtevex.cindercore;

import net.minecraft.launchwrapper.Launch;

import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;

/**
 * Starts the server once per test JVM as the README start does, with the mod and FallbackMod as the mods, so
 * that the tests run inside the launch class loader with the mixins applied.
 */
public class LaunchSession implements LauncherSessionListener {
    @Override
    public void launcherSessionOpened(LauncherSession session) {
        if (Launch.classLoader == null) {
            Launch.launch(System.getProperty("cindercore.mods").split(","));
            Launch.classLoader.addClassLoaderExclusion("org.junit.");
            Launch.classLoader.addClassLoaderExclusion("org.opentest4j.");
        }
        Thread.currentThread().setContextClassLoader(Launch.classLoader);
    }
}
