/*
 * Runs the mod without a game: registers five items, constructs DiabloLoot so its config is
 * registered, and loads that config to build the loot pool. It then lets four monsters die in one
 * level and keeps their drops. One end-of-tick event at game time 20 draws beams over the drops.
 * For each drop it posts an attribute event and a tooltip event and prints what the handlers
 * added. Last, auto mode is switched off and a reload rebuilds the pool. Each step needs the one
 * before it: loading needs the registered config, and drops come from the loaded pool.
 */
package com.example.diabloloot;

import com.example.diabloloot.event.MobDropHandler;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TieredItem;
import net.minecraftforge.event.ItemAttributeModifierEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.registries.ForgeRegistries;

/** Plays the host's part: loads the mod, posts its events and prints what comes back. */
public class DiabloLootExample {
    public static void main(String[] args) {
        register("minecraft:iron_sword", new TieredItem());
        register("minecraft:bow", new BowItem());
        register("minecraft:iron_helmet", new ArmorItem(EquipmentSlot.HEAD));
        register("examplemod:ruby_sword", new TieredItem());
        register("minecraft:stick", new Item());

        new DiabloLoot();
        // The one config the DiabloLoot constructor just registered; loading it fills
        // Config.resolvedLootPool, which printPool reads.
        ModConfig config = ModLoadingContext.get().configs.get(0);
        Config.onLoad(new ModConfigEvent.Loading(config));
        printPool();

        ServerLevel level = new ServerLevel();
        for (int i = 0; i < 4; i++) {
            // Each monster stands ten blocks further along x at height 64, so their drops and
            // beams print apart.
            LivingDropsEvent drops = new LivingDropsEvent(new Monster(level, i * 10, 64, 0));
            MobDropHandler.onMobDrops(drops);
            // Drops are added to the level because the tick handler below finds them through the
            // level's entities.
            drops.getDrops().forEach(level::addEntity);
        }
        level.sounds.forEach(s -> System.out.println("sound: " + s.sound().name() + " at volume " + s.volume()));

        level.setGameTime(20);
        // Time 20 at END is a case where the tests expect a beam; START or a time such as 15 gives
        // none.
        MobDropHandler.onLevelTick(new TickEvent.LevelTickEvent(TickEvent.Phase.END, level));
        System.out.println("particles: " + level.particles.size() + " in colours " + level.particles.stream().map(p -> p.particle().color()).distinct().toList());

        // Every entity added above is a drop, so the cast to ItemEntity holds.
        for (var entity : level.m_8583_()) {
            ItemStack stack = ((ItemEntity) entity).m_32055_();
            System.out.println("drop: " + stack.hoverName.getString() + " " + stack.m_41783_());
            // Armour is checked in its own slot and all else in the main hand, the slots where the
            // tests expect modifiers.
            EquipmentSlot slot = stack.m_41720_() instanceof ArmorItem armor ? armor.m_40402_() : EquipmentSlot.MAINHAND;
            ItemAttributeModifierEvent modifiers = new ItemAttributeModifierEvent(stack, slot);
            MobDropHandler.onAttributeModify(modifiers);
            modifiers.modifiers.forEach((attribute, m) -> System.out.println("  modifier in " + slot + ": " + m.name() + " " + m.amount()));
            ItemTooltipEvent tooltip = new ItemTooltipEvent(stack);
            MobDropHandler.onTooltip(tooltip);
            tooltip.getToolTip().forEach(line -> System.out.println("  tooltip: " + line.getString()));
        }

        Config.ENABLE_AUTO_LOOT_POOL.set(false);
        Config.onLoad(new ModConfigEvent.Reloading(config));
        printPool();
    }

    private static void register(String name, Item item) {
        ForgeRegistries.ITEMS.register(ResourceLocation.m_135820_(name), item);
    }

    private static void printPool() {
        // Pool items print as description ids, item.minecraft.bow for example.
        List<String> pool = Config.resolvedLootPool.stream().map(Item::m_5524_).toList();
        System.out.println("loot pool (auto " + Config.ENABLE_AUTO_LOOT_POOL.get() + "): " + pool);
    }
}
