/*
 * Checks how Config turns its values into resolvedLootPool: the constructor's registration, auto
 * mode merging weapons and armour with the list, dropping of unknown or bad names with auto off,
 * and a reload building a fresh list.
 */
package com.example.diabloloot;

import static com.example.diabloloot.Host.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.minecraft.world.item.Item;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ConfigTest {
    @AfterEach
    void restoreConfig() {
        restore();
    }

    @Test
    void startRegistersTheSpecAndALoadFillsThePool() {
        ModConfig config = CONFIG; // the host has constructed the mod once by now
        assertEquals(List.of(new ModConfig(ModConfig.Type.COMMON, Config.SPEC)), ModLoadingContext.get().configs);
        // Cleared first so the assertion proves that this load filled the pool.
        Config.resolvedLootPool = null;
        Config.onLoad(new ModConfigEvent.Loading(config));
        assertFalse(Config.resolvedLootPool.isEmpty());
    }

    @Test
    void autoModeTakesWeaponsAndArmourOnceAndMergesTheList() {
        set(Config.LOOT_ITEMS, List.of("minecraft:bow", "minecraft:stick"));
        assertEquals(List.of(SWORD, BOW, CROSSBOW, TRIDENT, HELMET, SWORD_SHARD, STICK), load());
    }

    @Test
    void withAutoOffOnlyKnownListedNamesCountOnce() {
        // "minecraft:missing" is not registered, and "Not A Name" is no valid location. "trident"
        // takes the minecraft namespace, so it equals minecraft:trident and counts once.
        only("minecraft:missing", "Not A Name", "trident", "minecraft:trident");
        assertEquals(List.of(TRIDENT), Config.resolvedLootPool);
    }

    @Test
    void aReloadBuildsANewList() {
        List<Item> loaded = load();
        set(Config.ENABLE_AUTO_LOOT_POOL, false);
        Config.onLoad(new ModConfigEvent.Reloading(CONFIG));
        assertEquals(List.of(SWORD, BOW, CROSSBOW, TRIDENT, HELMET), Config.resolvedLootPool);
        // The first list still holds six items, so the reload assigned a new list instead of
        // refilling the old one.
        assertEquals(6, loaded.size());
    }
}
