package dev.symelor.visual;

import dev.symelor.state.SymelorConfig;

import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.class_2398;
import net.minecraft.class_310;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Client-side rain: spawns rain and splash particles around the player while
 * the rain toggle is on.
 */
public final class RainEffect {

    private RainEffect() {}

    private static final Logger LOG = LoggerFactory.getLogger("symelor");
    private static long ticks;
    private static long spawned;

    /** Horizontal spawn radius around the player, in blocks. */
    private static final double RADIUS = 14.0;
    /** Drops spawned per tick at the full amount slider. */
    private static final float MAX_PER_TICK = 14.0f;

    public static void tick(class_310 mc) {
        SymelorConfig cfg = SymelorConfig.get();
        if (!cfg.rainOn || mc.field_1687 == null || mc.field_1724 == null) return;

        ThreadLocalRandom rnd = ThreadLocalRandom.current();

        // Post-increment means this logs on the first tick and then every 200 ticks. The logged
        // value has already been incremented.
        if (ticks++ % 200 == 0) {
            LOG.info("[symelor] rain: ticks={} spawned={} amount={} fog={} world={}",
                ticks, spawned, cfg.rainAmount, cfg.rainFog, mc.field_1687 != null);
        }

        double px = mc.field_1724.method_23317();
        double py = mc.field_1724.method_23318();
        double pz = mc.field_1724.method_23321();

        // Example: rainAmount 0.5 gives round(7.0) = 7 drops per tick. An amount of 0 gives none.
        int drops = Math.round(MAX_PER_TICK * cfg.rainAmount);
        for (int i = 0; i < drops; i++) {
            double[] xz = around(rnd, px, pz, RADIUS);
            // Start well above the player's feet.
            double y = py + 4.0 + rnd.nextDouble() * 10.0;
            mc.field_1687.method_8406(class_2398.field_11242, xz[0], y, xz[1], 0, 0, 0);
            spawned++;
        }

        // Occasional splash near the ground, so rain keeps reading as rain close-in.
        if (rnd.nextFloat() < 0.35f * cfg.rainAmount) {
            double[] xz = around(rnd, px, pz, RADIUS * 0.7);
            mc.field_1687.method_8406(class_2398.field_11202, xz[0], py + 0.1, xz[1], 0, 0, 0);
        }
    }

    /** A point in a disc of the given radius, uniformly distributed. */
    private static double[] around(ThreadLocalRandom rnd, double cx, double cz, double radius) {
        double ang = rnd.nextDouble() * Math.PI * 2;
        // The square root spreads points evenly over the disc's area. Without it, drops would
        // bunch toward the centre.
        double dist = Math.sqrt(rnd.nextDouble()) * radius;
        return new double[]{cx + Math.cos(ang) * dist, cz + Math.sin(ang) * dist};
    }
}
