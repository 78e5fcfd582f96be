// Stand-in for the host's ResourceLocation.
package net.minecraft.resources;

public record ResourceLocation(String namespace, String path) {
    /** Parses {@code namespace:path}, {@code minecraft} when no namespace is given; null when not a valid name. */
    public static ResourceLocation m_135820_(String text) {
        int colon = text.indexOf(':');
        String namespace = colon < 0 ? "minecraft" : text.substring(0, colon);
        String path = text.substring(colon + 1);
        if (!namespace.matches("[a-z0-9_.-]+") || !path.matches("[a-z0-9_./-]+")) return null;
        return new ResourceLocation(namespace, path);
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
