// Stand-in for Forge's ForgeRegistries: the host's part registers items by name.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public class ForgeRegistries {
    public static final Registry ITEMS = new Registry();

    public static class Registry {
        private final Map<ResourceLocation, Item> values = new LinkedHashMap<>();

        public void register(ResourceLocation name, Item item) { values.put(name, item); }

        public Collection<Item> getValues() { return values.values(); }

        /**
         * Unknown names give null; Forge's item registry returns air.
         */
        public Item getValue(ResourceLocation name) { return values.get(name); }

        public ResourceLocation getKey(Item item) {
            return values.entrySet().stream().filter(e -> e.getValue() == item).map(Map.Entry::getKey).findFirst().orElse(null);
        }
    }
}
