// Stand-in for Minecraft's NBTTagInt: a numeric tag (type 3).
package net.minecraft.nbt;

public class NBTTagInt extends NBTBase {
    /**
     * Public here, unlike Minecraft's private field.
     */
    public final int value;

    public NBTTagInt(int value) {
        this.value = value;
    }

    @Override
    public byte getId() {
        return 3;
    }

    @Override
    public NBTBase func_74737_b() {
        return new NBTTagInt(value);
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
