// Stand-in for FML's IFMLLoadingPlugin: a coremod, named by the FMLCorePlugin attribute of its jar's manifest.
package cpw.mods.fml.relauncher;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

public interface IFMLLoadingPlugin {
    String[] getASMTransformerClass();

    String getModContainerClass();

    String getSetupClass();

    void injectData(Map<String, Object> data);

    String getAccessTransformerClass();

    @Retention(RetentionPolicy.RUNTIME)
    @interface TransformerExclusions {
        String[] value() default "";
    }

    @Retention(RetentionPolicy.RUNTIME)
    @interface SortingIndex {
        int value() default 0;
    }

    @Retention(RetentionPolicy.RUNTIME)
    @interface MCVersion {
        String value() default "";
    }
}
