package dev.symelor.visual;

import dev.symelor.state.SymelorConfig;
import dev.symelor.ui.Shapes;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.class_310;
import net.minecraft.class_332;

/**
 * Water running down the game window. A drop lands at a random spot, drifts down
 * with a tiny sideways wander, picks up speed, and leaves a fading trail behind —
 * close enough to the rendered look of a wet window.
 */
public final class ScreenDrops {

    private ScreenDrops() {}

    private static final class Drop {
        float x, y;
        float age;      // seconds since spawn
        float life;     // total seconds to live
        float radius;   // head size, px
        float speed;    // current fall speed, px/s
        float phase;    // wander phase (radians)
    }

    private static final int MAX = 14;
    private static final List<Drop> drops = new ArrayList<>();

    /** Seconds until the next spawn attempt. */
    private static float spawnIn;
    /** Wall-clock of the previous frame, ns (-1 = unknown). */
    private static long lastNs = -1;

    public static void render(class_332 ctx, class_310 mc) {
        SymelorConfig cfg = SymelorConfig.get();
        if (!cfg.rainOn || !cfg.rainScreenDrops || mc.field_1724 == null) {
            // Turning the effect off drops all state. Resetting lastNs makes the next first frame
            // use dt = 0.
            drops.clear();
            lastNs = -1;
            return;
        }

        long now = System.nanoTime();
        // The first frame advances nothing. The 0.05 s cap stops drops from jumping after a pause
        // or a long frame.
        float dt = lastNs < 0 ? 0f : Math.min(0.05f, (now - lastNs) / 1e9f);
        lastNs = now;

        int w = ctx.method_51421();
        int h = ctx.method_51443();
        ThreadLocalRandom rnd = ThreadLocalRandom.current();

        // Spawn — a gust interval, not a per-frame coin flip, so lower values read
        // honestly rare instead of "just slower".
        if (cfg.rainDropRate > 0f) {
            spawnIn -= dt;
            // When full, spawnIn stays at or below zero, so a drop spawns on the first frame a
            // slot frees up.
            if (spawnIn <= 0f && drops.size() < MAX) {
                drops.add(spawn(rnd, w, h));
                // Rate 1 gives a 0.8 s base interval and rate 0 gives 5 s. The jitter then spans
                // 0.6–1.4×, so rate 1 gives 0.48–1.12 s.
                float interval = 5.0f - 4.2f * cfg.rainDropRate;
                spawnIn = interval * (0.6f + rnd.nextFloat() * 0.8f);
            }
        }

        // Advance — after its first second a drop accelerates up to a speed cap.
        Iterator<Drop> it = drops.iterator();
        while (it.hasNext()) {
            Drop d = it.next();
            d.age += dt;
            // Accelerates at 10 px/s² and is capped at 26 px/s.
            if (d.age > 1.0f) d.speed = Math.min(d.speed + 10f * dt, 26f);
            d.y += d.speed * dt;
            d.x += (float) Math.sin(d.age * 2f + d.phase) * 0.15f;
            // A drop is removed when its life runs out or it falls more than 10 px below the
            // bottom edge.
            if (d.age >= d.life || d.y > h + 10) it.remove();
        }

        for (Drop d : drops) draw(ctx, d);
    }

    private static Drop spawn(ThreadLocalRandom rnd, int w, int h) {
        Drop d = new Drop();
        d.x = rnd.nextFloat() * w;
        // Spawns only in the top 85% of the window, so a drop has room to run.
        d.y = rnd.nextFloat() * h * 0.85f;
        // Radius: 75% of drops are small (2.5–5 px), the rest are large (6–8 px).
        d.radius = rnd.nextFloat() < 0.75f ? 2.5f + rnd.nextFloat() * 2.5f : 6.0f + rnd.nextFloat() * 2.0f;
        d.life = 3.0f + rnd.nextFloat() * 3.0f;
        d.speed = 0f;
        d.phase = rnd.nextFloat() * (float) (Math.PI * 2);
        return d;
    }

    private static void draw(class_332 ctx, Drop d) {
        float fade = fade(d);
        if (fade <= 0f) return;

        // Grow in fast — a drop doesn't roll in from zero.
        float grow = Math.min(1f, d.age / 0.3f);
        int cx = Math.round(d.x), cy = Math.round(d.y);
        // Over the first 0.3 s the drop grows from 70% to 100% of its radius, and never below 2
        // px.
        float r = Math.max(2f, d.radius * (0.7f + 0.3f * grow));

        // Tapering trail while it's moving, so it reads as moving water, not a
        // stamp. Small discs above the head, fading out toward the top.
        if (d.speed > 2f) {
            for (int k = 1; k <= 3; k++) {
                // For k = 1..3 the trail discs are 0.57r, 0.39r and 0.21r. Their alpha factor is
                // 0.75, 0.5 and 0.25.
                float tr = r * (0.75f - 0.18f * k);
                int ty = Math.round(cy - k * (r + 3f));
                softDisc(ctx, cx, ty, tr, 0xC8E4FF, 0.14f * fade * (1f - k / 4f), 4);
            }
        }

        // Body — soft translucent disc, plus a darker refraction rim at the
        // bottom and a bright off-centre glint so it reads as a liquid drop.
        softDisc(ctx, cx, cy, r, 0xB4DCFF, 0.22f * fade, 6);
        softDisc(ctx, cx, Math.round(cy + r * 0.25f), r * 0.8f, 0x3A6A9A, 0.10f * fade, 4);

        float hx = cx - r * 0.38f, hy = cy - r * 0.38f;
        softDisc(ctx, Math.round(hx), Math.round(hy), r * 0.55f, 0xFFFFFF, 0.55f * fade, 5);
        softDisc(ctx, Math.round(hx - r * 0.08f), Math.round(hy - r * 0.08f), r * 0.28f, 0xFFFFFF, 0.5f * fade, 3);
    }

    /**
     * A soft disc built as concentric faded circles, so there's no crisp circle
     * outline anywhere — just a gentle falloff from the centre.
     */
    private static void softDisc(class_332 ctx, int cx, int cy, float r, int rgb, float peak, int layers) {
        if (r < 1f || peak <= 0f) return;
        // Each layer is shrunk from the previous one and gets peak/layers. The centre is covered
        // by every layer, which sums to about peak, while the edge gets only one layer. Example:
        // peak 0.22 with 6 layers gives alpha 9 per layer.
        float perLayer = peak / layers;
        for (int i = 0; i < layers; i++) {
            float rr = r * (1f - (float) i / layers);
            int ir = Math.max(1, Math.round(rr));
            int a = Math.round(255f * perLayer);
            if (a > 0) Shapes.circle(ctx, cx, cy, ir, (a << 24) | rgb);
        }
    }

    private static float fade(Drop d) {
        float in = Math.min(1f, d.age / 0.3f);          // fade in
        // Fades out over the last second of life. Past its life the value goes negative, and the
        // max below clamps it to 0.
        float out = Math.min(1f, (d.life - d.age) / 1.0f); // fade out
        return Math.max(0f, Math.min(in, out));
    }
}
