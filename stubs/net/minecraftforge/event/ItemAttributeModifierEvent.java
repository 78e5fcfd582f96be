// Stand-in for Forge's ItemAttributeModifierEvent: keeps the modifiers added.
package net.minecraftforge.event;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;

public class ItemAttributeModifierEvent {
    private final ItemStack stack;
    private final EquipmentSlot slot;
    public final Map<Attribute, AttributeModifier> modifiers = new LinkedHashMap<>();

    public ItemAttributeModifierEvent(ItemStack stack, EquipmentSlot slot) {
        this.stack = stack;
        this.slot = slot;
    }

    public ItemStack getItemStack() { return stack; }

    public EquipmentSlot getSlotType() { return slot; }

    /**
     * A second modifier for one attribute replaces the first; Forge's multimap keeps both.
     */
    public void addModifier(Attribute attribute, AttributeModifier modifier) { modifiers.put(attribute, modifier); }
}
