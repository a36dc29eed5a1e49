// Stand-in for Minecraft's NBTTagList: an ordered list of tags (type 9).
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;

public class NBTTagList extends NBTBase {
    private final List<NBTBase> tagList = new ArrayList<>();

    public void appendTag(NBTBase tag) {
        tagList.add(tag);
    }

    public int func_74745_c() {
        return tagList.size();
    }

    /**
     * The compound at that index, or an empty one when the tag there is not a compound.
     */
    public NBTTagCompound func_150305_b(int index) {
        NBTBase tag = tagList.get(index);
        return tag instanceof NBTTagCompound ? (NBTTagCompound) tag : new NBTTagCompound();
    }

    @Override
    public byte getId() {
        return 9;
    }

    @Override
    public NBTBase func_74737_b() {
        NBTTagList copy = new NBTTagList();
        for (NBTBase tag : tagList) {
            copy.appendTag(tag.func_74737_b());
        }
        return copy;
    }

    @Override
    public String toString() {
        return tagList.toString();
    }
}
