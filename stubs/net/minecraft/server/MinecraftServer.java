// Stand-in for Minecraft's dedicated server: its worlds and player list. main builds it, then has FML's Loader
// construct and initialize the mods whose classes it is given.
package net.minecraft.server;

import cpw.mods.fml.common.Loader;

import net.minecraft.server.management.ServerConfigurationManager;
import net.minecraft.world.WorldServer;

public class MinecraftServer {
    private static MinecraftServer instance;
    public WorldServer[] field_71305_c = {new WorldServer(0), new WorldServer(-1), new WorldServer(1)};
    private final ServerConfigurationManager configurationManager = new ServerConfigurationManager(this);

    public static void main(String[] modClasses) throws Exception {
        instance = new MinecraftServer();
        System.out.println("[CinderCore] Server started with worlds 0, -1 and 1");
        Loader.instance().loadMods(modClasses);
    }

    public static MinecraftServer func_71276_C() {
        return instance;
    }

    public ServerConfigurationManager func_71203_ab() {
        return configurationManager;
    }

    /**
     * The world of that dimension, or null.
     */
    public WorldServer func_71218_a(int dimension) {
        for (WorldServer world : field_71305_c) {
            if (world.dimension == dimension) {
                return world;
            }
        }
        return null;
    }
}
