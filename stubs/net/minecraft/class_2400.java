// Stand-in for Minecraft's SimpleParticleType (class_2400).
package net.minecraft;

public class class_2400 implements class_2394 {
    private final String name;

    /**
     * The game's SimpleParticleType takes an alwaysShow flag, not a name.
     */
    class_2400(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
