// Stand-in for FML's FMLInitializationEvent: sent to each mod's @Mod.EventHandler in the init phase.
package cpw.mods.fml.common.event;

public class FMLInitializationEvent {
}
