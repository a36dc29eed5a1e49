/*
 * Early-loading plugin that names the two ASM class transformers and starts Mixin. FML calls
 * injectData during loading, where Mixin is bootstrapped and the mixins.cindercore.json
 * configuration is added. TransformerExclusions keeps this package's own classes out of
 * transformation.
 */
package com.galtevex.cindercore.coremod;

import cpw.mods.fml.relauncher.IFMLLoadingPlugin;

import java.util.Map;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.Mixins;

@IFMLLoadingPlugin.TransformerExclusions("com.galtevex.cindercore.coremod")
@IFMLLoadingPlugin.SortingIndex(1001)
@IFMLLoadingPlugin.MCVersion("1.7.10")
public class CoreMod implements IFMLLoadingPlugin {
    @Override
    public String[] getASMTransformerClass() {
        // Class names are given as strings; FML creates the transformers from them.
        return new String[]{"com.galtevex.cindercore.coremod.PacketWindowItemsTransformer",
                            "com.galtevex.cindercore.coremod.ChunkMethodsTransformer"};
    }

    @Override
    public String getModContainerClass() {
        return null;
    }

    @Override
    public String getSetupClass() {
        return null;
    }

    @Override
    public void injectData(Map<String, Object> data) {
        MixinBootstrap.init();
        Mixins.addConfiguration("mixins.cindercore.json");
    }

    @Override
    public String getAccessTransformerClass() {
        return null;
    }
}
