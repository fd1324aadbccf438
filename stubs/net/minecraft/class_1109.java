// Stand-in for Minecraft's PositionedSoundInstance (class_1109).
package net.minecraft;

public class class_1109 implements class_1113 {
    final class_2960 id;
    final float pitch;

    private class_1109(class_2960 id, float pitch) {
        this.id = id;
        this.pitch = pitch;
    }

    public static class_1109 method_4758(class_3414 sound, float pitch) {
        return new class_1109(sound.id, pitch);
    }

    /**
     * An entry with no key gives a null id here, while the game plays the entry's value.
     */
    public static class_1109 method_47978(class_6880<class_3414> sound, float pitch) {
        return new class_1109(sound.method_40230().map(key -> key.method_29177()).orElse(null), pitch);
    }
}
