/*
 * Builds, once per run, a 64x64 white image whose alpha fades out from the centre, wraps it in a
 * class_1043 through create and passes it with the id symelor:glow/soft to
 * mc.method_1531().method_4616; get returns that id or null. The two static fields act as a
 * one-shot cache: the first call does all the work, and every later call returns whatever that
 * attempt left behind.
 */
package dev.symelor.ui;

import java.lang.reflect.Constructor;
import java.util.function.Supplier;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_2960;
import net.minecraft.class_310;

public final class GlowSprite {
    public static final int SIZE = 64;

    private static class_2960 id;
    private static boolean tried;

    private GlowSprite() {
    }

    public static class_2960 get() {
        if (id != null || tried) {
            return id;
        }
        // Set before any work, so an attempt that throws or finds no constructor is never repeated
        // and get keeps returning null.
        tried = true;
        class_310 mc = class_310.method_1551();
        try {
            class_1011 img = new class_1011(SIZE, SIZE, false);
            for (int y = 0; y < SIZE; y++) {
                for (int x = 0; x < SIZE; x++) {
                    // Maps pixel centres onto -1..1; x=31 gives (31.5/64)*2-1 = -0.015625, so the
                    // peak lies between the two middle pixels.
                    double dx = ((x + 0.5) / SIZE) * 2.0 - 1.0;
                    double dy = ((y + 0.5) / SIZE) * 2.0 - 1.0;
                    double dist = Math.sqrt(dx * dx + dy * dy);
                    // The falloff (1-dist)^2.2 is zero at and beyond dist 1, so the corners stay
                    // transparent; dist 0.5 gives about 0.218, which is alpha 55.
                    double a = Math.pow(Math.max(0.0, 1.0 - dist), 2.2);
                    int alpha = (int) Math.round(a * 255.0);
                    img.method_61941(x, y, (alpha << 24) | 0x00FFFFFF);
                }
            }
            class_1043 tex = create("symelor_glow", img);
            // Nothing took ownership of the image, so it is closed here.
            if (tex == null) {
                img.close();
                return null;
            }
            class_2960 made = class_2960.method_60655("symelor", "glow/soft");
            mc.method_1531().method_4616(made, tex);
            id = made;
        } catch (Throwable t) {
            id = null;
        }
        return id;
    }

    // Picks whichever texture constructor the running game version provides.
    static class_1043 create(String name, class_1011 img) throws Exception {
        // Two-argument forms come first, and the first match in getConstructors order wins; that
        // method lists only public constructors, and a Supplier parameter gets a lambda returning
        // name. A lone image argument is the fallback, and null means neither form exists;
        // exceptions from newInstance propagate to the catch in get.
        for (Constructor<?> c : class_1043.class.getConstructors()) {
            Class<?>[] p = c.getParameterTypes();
            if (p.length == 2 && p[1] == class_1011.class) {
                if (p[0] == String.class) {
                    return (class_1043) c.newInstance(name, img);
                }
                if (p[0] == Supplier.class) {
                    Supplier<String> sup = () -> name;
                    return (class_1043) c.newInstance(sup, img);
                }
            }
        }
        for (Constructor<?> c : class_1043.class.getConstructors()) {
            if (c.getParameterCount() == 1 && c.getParameterTypes()[0] == class_1011.class) {
                return (class_1043) c.newInstance(img);
            }
        }
        return null;
    }
}
