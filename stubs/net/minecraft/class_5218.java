// Stand-in for the game's WorldSavePath (class_5218): a path relative to the world folder.
package net.minecraft;

public final class class_5218 {
    public static final class_5218 field_24188 = new class_5218(".");

    private final String relativePath;

    private class_5218(String relativePath) { this.relativePath = relativePath; }

    @Override public String toString() { return relativePath; }
}
