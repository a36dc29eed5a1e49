// Stand-in for Minecraft's ItemStack: an item, a count, a damage value and an optional NBT tag.
package net.minecraft.item;

import net.minecraft.nbt.NBTTagCompound;

public class ItemStack {
    public int field_77994_a;
    private Item item;
    private int itemDamage;
    private NBTTagCompound stackTagCompound;

    public ItemStack(Item item, int stackSize, int damage) {
        this.item = item;
        this.field_77994_a = stackSize;
        this.itemDamage = damage;
    }

    public Item func_77973_b() {
        return item;
    }

    public void func_150996_a(Item item) {
        this.item = item;
    }

    public int func_77960_j() {
        return itemDamage;
    }

    public void func_77964_b(int damage) {
        this.itemDamage = damage;
    }

    public boolean func_77942_o() {
        return stackTagCompound != null;
    }

    public NBTTagCompound func_77978_p() {
        return stackTagCompound;
    }

    public void func_77982_d(NBTTagCompound tag) {
        this.stackTagCompound = tag;
    }

    /**
     * Gives the unlocalized name, as item.stick, with no translation and no custom name from the
     * tag, unlike Minecraft's getDisplayName.
     */
    public String func_82833_r() {
        return item.func_77658_a();
    }
}
