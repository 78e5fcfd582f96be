// Stand-in for the host's Component; it has no language files, so a translatable key shows as itself.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;

public class Component {
    private final StringBuilder text;
    public final List<ChatFormatting> style = new ArrayList<>();

    private Component(String text) { this.text = new StringBuilder(text); }

    public static Component m_237113_(String text) { return new Component(text); }

    public static Component m_237115_(String key) { return new Component(key); }

    public Component m_130944_(ChatFormatting... formats) {
        style.addAll(List.of(formats));
        return this;
    }

    public Component m_130940_(ChatFormatting format) { return m_130944_(format); }

    /**
     * Joins only the sibling's text, dropping its styles, which the real component keeps.
     */
    public Component m_7220_(Component sibling) {
        text.append(sibling.getString());
        return this;
    }

    public String getString() { return text.toString(); }
}
