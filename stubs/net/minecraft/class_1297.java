// Stand-in for the game's Entity (class_1297): type, world, UUID, position and yaw.
package net.minecraft;

import java.util.UUID;

public abstract class class_1297 {
    private final class_1299<?> type;
    final class_1937 world;
    UUID uuid = UUID.randomUUID();
    private double x, y, z, lastX, lastY, lastZ;
    private float yaw;

    public class_1297(class_1299<?> type, class_1937 world) { this.type = type; this.world = world; }

    public class_2561 method_5477() { return class_2561.method_43470(type.name); }

    public UUID method_5667() { return uuid; }

    public final double method_23317() { return x; }

    public final double method_23318() { return y; }

    public final double method_23321() { return z; }

    public class_2350 method_5735() {
        int q = Math.floorMod((int) Math.floor(yaw / 90.0 + 0.5), 4);
        return new class_2350[] {class_2350.field_11035, class_2350.field_11039, class_2350.field_11043, class_2350.field_11034}[q];
    }

    /**
     * Always true here, while the game's Entity reports false once it is removed.
     */
    public boolean method_5805() { return true; }

    public class_1299<?> method_5864() { return type; }

    public final class_243 method_30950(float delta) {
        return new class_243(lastX + (x - lastX) * delta, lastY + (y - lastY) * delta, lastZ + (z - lastZ) * delta);
    }

    public final float method_17682() { return type.height; }

    public final float method_17681() { return type.width; }

    public float method_5739(class_1297 other) { return (float) Math.sqrt(method_5649(other.x, other.y, other.z)); }

    public class_2338 method_24515() { return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }

    public double method_5649(double x, double y, double z) {
        double dx = this.x - x, dy = this.y - y, dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public boolean method_7325() { return false; }

    /**
     * Only copies the current position into the previous one, which method_30950 interpolates
     * from; the game's tick does much more.
     */
    public void method_5773() { lastX = x; lastY = y; lastZ = z; }

    /** Stand-in helper: places the entity (as a teleport: no interpolation from the old spot). */
    public <E extends class_1297> E setPos(double x, double y, double z) {
        this.x = lastX = x; this.y = lastY = y; this.z = lastZ = z;
        @SuppressWarnings("unchecked") E self = (E) this;
        return self;
    }

    /** Stand-in helper: sets the yaw in degrees (0 faces south). */
    public void setYaw(float yaw) { this.yaw = yaw; }
}
