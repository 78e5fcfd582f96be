// Stand-in for the host's Item.
package net.minecraft.world.item;

import net.minecraftforge.registries.ForgeRegistries;

public class Item {
    /** {@code item.<namespace>.<path>} of the name this item is registered under. */
    public String m_5524_() {
        return "item." + String.valueOf(ForgeRegistries.ITEMS.getKey(this)).replace(':', '.');
    }
}
