/*
 * Test fixture that runs once. Its static fields register seven items, and then the static block
 * constructs the mod and keeps the config it registered. set() remembers the first value it
 * overwrites for each ConfigValue, and restore() writes those back after each test. load(), only()
 * and kill() are the shared steps: loading the pool, narrowing it to named items, and killing one
 * monster.
 */
package com.example.diabloloot;

import com.example.diabloloot.event.MobDropHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.TieredItem;
import net.minecraft.world.item.TridentItem;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.ForgeConfigSpec.ConfigValue;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.registries.ForgeRegistries;

/** The host's part for the tests: registers items once, loads the mod, sets and restores config values. */
final class Host {
    static final Item SWORD = register("minecraft:iron_sword", new TieredItem());
    static final Item BOW = register("minecraft:bow", new BowItem());
    static final Item CROSSBOW = register("minecraft:crossbow", new CrossbowItem());
    static final Item TRIDENT = register("minecraft:trident", new TridentItem());
    static final Item HELMET = register("minecraft:iron_helmet", new ArmorItem(EquipmentSlot.HEAD));
    static final Item SWORD_SHARD = register("examplemod:sword_shard", new Item());
    static final Item STICK = register("minecraft:stick", new Item());
    static final ModConfig CONFIG;
    private static final Map<ConfigValue<?>, Object> SAVED = new HashMap<>();

    static {
        // Static initialisers run in text order, so all seven items are registered before the mod
        // is built and before any test loads the pool.
        new DiabloLoot();
        CONFIG = ModLoadingContext.get().configs.get(0);
    }

    private static Item register(String name, Item item) {
        ForgeRegistries.ITEMS.register(ResourceLocation.m_135820_(name), item);
        return item;
    }

    static <T> void set(ConfigValue<T> value, T to) {
        // putIfAbsent keeps the value from before the first set in a test, so setting one value
        // twice still restores the original.
        SAVED.putIfAbsent(value, value.get());
        value.set(to);
    }

    @SuppressWarnings("unchecked")
    static void restore() {
        // The unchecked cast holds because each saved value was read from that same ConfigValue.
        SAVED.forEach((value, old) -> ((ConfigValue<Object>) value).set(old));
        SAVED.clear();
    }

    static List<Item> load() {
        Config.onLoad(new ModConfigEvent.Loading(CONFIG));
        return Config.resolvedLootPool;
    }

    /** Loads a pool of just the named items. */
    static void only(String... names) {
        set(Config.ENABLE_AUTO_LOOT_POOL, false);
        set(Config.LOOT_ITEMS, List.of(names));
        load();
    }

    static List<ItemEntity> kill(Level level) {
        // The monster dies at x 1, height 64, z 2; tests expect its drops at height 64.5 and its
        // beam at x 1.
        LivingDropsEvent event = new LivingDropsEvent(new Monster(level, 1, 64, 2));
        MobDropHandler.onMobDrops(event);
        // Copied into a list so callers can index the drops.
        return new ArrayList<>(event.getDrops());
    }
}
