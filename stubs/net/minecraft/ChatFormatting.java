// Stand-in for the host's ChatFormatting.
package net.minecraft;

public enum ChatFormatting {
    WHITE, RED, GOLD, DARK_PURPLE, BLUE, GREEN, BOLD, DARK_RED, YELLOW
}
