// Stand-in for the game's WorldBorder (class_2784): a square around a centre, the game's default size.
package net.minecraft;

public class class_2784 {
    private double centerX, centerZ, size = 5.9999968E7;

    /** Stand-in helper: moves and resizes the border. */
    public void set(double centerX, double centerZ, double size) { this.centerX = centerX; this.centerZ = centerZ; this.size = size; }

    public boolean method_11952(class_2338 pos) {
        double h = size / 2;
        return pos.x >= centerX - h && pos.x < centerX + h && pos.z >= centerZ - h && pos.z < centerZ + h;
    }
}
