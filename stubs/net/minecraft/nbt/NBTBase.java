// Stand-in for Minecraft's NBTBase: a tag of NBT data with its type id.
package net.minecraft.nbt;

public abstract class NBTBase {
    public abstract byte getId();

    public abstract NBTBase func_74737_b();
}
