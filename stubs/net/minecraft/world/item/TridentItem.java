// Stand-in for the host's TridentItem.
package net.minecraft.world.item;

public class TridentItem extends Item {}
