// Stand-in for the game's World (class_1937): its entities, game time and time of day, and border.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public abstract class class_1937 {
    private final class_5321<class_1937> key;
    private final boolean client;
    private final class_2784 border = new class_2784();
    final List<class_1297> entities = new ArrayList<>();
    private long time, timeOfDay;

    protected class_1937(class_5321<class_1937> key, boolean client) { this.key = key; this.client = client; }

    public class_5321<class_1937> method_27983() { return key; }

    public long method_8532() { return timeOfDay; }

    public void method_8406(class_2394 particle, double x, double y, double z, double vx, double vy, double vz) {}

    public boolean method_8608() { return client; }

    public class_2784 method_8621() { return border; }

    public List<? extends class_1657> method_18456() { return players(class_1657.class); }

    public class_1297 method_66347(UUID id) {
        for (class_1297 e : entities) if (e.method_5667().equals(id)) return e;
        return null;
    }

    public long method_75260() { return time; }

    <P extends class_1657> List<P> players(Class<P> type) {
        List<P> out = new ArrayList<>();
        for (class_1297 e : entities) if (type.isInstance(e)) out.add(type.cast(e));
        return out;
    }

    /** Stand-in helper: adds an entity to the world and returns it. */
    public <E extends class_1297> E spawn(E entity) { entities.add(entity); return entity; }

    /** Stand-in helper: one world tick: the clock advances and every entity ticks. */
    public void tick() {
        time++; timeOfDay++;
        for (class_1297 e : new ArrayList<>(entities)) e.method_5773();
    }

    static class_5321<class_1937> dimension(String path) {
        return new class_5321<>(class_2960.method_60655("minecraft", "dimension"), class_2960.method_60655("minecraft", path));
    }
}
