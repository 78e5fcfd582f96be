/*
 * Registers the mod's common config spec at construction, which every later Config.onLoad call
 * relies on to find a config.
 */
package com.example.diabloloot;

import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

/**
 * The class the host constructs to load the mod. Config and MobDropHandler reach their buses
 * through their own EventBusSubscriber annotations.
 */
@Mod("diabloloot")
public class DiabloLoot {
    public DiabloLoot() {
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, Config.SPEC);
    }
}
