// Stand-in for Minecraft's Identifier: a namespace:path pair.
package net.minecraft.resources;

public record Identifier(String namespace, String path) {

    public static Identifier fromNamespaceAndPath(String namespace, String path) {
        return new Identifier(namespace, path);
    }

    /** "path" alone takes the minecraft namespace; characters outside [a-z0-9_.-/] are refused. */
    public static Identifier parse(String text) {
        int colon = text.indexOf(':');
        Identifier id = colon < 0 ? new Identifier("minecraft", text)
                : new Identifier(text.substring(0, colon), text.substring(colon + 1));
        if (!id.namespace.matches("[a-z0-9_.-]+") || !id.path.matches("[a-z0-9_./-]+")) {
            throw new IllegalArgumentException("Invalid identifier: " + text);
        }
        return id;
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
