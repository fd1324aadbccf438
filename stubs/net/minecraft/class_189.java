// Stand-in for the game's AdvancementFrame (class_189).
package net.minecraft;

public enum class_189 {
    field_1254("task"), field_1250("challenge"), field_1249("goal");

    final String id;

    class_189(String id) { this.id = id; }
}
