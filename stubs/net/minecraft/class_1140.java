// Stand-in for Minecraft's SoundSystem (class_1140); only its PlayResult type is used.
package net.minecraft;

public class class_1140 {
    private class_1140() {
    }

    /** SoundSystem.PlayResult (a return type only; the project ignores it). */
    public enum class_11518 {
    }
}
