/*
 * Exercises MobDropHandler's four handlers as the host calls them: monster drops, the end-of-tick
 * beam, attribute modifiers per slot, and tooltip lines. Most tests fix the rarity with tier() and
 * the pool with only(), and kill one monster through Host.kill. They then inspect the drop's tag,
 * name, sounds and particles. tick() and modifiers() each post one event against a fresh level or
 * stack. withStats() builds a stack with known stats without rolling. restore() undoes each test's
 * config changes.
 */
package com.example.diabloloot;

import static com.example.diabloloot.Host.*;
import static net.minecraft.ChatFormatting.*;
import static net.minecraft.sounds.SoundEvents.*;
import static net.minecraft.world.entity.ai.attributes.Attributes.*;
import static net.minecraft.world.entity.EquipmentSlot.*;
import static net.minecraftforge.event.TickEvent.Phase.*;
import static org.junit.jupiter.api.Assertions.*;

import com.example.diabloloot.event.MobDropHandler;

import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.ForgeConfigSpec.IntValue;
import net.minecraftforge.event.ItemAttributeModifierEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import org.joml.Vector3f;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class MobDropHandlerTest {
    private static final List<IntValue> CHANCES = List.of(Config.DIVINE_CHANCE, Config.LEGENDARY_CHANCE, Config.EPIC_CHANCE, Config.RARE_CHANCE, Config.COMMON_CHANCE);

    @AfterEach
    void restoreConfig() {
        restore();
    }

    /** Sets the chances so that every roll lands on one tier, from 0 DIVINE to 5 NORMAL. */
    private static void tier(int index) {
        // Indices below the given one get 0 and the rest get 100. tier(2) sets DIVINE and
        // LEGENDARY to 0 and EPIC, RARE and COMMON to 100, so every roll is EPIC. tier(5) sets all
        // five to 0 and leaves NORMAL.
        for (int i = 0; i < CHANCES.size(); i++) set(CHANCES.get(i), i < index ? 0 : 100);
    }

    private static ItemEntity rolled(int tier, String item) {
        tier(tier);
        only(item);
        // Takes the first drop, so the current MAX_DROP_COUNT must yield at least one.
        return kill(new ServerLevel()).get(0);
    }

    private static List<ServerLevel.Particles> tick(TickEvent.Phase phase, long time, ItemEntity item) {
        // A fresh level on each call, holding only this item, so particles from earlier ticks
        // never mix in.
        ServerLevel level = new ServerLevel();
        level.addEntity(item);
        level.setGameTime(time);
        MobDropHandler.onLevelTick(new TickEvent.LevelTickEvent(phase, level));
        return level.particles;
    }

    /**
     * Writes the DiabloStats compound directly so the stats are known; the stack gets no Rarity or
     * beam flag.
     */
    private static ItemStack withStats(Item item, Map<String, Integer> values) {
        ItemStack stack = new ItemStack(item);
        CompoundTag stats = new CompoundTag();
        values.forEach(stats::m_128405_);
        stack.m_41784_().m_128365_("DiabloStats", stats);
        return stack;
    }

    private static Map<Attribute, AttributeModifier> modifiers(ItemStack stack, EquipmentSlot slot) {
        ItemAttributeModifierEvent event = new ItemAttributeModifierEvent(stack, slot);
        MobDropHandler.onAttributeModify(event);
        return event.modifiers;
    }

    @Test
    void aMonsterDeathDropsANamedRarityItem() {
        set(Config.MAX_DROP_COUNT, 1);
        load();
        List<ItemEntity> drops = kill(new ServerLevel());
        ItemStack stack = drops.get(0).m_32055_();
        assertEquals(1, drops.size());
        // The monster dies at height 64 and its drop sits half a block higher.
        assertEquals(64.5, drops.get(0).m_20186_());
        assertTrue(stack.m_41783_().m_128441_("DiabloBeamItem"));
        // The hover name is the rarity, a space, then the description id, such as DIVINE
        // item.minecraft.iron_sword.
        assertEquals(stack.m_41783_().m_128461_("Rarity") + " " + stack.m_41720_().m_5524_(), stack.hoverName.getString());
    }

    @Test
    void anEndTickEveryTenTicksSendsADustColumnOverADrop() {
        List<ServerLevel.Particles> beam = tick(END, 20, rolled(0, "minecraft:bow"));
        // Twenty particle calls, all at the drop's x of 1, from its height 64.5 up to 68.5, and
        // red for DIVINE.
        assertEquals(20, beam.size());
        assertTrue(beam.stream().allMatch(p -> p.x() == 1 && p.y() >= 64.5 && p.y() <= 68.5 && p.particle().color().equals(new Vector3f(1, 0, 0))));
    }

    @Test
    void aRolledWeaponsStatsBecomeMainHandModifiers() {
        ItemStack stack = rolled(0, "minecraft:iron_sword").m_32055_();
        CompoundTag stats = stack.m_41783_().m_128469_("DiabloStats");
        Map<Attribute, AttributeModifier> added = modifiers(stack, MAINHAND);
        AttributeModifier none = new AttributeModifier(null, "", 0, AttributeModifier.Operation.ADDITION);
        // A missing attribute falls back to none with amount 0. Damage is taken as it is, while
        // Speed is scaled by 0.15, so a Speed of 3 gives 0.45.
        assertEquals(stats.m_128451_("Damage"), added.getOrDefault(f_22281_, none).amount());
        assertEquals(stats.m_128451_("Speed") * 0.15, added.getOrDefault(f_22283_, none).amount(), 1e-9);
    }

    @Test
    void theTooltipShowsABlankLineThenEachStat() {
        ItemTooltipEvent event = new ItemTooltipEvent(withStats(HELMET, Map.of("Health", 7, "Armor", 4, "Damage", 5, "Speed", 2)));
        MobDropHandler.onTooltip(event);
        // Lines follow Damage, Speed, Health, Armor whatever the map order, each as +value and a
        // label, after one blank line.
        assertEquals(List.of("", "+5 Extra Damage", "+2 Attack speed", "+7 Maximum Health", "+4 Extra Armor"),
                event.getToolTip().stream().map(line -> line.getString()).toList());
        ItemTooltipEvent plain = new ItemTooltipEvent(new ItemStack(SWORD));
        MobDropHandler.onTooltip(plain);
        // A stack with no tag gets no lines, not even the blank one.
        assertTrue(plain.getToolTip().isEmpty());
    }

    @Test
    void noDropsForANonMonsterOnTheClientOrFromAnEmptyPool() {
        load();
        // A plain LivingEntity gets no drops. Neither does a monster in a client-side level, nor
        // one killed with the empty pool that only() leaves.
        LivingDropsEvent villager = new LivingDropsEvent(new LivingEntity(new ServerLevel(), 0, 64, 0));
        MobDropHandler.onMobDrops(villager);
        assertTrue(villager.getDrops().isEmpty());
        assertTrue(kill(new Level(true)).isEmpty());
        only();
        assertTrue(kill(new ServerLevel()).isEmpty());
    }

    @Test
    void eachTierHasItsNameColourWeaponFeaturesSoundAndBeam() {
        String[] names = {"DIVINE", "LEGENDARY", "EPIC", "RARE", "COMMON", "NORMAL"};
        ChatFormatting[] colours = {RED, GOLD, DARK_PURPLE, BLUE, GREEN, WHITE};
        int[] features = {12, 9, 6, 4, 2, 0};
        // Only five sounds: NORMAL plays none, and RARE and COMMON share one. COMMON and NORMAL
        // also share the green beam.
        SoundEvent[] sounds = {f_12496_, f_12275_, f_11871_, f_12019_, f_12019_};
        Vector3f[] beams = {new Vector3f(1, 0, 0), new Vector3f(1, 0.5f, 0), new Vector3f(0.5f, 0, 0.5f), new Vector3f(0, 0.5f, 1), new Vector3f(0, 1, 0), new Vector3f(0, 1, 0)};
        set(Config.MAX_DROP_COUNT, 3);
        only("minecraft:iron_sword");
        for (int t = 0; t < names.length; t++) {
            tier(t);
            ServerLevel level = new ServerLevel();
            List<ItemEntity> drops = kill(level);
            // One sound is expected per drop for every tier but NORMAL.
            assertEquals(t < 5 ? drops.size() : 0, level.sounds.size(), names[t]);
            for (Level.Sound sound : level.sounds) assertEquals(sounds[t], sound.sound());
            for (ItemEntity drop : drops) {
                CompoundTag tag = drop.m_32055_().m_41783_();
                CompoundTag stats = tag.m_128469_("DiabloStats");
                int points = stats.m_128451_("Damage") + stats.m_128451_("Speed");
                assertEquals(names[t], tag.m_128461_("Rarity"));
                assertEquals(List.of(colours[t], BOLD), drop.m_32055_().hoverName.style);
                assertEquals(t < 5, tag.m_128441_("DiabloStats"));
                // Damage plus Speed lies between features[t] and five times it, for example 6 to
                // 30 for EPIC. NORMAL, with 0, has no stats tag.
                assertTrue(points >= features[t] && points <= 5 * features[t], names[t] + stats);
                assertFalse(stats.m_128441_("Health") || stats.m_128441_("Armor"));
                // An END tick at time 10 gives the tier's beam colour in its first particle.
                assertEquals(beams[t], tick(END, 10, drop).get(0).particle().color());
            }
        }
    }

    @Test
    void armourRollsOnlyHealthAndArmor() {
        CompoundTag stats = rolled(0, "minecraft:iron_helmet").m_32055_().m_41783_().m_128469_("DiabloStats");
        assertFalse(stats.m_128441_("Damage") || stats.m_128441_("Speed"));
        assertTrue(stats.m_128441_("Health") || stats.m_128441_("Armor"));
    }

    @Test
    void noSoundWithEffectsOffOrAtVolumeZero() {
        tier(0);
        load();
        // Both kills hit the same level, so the one check at the end covers both effects off and
        // volume 0.
        ServerLevel level = new ServerLevel();
        set(Config.ENABLE_EFFECTS, false);
        kill(level);
        set(Config.ENABLE_EFFECTS, true);
        set(Config.SOUND_VOLUME, 0.0);
        kill(level);
        assertTrue(level.sounds.isEmpty());
    }

    @Test
    void noBeamOnStartOtherTimesWithEffectsOffOrOverAnUnflaggedItem() {
        ItemEntity drop = rolled(0, "minecraft:bow");
        ItemStack unflagged = new ItemStack(SWORD);
        unflagged.m_41784_().m_128359_("Rarity", "DIVINE");
        // The START phase, a time that is not a multiple of ten, and a stack with Rarity but no
        // DiabloBeamItem flag each give no particles.
        assertTrue(tick(START, 20, drop).isEmpty());
        assertTrue(tick(END, 15, drop).isEmpty());
        assertTrue(tick(END, 20, new ItemEntity(null, 0, 0, 0, unflagged)).isEmpty());
        set(Config.ENABLE_EFFECTS, false);
        assertTrue(tick(END, 20, drop).isEmpty());
    }

    @Test
    void modifiersOnlyInTheSlotThatUsesTheItemWithSpeedAt015APoint() {
        Map<String, Integer> stats = Map.of("Damage", 4, "Speed", 3, "Health", 6, "Armor", 2);
        // The sword and trident get modifiers only in the main hand, the helmet only on the head,
        // and the stick nowhere. The bow and crossbow get them in either hand.
        assertTrue(modifiers(withStats(SWORD, stats), OFFHAND).isEmpty());
        assertTrue(modifiers(withStats(TRIDENT, stats), OFFHAND).isEmpty());
        assertTrue(modifiers(withStats(HELMET, stats), CHEST).isEmpty());
        assertTrue(modifiers(withStats(STICK, stats), MAINHAND).isEmpty());
        assertEquals(4, modifiers(withStats(BOW, stats), OFFHAND).size());
        assertEquals(4, modifiers(withStats(CROSSBOW, stats), MAINHAND).size());
        // The same bow gets a different modifier id in each hand.
        assertNotEquals(modifiers(withStats(BOW, stats), OFFHAND).get(f_22281_).id(), modifiers(withStats(BOW, stats), MAINHAND).get(f_22281_).id());
        Map<Attribute, AttributeModifier> worn = modifiers(withStats(HELMET, stats), HEAD);
        // Worn, the helmet gets all four stats: Health 6, Armor 2 and Damage 4 as they are, and
        // Speed 3 times 0.15, which is 0.45.
        assertEquals(List.of(6.0, 2.0, 4.0), List.of(worn.get(f_22276_).amount(), worn.get(f_22284_).amount(), worn.get(f_22281_).amount()));
        assertEquals(0.45, worn.get(f_22283_).amount(), 1e-9);
    }
}
