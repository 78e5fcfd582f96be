/*
 * Declares the mod's Forge config and turns part of it into the list of items that monsters can
 * drop. The static block defines rarity thresholds, effect switches, a drop count limit and an
 * item id list inside nested sections, then builds them into one spec. When a config event arrives
 * on the mod bus, onLoad combines the auto-pool scan with the id list and publishes the result as
 * resolvedLootPool, which the drop handler reads. The pool is only as current as the last config
 * event.
 */
package com.example.diabloloot;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.TieredItem;
import net.minecraft.world.item.TridentItem;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "diabloloot", bus = Mod.EventBusSubscriber.Bus.MOD)
public class Config {
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    /**
     * Each chance is compared against a single roll from 0 to 99, rarest tier first, so it acts as
     * an upper bound rather than an independent percentage.
     */
    public static final ForgeConfigSpec.IntValue COMMON_CHANCE;
    public static final ForgeConfigSpec.IntValue RARE_CHANCE;
    public static final ForgeConfigSpec.IntValue EPIC_CHANCE;
    public static final ForgeConfigSpec.IntValue LEGENDARY_CHANCE;
    public static final ForgeConfigSpec.IntValue DIVINE_CHANCE;

    // Effect & General Configs
    public static final ForgeConfigSpec.BooleanValue ENABLE_AUTO_LOOT_POOL;
    /**
     * The lower bound of 1 keeps the Random.nextInt bound in the drop handler positive.
     */
    public static final ForgeConfigSpec.IntValue MAX_DROP_COUNT;
    public static final ForgeConfigSpec.BooleanValue ENABLE_EFFECTS;
    /**
     * Passed straight to the drop handler as the sound volume; 0 makes it skip the sound.
     */
    public static final ForgeConfigSpec.DoubleValue SOUND_VOLUME;
    public static final ForgeConfigSpec.IntValue PARTICLE_DENSITY;

    /**
     * Read again on every config event. Entries that give no location or no item are skipped
     * silently.
     */
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> LOOT_ITEMS;

    public static final ForgeConfigSpec SPEC;

    /**
     * Null until the first config event, and rebuilt from scratch on every load or reload, so
     * readers must handle null. Volatile, as a reload may build it on another thread.
     */
    public static volatile List<Item> resolvedLootPool;

    static {
        // Every push below is matched by a pop, so build runs back at the top level.
        BUILDER.push("Diablo Loot Configuration");

        BUILDER.push("Drop Chances (Per Rarity 0-100)");
        COMMON_CHANCE = BUILDER
                .comment("Chance percentage for Common items")
                .defineInRange("commonChance", 70, 0, 100);
        RARE_CHANCE = BUILDER
                .comment("Chance percentage for Rare items")
                .defineInRange("rareChance", 40, 0, 100);
        EPIC_CHANCE = BUILDER
                .comment("Chance percentage for Epic items")
                .defineInRange("epicChance", 15, 0, 100);
        LEGENDARY_CHANCE = BUILDER
                .comment("Chance percentage for Legendary items")
                .defineInRange("legendaryChance", 5, 0, 100);
        DIVINE_CHANCE = BUILDER
                .comment("Chance percentage for Divine items")
                .defineInRange("divineChance", 1, 0, 100);
        BUILDER.pop();

        BUILDER.push("Visual and Audio Effects");
        ENABLE_EFFECTS = BUILDER
                .comment("Enable or disable drop particle and sound effects.")
                .define("enableEffects", true);
        SOUND_VOLUME = BUILDER
                .comment("Volume of the rare drop sounds (0.0 to 2.0).")
                .defineInRange("soundVolume", 1.0, 0.0, 2.0);
        PARTICLE_DENSITY = BUILDER
                .comment("Density/Amount of particles spawned when a rare item drops.")
                .defineInRange("particleDensity", 25, 0, 100);
        BUILDER.pop();

        BUILDER.push("General Settings");
        MAX_DROP_COUNT = BUILDER
                .comment("Maximum number of Diablo items that can drop from a single mob.")
                .defineInRange("maxDropCount", 2, 1, 10);
        ENABLE_AUTO_LOOT_POOL = BUILDER
                .comment("If true, automatically includes all modded and vanilla weapons and armor into the loot pool.")
                .define("enableAutoLootPool", true);

        // The element check accepts only strings. Whether an id names a real item is decided
        // later, in onLoad.
        LOOT_ITEMS = BUILDER
                .comment("List of manually specified items that can drop.")
                .defineList("lootItems", List.of(
                        "minecraft:wooden_sword", "minecraft:stone_sword", "minecraft:iron_sword", "minecraft:golden_sword", "minecraft:diamond_sword", "minecraft:netherite_sword",
                        "minecraft:wooden_axe", "minecraft:stone_axe", "minecraft:iron_axe", "minecraft:golden_axe", "minecraft:diamond_axe", "minecraft:netherite_axe",
                        "minecraft:bow", "minecraft:crossbow", "minecraft:trident",
                        "minecraft:leather_helmet", "minecraft:chainmail_helmet", "minecraft:iron_helmet", "minecraft:golden_helmet", "minecraft:diamond_helmet", "minecraft:netherite_helmet",
                        "minecraft:leather_chestplate", "minecraft:chainmail_chestplate", "minecraft:iron_chestplate", "minecraft:golden_chestplate", "minecraft:diamond_chestplate", "minecraft:netherite_chestplate",
                        "minecraft:leather_leggings", "minecraft:chainmail_leggings", "minecraft:iron_leggings", "minecraft:golden_leggings", "minecraft:diamond_leggings", "minecraft:netherite_leggings",
                        "minecraft:leather_boots", "minecraft:chainmail_boots", "minecraft:iron_boots", "minecraft:golden_boots", "minecraft:diamond_boots", "minecraft:netherite_boots"
                ),
                o -> o instanceof String);
        BUILDER.pop();

        BUILDER.pop();

        // Built last, after the outer section is popped, so SPEC holds every value defined above.
        SPEC = BUILDER.build();
    }

    /**
     * Runs on both load and reload and rebuilds the whole pool, so an id removed from the list
     * drops out of the pool on reload.
     */
    @SubscribeEvent
    public static void onLoad(final ModConfigEvent event) {
        // A new list, filled before it replaces the old one, so a handler never reads a
        // half-built pool.
        List<Item> pool = new ArrayList<>();

        // With the auto pool on, this takes every registered item that is tiered, armor, a bow, a
        // crossbow or a trident, or whose m_5524_ string contains sword, in registry iteration
        // order.
        if (ENABLE_AUTO_LOOT_POOL.get()) {
            for (Item item : ForgeRegistries.ITEMS.getValues()) {
                if (item instanceof TieredItem || item instanceof ArmorItem || item instanceof BowItem || item.m_5524_().contains("sword") || item instanceof CrossbowItem || item instanceof TridentItem) {
                    if (!pool.contains(item)) {
                        pool.add(item);
                    }
                }
            }
        }

        // Manual ids are appended after the auto items. An id that is already in the pool, or
        // repeated in the list, is added only once, so it gets no extra weight in the uniform
        // pick.
        for (String itemName : LOOT_ITEMS.get()) {
            ResourceLocation loc = ResourceLocation.m_135820_(itemName);
            if (loc != null) {
                Item item = ForgeRegistries.ITEMS.getValue(loc);
                if (item != null && !pool.contains(item)) {
                    pool.add(item);
                }
            }
        }
        // If both sources yield nothing, an empty list is published and monsters drop no extra
        // loot.
        resolvedLootPool = pool;
    }
}
