// Stand-in for Mojang's launchwrapper IClassNameTransformer: a transformer that renames classes.
package net.minecraft.launchwrapper;

public interface IClassNameTransformer {
}
