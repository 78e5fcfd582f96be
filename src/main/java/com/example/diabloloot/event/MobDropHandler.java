/*
 * Turns monster deaths into randomly graded loot and gives that loot its effects. onMobDrops rolls
 * a drop count, a rarity tier and an item from Config.resolvedLootPool for each drop. It then
 * writes Rarity, DiabloBeamItem and DiabloStats tags onto the stack. The other handlers work from
 * those tags: the level tick draws a dust column over flagged dropped stacks, the attribute event
 * turns DiabloStats into modifiers for the slot that suits the item, and the tooltip event lists
 * the same stats.
 */
package com.example.diabloloot.event;

import com.example.diabloloot.Config;

import java.util.List;
import java.util.Random;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TieredItem;
import net.minecraft.world.item.TridentItem;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.ItemAttributeModifierEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Vector3f;

@Mod.EventBusSubscriber(modid = "diabloloot", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class MobDropHandler {

    /**
     * Fixed UUIDs give each stat the same modifier identity every time a stack's attributes are
     * queried. forSlot gives each slot its own, so the same stat worn or held twice adds up.
     */
    private static final UUID HEALTH_UUID = UUID.fromString("6a047d1b-8c85-4bd0-b3b3-84061a525164");
    private static final UUID DAMAGE_UUID = UUID.fromString("49e1eeb8-9ba5-4f48-a006-25cb9a548c26");
    private static final UUID ARMOR_UUID = UUID.fromString("f420e6e7-fa66-41f2-95b0-3773e3c631a9");
    private static final UUID SPEED_UUID = UUID.fromString("d6dbab2d-eb3b-4861-abeb-61be2db54070");

    /**
     * The high half of the UUID is kept and the slot ordinal is XORed into the low half. The slot
     * with ordinal 0 therefore keeps the base UUID unchanged.
     */
    private static UUID forSlot(UUID base, EquipmentSlot slot) {
        return new UUID(base.getMostSignificantBits(), base.getLeastSignificantBits() ^ slot.ordinal());
    }

    @SubscribeEvent
    public static void onMobDrops(LivingDropsEvent event) {
        LivingEntity entity = event.getEntity();
        Level level = entity.m_9236_();

        // Only Monster deaths are handled, and nothing happens when m_5776_ is true.
        if (level.m_5776_() || !(entity instanceof Monster)) {
            return;
        }

        Random random = new Random();
        // The list is read once into a local, so a reload that replaces the volatile field partway
        // through cannot change the list being indexed.
        List<Item> lootPool = Config.resolvedLootPool;

        // The field is null before the first config event and empty if both pool sources found
        // nothing; in either case no extra loot is added.
        if (lootPool == null || lootPool.isEmpty()) return;

        int maxCount = Config.MAX_DROP_COUNT.get();
        // Gives between 1 and maxCount drops. With the default of 2, nextInt(2) yields 0 or 1, so
        // one or two items drop.
        int dropCount = random.nextInt(maxCount) + 1;

        for (int i = 0; i < dropCount; i++) {
            String rarityName = "NORMAL";
            ChatFormatting color = ChatFormatting.WHITE;
            // A roll that misses every threshold keeps these defaults: a white NORMAL item with no
            // bonus rolls and no DiabloStats tag.
            int featureCount = 0;

            // With the default thresholds 1, 5, 15, 40 and 70, a roll of 0 is DIVINE, 1 to 4
            // LEGENDARY, 5 to 14 EPIC, 15 to 39 RARE, 40 to 69 COMMON and 70 to 99 NORMAL. If a
            // rarer value is at least as large as a commoner one, the commoner tier is never
            // chosen.
            int roll = random.nextInt(100);

            if (roll < Config.DIVINE_CHANCE.get()) {
                rarityName = "DIVINE";
                color = ChatFormatting.RED;
                featureCount = 12;
            } else if (roll < Config.LEGENDARY_CHANCE.get()) {
                rarityName = "LEGENDARY";
                color = ChatFormatting.GOLD;
                featureCount = 9;
            } else if (roll < Config.EPIC_CHANCE.get()) {
                rarityName = "EPIC";
                color = ChatFormatting.DARK_PURPLE;
                featureCount = 6;
            } else if (roll < Config.RARE_CHANCE.get()) {
                rarityName = "RARE";
                color = ChatFormatting.BLUE;
                featureCount = 4;
            } else if (roll < Config.COMMON_CHANCE.get()) {
                rarityName = "COMMON";
                color = ChatFormatting.GREEN;
                featureCount = 2;
            }

            // Every pooled item is equally likely, regardless of the rarity already rolled.
            Item selectedItem = lootPool.get(random.nextInt(lootPool.size()));
            ItemStack lootStack = new ItemStack(selectedItem);

            CompoundTag tag = lootStack.m_41784_();
            tag.m_128359_("Rarity", rarityName);
            tag.m_128379_("DiabloBeamItem", true); // Flag used by particle ticking

            // The name is the rarity word in bold, followed by a component built from the item's
            // m_5524_ string, both in the tier color.
            lootStack.m_41714_(Component.m_237113_(rarityName + " ")
                    .m_130944_(color, ChatFormatting.BOLD)
                    .m_7220_(Component.m_237115_(selectedItem.m_5524_()).m_130940_(color)));

            if (featureCount > 0) {
                CompoundTag diabloStats = new CompoundTag();

                // An item that entered the pool only through the sword text check or the id list
                // can be neither a weapon nor armor. It then skips every bonus roll but still gets
                // an empty DiabloStats tag.
                boolean isWeapon = selectedItem instanceof TieredItem || selectedItem instanceof BowItem || selectedItem instanceof CrossbowItem || selectedItem instanceof TridentItem;
                boolean isArmor = selectedItem instanceof ArmorItem;

                int bonusHealth = 0, bonusDamage = 0, bonusArmor = 0, bonusSpeed = 0;

                // Each feature picks one of two stats at even odds. Weapons add 2 to 5 damage or 1
                // to 2 speed; armor adds 4 to 9 health or 2 to 5 armor. For example, a RARE weapon
                // rolling damage 3, damage 4, speed 1 and speed 2 ends with Damage 7 and Speed 3.
                for (int f = 0; f < featureCount; f++) {
                    if (isWeapon) {
                        if (random.nextBoolean()) bonusDamage += (random.nextInt(4) + 2);
                        else bonusSpeed += (random.nextInt(2) + 1);
                    } else if (isArmor) {
                        if (random.nextBoolean()) bonusHealth += (random.nextInt(6) + 4);
                        else bonusArmor += (random.nextInt(4) + 2);
                    }
                }

                if (bonusHealth > 0) diabloStats.m_128405_("Health", bonusHealth);
                if (bonusDamage > 0) diabloStats.m_128405_("Damage", bonusDamage);
                if (bonusArmor > 0) diabloStats.m_128405_("Armor", bonusArmor);
                if (bonusSpeed > 0) diabloStats.m_128405_("Speed", bonusSpeed);

                tag.m_128365_("DiabloStats", diabloStats);
            }

            // The item is placed at the monster's position with 0.5 added to the middle
            // coordinate, and added to the event's drop list rather than spawned directly.
            ItemEntity itemEntity = new ItemEntity(level, entity.m_20185_(), entity.m_20186_() + 0.5, entity.m_20189_(), lootStack);
            event.getDrops().add(itemEntity);

            // Each non-NORMAL drop plays its own sound, so one death can play several. COMMON and
            // RARE share the default sound.
            if (Config.ENABLE_EFFECTS.get() && !rarityName.equals("NORMAL")) {
                SoundEvent dropSound = switch (rarityName) {
                    case "DIVINE" -> SoundEvents.f_12496_;
                    case "LEGENDARY" -> SoundEvents.f_12275_;
                    case "EPIC" -> SoundEvents.f_11871_;
                    default -> SoundEvents.f_12019_;
                };
                float volume = Config.SOUND_VOLUME.get().floatValue();
                if (volume > 0.0f) {
                    level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), dropSound, SoundSource.PLAYERS, volume, 1.0F);
                }
            }
        }
    }

    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        if (!Config.ENABLE_EFFECTS.get()) return;
        // Only the END phase on a ServerLevel is used, so each level is scanned once per tick.
        if (event.phase != TickEvent.Phase.END || !(event.level instanceof ServerLevel level)) return;

        for (Entity entity : level.m_8583_()) {
            if (entity instanceof ItemEntity itemEntity) {
                ItemStack stack = itemEntity.m_32055_();
                // Every flagged stack gets a column, including NORMAL drops, which use the green
                // default color.
                if (stack.m_41782_() && stack.m_41783_().m_128441_("DiabloBeamItem")) {
                    String rarityName = stack.m_41783_().m_128461_("Rarity");

                    Vector3f particleColor = switch (rarityName) {
                        case "DIVINE" -> new Vector3f(1.0f, 0.0f, 0.0f); // Red
                        case "LEGENDARY" -> new Vector3f(1.0f, 0.5f, 0.0f); // Orange/Gold
                        case "EPIC" -> new Vector3f(0.5f, 0.0f, 0.5f); // Purple
                        case "RARE" -> new Vector3f(0.0f, 0.5f, 1.0f); // Blue
                        default -> new Vector3f(0.0f, 1.0f, 0.0f); // Green for Common/Normal fallback
                    };

                    DustParticleOptions dustOptions = new DustParticleOptions(particleColor, 1.2f);

                    // The column is drawn only when the m_46467_ value is a multiple of 10. It
                    // places one particle per 0.2 step, from the item's height up to about 4 above
                    // it.
                    if (level.m_46467_() % 10 == 0) {
                        for (double yOffset = 0.0; yOffset <= 4.0; yOffset += 0.2) {
                            level.m_8767_(dustOptions, itemEntity.m_20185_(), itemEntity.m_20186_() + yOffset, itemEntity.m_20189_(), 1, 0, 0, 0, 0);
                        }
                    }
                }
            }
        }
    }
    @SubscribeEvent
    public static void onAttributeModify(ItemAttributeModifierEvent event) {
        ItemStack stack = event.getItemStack();
        if (!stack.m_41782_() || !stack.m_41783_().m_128441_("DiabloStats")) return;

        CompoundTag stats = stack.m_41783_().m_128469_("DiabloStats");
        EquipmentSlot slot = event.getSlotType();

        // Bonuses apply only in the slot where the item is used: armor in the slot from m_40402_,
        // tiered items and tridents in the main hand, and bows and crossbows in either hand. Any
        // other item type gets nothing.
        Item item = stack.m_41720_();
        boolean isCorrectSlot = false;

        if (item instanceof ArmorItem armorItem) {
            isCorrectSlot = armorItem.m_40402_() == slot;
        } else if (item instanceof TieredItem || item instanceof TridentItem) {
            isCorrectSlot = slot == EquipmentSlot.MAINHAND;
        } else if (item instanceof BowItem || item instanceof CrossbowItem) {
            isCorrectSlot = slot == EquipmentSlot.MAINHAND || slot == EquipmentSlot.OFFHAND;
        }

        if (!isCorrectSlot) return;

        // Each stored stat becomes an additive modifier keyed by the slot-specific UUID.
        if (stats.m_128441_("Health")) {
            event.addModifier(Attributes.f_22276_, new AttributeModifier(forSlot(HEALTH_UUID, slot), "Diablo Health", stats.m_128451_("Health"), AttributeModifier.Operation.ADDITION));
        }
        if (stats.m_128441_("Damage")) {
            event.addModifier(Attributes.f_22281_, new AttributeModifier(forSlot(DAMAGE_UUID, slot), "Diablo Damage", stats.m_128451_("Damage"), AttributeModifier.Operation.ADDITION));
        }
        if (stats.m_128441_("Armor")) {
            event.addModifier(Attributes.f_22284_, new AttributeModifier(forSlot(ARMOR_UUID, slot), "Diablo Armor", stats.m_128451_("Armor"), AttributeModifier.Operation.ADDITION));
        }
        if (stats.m_128441_("Speed")) {
            // Speed is stored as a count of points and scaled here, so Speed 3 adds 0.45.
            event.addModifier(Attributes.f_22283_, new AttributeModifier(forSlot(SPEED_UUID, slot), "Diablo Speed", stats.m_128451_("Speed") * 0.15D, AttributeModifier.Operation.ADDITION));
        }
    }

    @SubscribeEvent
    public static void onTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        if (!stack.m_41782_() || !stack.m_41783_().m_128441_("DiabloStats")) return;

        CompoundTag stats = stack.m_41783_().m_128469_("DiabloStats");
        // A blank line separates the bonus lines from the rest of the tooltip. It is added even
        // when DiabloStats is empty.
        event.getToolTip().add(Component.m_237113_(""));

        if (stats.m_128441_("Damage")) {
            event.getToolTip().add(Component.m_237113_("+" + stats.m_128451_("Damage") + " Extra Damage").m_130940_(ChatFormatting.DARK_RED));
        }
        if (stats.m_128441_("Speed")) {
            // The tooltip shows the stored count, not the 0.15-scaled value applied above, so
            // Speed 3 reads as +3.
            event.getToolTip().add(Component.m_237113_("+" + stats.m_128451_("Speed") + " Attack speed").m_130940_(ChatFormatting.YELLOW));
        }
        if (stats.m_128441_("Health")) {
            event.getToolTip().add(Component.m_237113_("+" + stats.m_128451_("Health") + " Maximum Health").m_130940_(ChatFormatting.RED));
        }
        if (stats.m_128441_("Armor")) {
            event.getToolTip().add(Component.m_237113_("+" + stats.m_128451_("Armor") + " Extra Armor").m_130940_(ChatFormatting.BLUE));
        }
    }
}
