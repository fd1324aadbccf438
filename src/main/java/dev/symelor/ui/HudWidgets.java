package dev.symelor.ui;

import dev.symelor.state.SymelorConfig;
import dev.symelor.state.TimerState;
import dev.symelor.visual.ScreenDrops;
import dev.symelor.visual.VisualEffects;

import java.util.Locale;

import net.minecraft.class_10799;
import net.minecraft.class_1309;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_3966;
import net.minecraft.class_4184;

import org.joml.Matrix3x2fStack;

/**
 * Self-rendered HUD widgets (timer, coords, target HUD, watermark, armor),
 * styled like the menu window and draggable inside the GUI.
 * Positions are stored as fractions of the screen, so layout survives resizing.
 */
public final class HudWidgets {

    public enum Id { TIMER, COORDS, TARGET, WATERMARK, ARMOR }
    private static final Id[] IDS = Id.values();
    /**
     * The drag state is held statically, so only one widget can be dragged at a time. grabX/grabY
     * keep the cursor's offset inside the widget, so the widget does not jump to put its corner
     * under the cursor.
     */
    private static Id dragging;
    private static int grabX, grabY;
    private static class_1309 lastTarget;
    private static long lastTargetSeenAtMs;

    /** Drops the achievement animation, target-HUD state and any active drag. */
    public static void reset() {
        AchievementAnim.reset();
        lastTarget = null;
        dragging = null;
        // The strip cache is cleared as well; otherwise the next refresh could skip a rebuild and
        // keep an entity reference from before the reset.
        tValid = false; // invalidate the strip cache
        tTarget = null;
    }

    /** Cached widget geometry — rebuilt only when content changes or the cache ages out. */
    private static final class Box { String[] lines; int w, h; boolean valid; long at; long key; int kx, ky, kz; boolean reduced; }
    private static final Box TIMER_BOX = new Box();
    private static final Box COORDS_BOX = new Box();
    /**
     * This one array is shared by every pos() call, so callers must read both values before
     * calling pos() again.
     */
    private static final int[] POS = new int[2];

    /** Target-HUD strip cache — width/trim are rebuilt when the displayed
     *  content (target/hp/theme) changes, or once a second as a heartbeat. */
    private static boolean tValid; private static boolean tFemboy;
    private static class_1309 tTarget; private static float tHealth, tMax;
    private static long tAt; // time of last refresh (used for the heartbeat)
    private static String tName, tHealthText, tTrim;
    private static int tWidth;

    /** Accumulated (dt-scaled) time for the ESP orbit animations. */
    private static double orbitSec;

    private HudWidgets() {}

    public static void renderHud(class_332 ctx) {
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null || mc.field_1690.field_1842) return;
        if (mc.field_1755 instanceof SymelorScreen) return; // its UI renders inside render()
        SymelorConfig cfg = SymelorConfig.get();
        // This must run before any approach() call this frame, because approach() steps by
        // dtFrame.
        frameDt();
        // Draw order = layer order: lowest first, topmost last.
        ScreenDrops.render(ctx, mc);
        if (cfg.hudWatermark) WatermarkHud.render(ctx, mc);
        // The target HUD runs before the ESP so the ESP copies this frame's hudP and espLast, not
        // last frame's.
        if (cfg.hudTarget)    renderTargetHud(ctx, mc, false);
        if (cfg.targetEsp)    renderTargetEsp(ctx, mc);
        render(ctx, mc, false, 0, 0);
    }

    /** Rebuild cached width/trim only if the target/hp/theme changed or the cache aged out. */
    private static void refreshTargetCache(class_310 mc, class_1309 target, float health, float maxHealth) {
        long now = System.currentTimeMillis();
        boolean femboy = Theme.current == Theme.Preset.FEMBOY;
        // Health is compared exactly, so any change rebuilds the cache. The 1000 ms heartbeat
        // rebuilds it anyway, for example when the name text changes while hp stays the same.
        if (tValid && femboy == tFemboy && target == tTarget && health == tHealth && maxHealth == tMax
                && now - tAt < 1000L) return;
        class_327 tr = mc.field_1772;
        tValid = true; tFemboy = femboy; tTarget = target; tHealth = health; tMax = maxHealth; tAt = now;
        tName = target == null ? "Target HUD" : TargetNames.of(target);
        tHealthText = String.format(Locale.ROOT, "%.1f / %.1f HP", health, maxHealth);
        // The card is at least 124px wide. Otherwise it is the wider text line plus 24; a 130px
        // name gives 154.
        tWidth = Math.max(124, Math.max(tr.method_1727(tName), tr.method_1727(tHealthText)) + 24);
        // Trims to the 8px inner padding on each side, matching where the name and bar are drawn.
        tTrim = tr.method_27523(tName, tWidth - 16);
    }

    /** Combat-HUD visibility 0..1 (slide-in + fade). When the target HUD is on,
     *  the ESP shares its value so both ease in/out in lockstep. */
    private static float espP, hudP;

    /**
     * Cubic ease-out, with input clamped to 0..1. For example, p=0.5 gives q=0.5 and a result of
     * 1-0.125=0.875.
     */
    private static float ease(float p) { float q = 1f - class_3532.method_15363(p, 0f, 1f); return 1f - q * q * q; }

    private static class_1309 aimedLiving(class_310 mc) {
        if (mc.field_1765 instanceof class_3966 eh && eh.method_17782() instanceof class_1309 le && le.method_5805()) return le;
        return null;
    }

    /** Target-anchored ESP for the ghost/core effects — drives its own animated
     *  value independent of the HUD (so it still runs when 'Target HUD' is off). */
    private static void renderTargetEsp(class_332 ctx, class_310 mc) {
        if (mc.field_1724 == null || mc.field_1687 == null) return;
        if (SymelorConfig.get().hudTarget) espP = hudP; // HUD on → share the HUD value exactly
        else {
            class_1309 aimed = aimedLiving(mc);
            if (aimed != null) espLast = aimed;
            // Rises 0→1 over about 0.25s and falls over about 0.2s, whatever the frame rate.
            espP = approach(espP, aimed != null ? 1f : 0f, 0.25f, 0.2f);
        }
        // espLast stays set after looking away, so the effect fades out on the last target. It
        // stops at once if that target dies.
        if (espP <= 0.001f || espLast == null || !espLast.method_5805()) return;
        // fxMul is read by every drawGlowLayer call; the finally block puts it back to 1 even if
        // rendering throws.
        fxMul = ease(espP); // apply the fade multiplier to this ESP render
        try {
            if ("CORE".equals(SymelorConfig.get().espStyle)) renderCoreEsp(ctx, mc, espLast);
            else renderGhosts(ctx, mc, espLast);
        } finally { fxMul = 1f; }
    }

    /** The CORE effect: a soft bright center at the torso, a few rotating hot
     *  points orbiting it, and a small expanding spark ring at the feet. Same
     *  3D projection + glow layering as the GHOST ESP. */
    private static void renderCoreEsp(class_332 ctx, class_310 mc, class_1309 living) {
        SymelorConfig cfg = SymelorConfig.get();
        class_2960 glow = GlowSprite.get();
        if (glow == null) return;
        float delta = mc.method_61966().method_60637(true);
        class_243 feet = living.method_30950(delta);
        class_243 center = feet.method_1031(0, living.method_17682() * 0.5, 0);   // torso — where the core sits
        class_4184 camera = mc.field_1773.method_19418();
        class_243 camPos = camera.method_71156();
        float fov = mc.field_1690.method_41808().method_41753().floatValue();
        int sw = ctx.method_51421(), sh = ctx.method_51443();

        float[] tc = project(center, camPos, camera.method_19330(), camera.method_19329(), fov, sw, sh);
        if (tc == null) return;
        float refDepth = tc[2];
        int rgb = VisualEffects.ghostColor();

        float dist = Math.max(1f, mc.field_1724.method_5739(living));
        // Gets smaller with distance and is clamped to 10..46px; at 10 blocks it is 42px. Fully
        // faded in (fxMul=1) it is full size; at fxMul=0 it is 40% of that.
        float size = class_3532.method_15363(420f / dist, 10f, 46f) * cfg.ghostRadius * (0.4f + 0.6f * fxMul);

        float t = orbitClock(cfg.ghostSpeed);
        float pulse = 1f + 0.12f * (float) Math.sin(t * 3.0f);

        // Soft hot core — screen-space dot centered on the torso, stacked
        // glow layers so it reads as a bright point with a halo.
        float cx = tc[0], cy = tc[1];
        drawGlowLayer(ctx, glow, cx, cy, size * 1.5f * pulse, rgb, 0.30f);   // outer halo
        for (int k = 0; k < 4; k++) {                                         // orbiting hot points
            // Four points 90 degrees apart, turning together with the orbit clock.
            float a = t * 0.9f + k * (float) (Math.PI / 2);
            float ri = size * 0.50f * pulse;
            drawGlowLayer(ctx, glow, cx + ri * (float) Math.cos(a), cy + ri * (float) Math.sin(a),
                    size * 0.55f, rgb, 0.75f);
        }
        drawGlowLayer(ctx, glow, cx, cy, size * 0.45f, rgb, 0.95f);          // bright center

        // One expanding flat ring at the feet: a circular loop that grows
        // outward from the body, fading as it travels — then restarts. The
        // world Y lift stays constant (0.05), so it lies on the ground plane.
        float phase = (t * 0.35f) % 1f;                                       // 0..1 ring life
        // The radius grows from 0.9 to 2.3 times the hitbox width (at least 0.5 blocks) over one
        // ring life.
        float ringR = Math.max(0.5f, living.method_17681()) * (0.9f + 1.4f * phase); // expand outward
        float ringAlpha = (1f - phase) * 0.9f;                                // fade as it expands
        final int ringSeg = 32;
        for (int i = 0; i < ringSeg; i++) {
            double a = i * 2 * Math.PI / ringSeg;
            class_243 p = feet.method_1031(ringR * Math.cos(a), 0.05, ringR * Math.sin(a));
            float[] q = project(p, camPos, camera.method_19330(), camera.method_19329(), fov, sw, sh);
            // Ring points behind the camera are skipped, so a ring the camera stands inside is
            // drawn only in part.
            if (q == null) continue;
            // A point at the torso's depth gets 2.8px. Nearer points grow and farther ones shrink,
            // kept within 1.5..4px.
            float s = Math.max(1.5f, Math.min(4f, 2.8f * refDepth / q[2]));
            drawGlowLayer(ctx, glow, q[0], q[1], s, rgb, ringAlpha);
        }
    }

    private static void renderTargetHud(class_332 ctx, class_310 mc, boolean editing) {
        if (mc.field_1724 == null) return;
        // The HUD follows the aimed living entity. A short HOLD anchors the
        // widget to the last target so it stays for a moment after you look away.
        class_1309 aim = null;
        if (mc.field_1765 instanceof class_3966 eh
                && eh.method_17782() instanceof class_1309 le && le.method_5805()) {
            aim = le;
        }
        class_1309 target = null;
        // Any direct aim restarts the hold timer.
        if (aim != null) { target = aim; lastTarget = aim; lastTargetSeenAtMs = System.currentTimeMillis(); }
        else if (!editing && lastTarget != null) {
            // config slider is the single source of truth — 0 disables the hold
            long holdMs = Math.round(SymelorConfig.get().targetHudHoldSeconds * 1000f);
            // The check is inclusive: with a 0s hold the target survives only a look-away within
            // the same millisecond.
            if (System.currentTimeMillis() - lastTargetSeenAtMs <= holdMs) target = lastTarget;
            else lastTarget = null;
        }
        // The ESP follows the HUD target, held target included.
        if (target != null) espLast = target;
        // 'visible' = the HUD should be present. It HOLDS for `hold` after you
        // look away (so it doesn't vanish instantly), then slides out with a fade.
        long now = System.currentTimeMillis();
        long holdMs = Math.round(SymelorConfig.get().targetHudHoldSeconds * 1000f);
        // Fading starts 300ms before the hold ends, so the 0.2s slide-out finishes about when the
        // hold does. With a 2s hold it starts at 1.7s; with a hold under 300ms it starts on
        // look-away. Aiming at any entity suppresses it.
        boolean holdFading = !editing && target != null && target == lastTarget
                && holdMs > 0 && now - lastTargetSeenAtMs > holdMs - 300 // smooth fade out at END of hold
                && !(mc.field_1765 instanceof class_3966);
        boolean visible = editing || (target != null && !holdFading);
        hudP = approach(hudP, visible ? 1f : 0f, 0.25f, 0.2f);
        // While editing, the card is always drawn, even at zero progress.
        if (hudP <= 0.001f && !editing) return;

        float e = ease(hudP);
        // Opacity follows the same animated value as the slide (hudP) so it fades
        // in lockstep with the slide-in/out.
        float pe = e, fade = e;
        float maxHealth, health;
        if (target != null) {
            maxHealth = Math.max(1f, target.method_6063());
            health = class_3532.method_15363(target.method_6032(), 0f, maxHealth);
            refreshTargetCache(mc, target, health, maxHealth);
        } else if (editing) { maxHealth = 20f; health = 16f; refreshTargetCache(mc, null, health, maxHealth); }
        else { maxHealth = Math.max(1f, tMax); health = tHealth; }
        // tTrim stays null until the cache is built once, so nothing is drawn before then.
        if (tTrim == null) return;

        int width = tWidth, height = 38;
        SymelorConfig cfg = SymelorConfig.get();
        int sw = mc.method_22683().method_4486(), sh = mc.method_22683().method_4502();
        // The stored fraction maps onto the free space. For example, 0.5 on a 480px screen with a
        // 124px card gives x=178.
        int x = Math.round(cfg.targetX * Math.max(0, sw - width));
        int y = Math.round(cfg.targetY * Math.max(0, sh - height));
        // slide the whole pill up ~8px as it appears
        int off = Math.round((1f - e) * 8f);
        y += off;

        int alpha = Math.round(255 * fade);
        // Below alpha 4 the card would be invisible, so the whole draw is skipped.
        if (alpha < 4) return;
        // pop/shrink scale about the card center
        float popS = 0.9f + 0.1f * pe, fadeS = 0.92f + 0.08f * fade;
        float sS = popS * fadeS;
        Matrix3x2fStack mtx = ctx.method_51448();
        mtx.pushMatrix();
        // Translate, scale, translate back: this scales about the card center, not the screen
        // origin.
        mtx.translate(x + width / 2f, y + height / 2f);
        mtx.scale(sS, sS);
        mtx.translate(-(x + width / 2f), -(y + height / 2f));

        // Card: drop shadow, background, top accent line and border.
        Shapes.roundRect(ctx, x + 1, y + 1, width, height, 6, Math.round(68f * fade) << 24);
        Shapes.roundRect(ctx, x, y, width, height, 6, Math.round(217f * fade) << 24 | 0x0B0D14);
        ctx.method_25294(x + 6, y, x + width - 6, y + 1, (alpha << 24) | (Theme.ACCENT & 0x00FFFFFF)); // top glow
        Shapes.outline(ctx, x, y, width, height, 6, (alpha << 24) | ((editing ? Theme.ACCENT_HI : Theme.BORDER) & 0x00FFFFFF)); // brighten while editing

        ctx.method_51433(mc.field_1772, tTrim, x + 8, y + 5, (alpha << 24) | 0xFFFFFF, true);
        ctx.method_51433(mc.field_1772, tHealthText, x + 8, y + 17, (alpha << 24) | (Theme.TEXT_DIM & 0x00FFFFFF), true);

        // health bar: green / yellow / red by remaining fraction
        int barX = x + 8, barY = y + 29, barW = width - 16;
        Shapes.roundRect(ctx, barX, barY, barW, 4, 2, (alpha << 24) | 0x292D35);
        // The fill length is proportional to health; full health fills barW.
        int fill = Math.round(barW * (health / maxHealth));
        // Green above 50% health, yellow above 25%, red at or below 25%.
        int barColor = health / maxHealth > 0.5f ? 0xFF55D98A : health / maxHealth > 0.25f ? 0xFFFFC857 : 0xFFFF5D6C;
        // At least 4px wide so the 2px-radius rounded ends fit. The color's own alpha is scaled by
        // the card fade.
        if (fill > 0) Shapes.roundRect(ctx, barX, barY, Math.max(4, fill), 4, 2, (Math.round(alpha * ((barColor >>> 24) / 255f)) << 24) | (barColor & 0x00FFFFFF));
        mtx.popMatrix();
    }

    private static int argb(int rgb, float a) {
        int ai = Math.round(Math.max(0f, Math.min(1f, a)) * 255f);
        return (ai << 24) | (rgb & 0x00FFFFFF);
    }

    /**
     * Draws one sparkle as layered radial glow: a large soft halo, a mid glow,
     * and (for the head) a bright point on top, using the glow sprite texture.
     */
    private static void drawWisp(class_332 ctx, float px, float py, float size, int rgb, float alpha, boolean head) {
        class_2960 glow = GlowSprite.get();
        if (glow == null) return;
        drawGlowLayer(ctx, glow, px, py, size * 3.4f, rgb, alpha * 0.35f); // outer halo
        drawGlowLayer(ctx, glow, px, py, size * 1.7f, rgb, alpha * 0.70f); // mid glow
        if (head) drawGlowLayer(ctx, glow, px, py, size * 0.8f, rgb, alpha * 0.95f); // bright core point
    }

    /** One glow blob, centered at (px,py) with the given radius, tinted with
     *  the given color; skipped when nearly transparent or too small. */
    private static void drawGlowLayer(class_332 ctx, class_2960 glow, float px, float py, float r, int rgb, float alpha) {
        alpha *= fxMul;                                   // fold in the on/off fade
        // Layers that are nearly transparent or smaller than half a pixel are not drawn.
        if (alpha < 0.01f || r < 0.5f) return;
        int x = Math.round(px - r), y = Math.round(py - r);
        int d = Math.max(1, Math.round(r * 2));
        int color = ((Math.round(Math.min(1f, alpha) * 255f)) << 24) | (rgb & 0x00FFFFFF);
        // The whole 64x64 glow sprite is stretched to a d×d square.
        ctx.method_25293(class_10799.field_56883, glow,
                x, y, 0, 0, d, d, 64, 64, 64, 64, color);
    }

    // Orbit clock — dt-based, with the step capped at 0.1s so long gaps
    // between frames don't make the animation jump forward.
    private static long orbitMs = -1;
    /** dt-based orbit angle. */
    private static float orbitClock(float speed) {
        long now = System.currentTimeMillis();
        // The first call starts the clock, so dt is 0 rather than the time since the epoch.
        if (orbitMs < 0) orbitMs = now;
        // A one-second stall advances the orbit by only 0.1s.
        double dt = Math.min(0.1, (now - orbitMs) / 1000.0);
        orbitMs = now;
        // Accumulate elapsed (dt-scaled) time instead of speed*wall-clock — this
        // lets `speed` change live without a jump (the new rate only applies
        // from now, not retroactively).
        orbitSec += dt * speed;
        return (float) orbitSec;
    }

    /** Live multiplier for the ESP effects' fade-in opacity/scale. */
    private static float fxMul = 1f;
    private static float dtFrame;            // frame delta in seconds (capped at 0.1)
    private static long lastFrameMs = -1;

    /** Start-of-frame time step — call once per frame before animating. */
    private static void frameDt() {
        long now = System.currentTimeMillis();
        if (lastFrameMs < 0) lastFrameMs = now;
        // Same 0.1s cap as the orbit clock; the first frame steps by 0.
        dtFrame = (float) Math.min(0.1, (now - lastFrameMs) / 1000.0);
        lastFrameMs = now;
    }

    private static float approach(float v, float target, float upSec, float downSec) {
        // The step is linear: from 0, reaching 1 takes upSec seconds and returning to 0 takes
        // downSec seconds.
        if (target > v) return Math.min(target, v + dtFrame / upSec);
        return Math.max(target, v - dtFrame / downSec);
    }

    private static class_1309 espLast; // last aimed mob for the ESP (held)

    /** Projects a world point onto the screen; returns {x, y, depth}, or null
     *  when the point is behind (or too close to) the camera. */
    private static float[] project(class_243 p, class_243 cam,
            float yaw, float pitch, float fov, int sw, int sh) {
        double dx = p.field_1352 - cam.field_1352;
        double dy = p.field_1351 - cam.field_1351;
        double dz = p.field_1350 - cam.field_1350;
        double yr = Math.toRadians(yaw);
        double pr = Math.toRadians(pitch);
        // camera forward vector
        double fx = -Math.sin(yr) * Math.cos(pr);
        double fy = -Math.sin(pr);
        double fz = Math.cos(yr) * Math.cos(pr);
        // right vector (horizontal, perpendicular to forward)
        double rx = -fz;
        double rz = fx;
        double rl = Math.sqrt(rx * rx + rz * rz);
        // Looking straight up or down leaves no horizontal direction, so no projection is made.
        if (rl < 1e-06) return null;
        rx /= rl;
        rz /= rl;
        // up vector = right x forward
        double ux = -rz * fy;
        double uy = rz * fx - rx * fz;
        double uz = rx * fy;
        double depth = dx * fx + dy * fy + dz * fz;
        // Points behind the camera or within 0.05 blocks in front of it give null.
        if (depth <= 0.05) return null;
        double x = dx * rx + dz * rz;
        double y = dx * ux + dy * uy + dz * uz;
        // Focal length in pixels from the vertical fov. With sh=480 and fov 70 it is
        // 240/tan(35°)≈343.
        double focal = sh / 2.0 / Math.tan(Math.toRadians(fov) / 2.0);
        // Screen y grows downward, so the up offset is subtracted.
        return new float[]{ (float) (sw / 2.0 + x * focal / depth), (float) (sh / 2.0 - y * focal / depth),
                (float) depth };
    }
    /** The GHOST ESP: small glow-orbs orbiting the target's body, sampled in
     *  world 3D and projected via the camera, so orbs passing behind the model
     *  dim and closer points draw bigger. */
    private static void renderGhosts(class_332 ctx, class_310 mc, class_1309 living) {
        if (mc.field_1724 == null || mc.field_1687 == null) return;
        SymelorConfig cfg = SymelorConfig.get();
        float delta = mc.method_61966().method_60637(true);
        class_243 feet = living.method_30950(delta);
        class_243 center = feet.method_1031(0, living.method_17682() * 0.5, 0);

        class_4184 camera = mc.field_1773.method_19418();
        class_243 camPos = camera.method_71156();
        float fov = mc.field_1690.method_41808().method_41753().floatValue();
        int sw = ctx.method_51421(), sh = ctx.method_51443();

        // center-of-body depth, used to dim orbs that pass behind the model
        float[] tc = project(center, camPos, camera.method_19330(), camera.method_19329(), fov, sw, sh);
        if (tc == null) return; // target behind the camera
        float refDepth = tc[2];

        // World-space orbit radius (blocks): scales with the mob's hitbox, kept
        // tight to the body so the wisps read as hugging it.
        float radius = Math.max(1f, living.method_17681() * 1.1f + 0.7f) * cfg.ghostRadius * (0.4f + 0.6f * fxMul);

        float t = orbitClock(cfg.ghostSpeed);
        int rgb = VisualEffects.ghostColor();
        int n = cfg.ghostCount;
        final int trail = 22;      // tail length in orb samples
        final float tailStep = 0.075f; // radians between consecutive tail samples

        // With a ghost count of zero or less, nothing is drawn.
        for (int i = 0; i < n; i++) {
            float phase = (float) (i * 2 * Math.PI / n);
            // each wisp gets its own speed + orbit plane + radius wobble so the
            // cloud reads as a swarm, not a synchronized ring
            float speedMul = 1.0f + 0.22f * (i % 3);
            float spin = t * speedMul * 2.4f;
            // Plane offsets cycle through -0.3r, 0 and +0.3r.
            float yOff = ((i % 3) - 1) * 0.30f * radius;   // spread across 3 orbital planes

            // Tail: draw the head plus the trailing samples (older = behind in the
            // orbit = smaller/dimmer)
            for (int k = trail; k >= 0; k--) {
                // The tail spans 22*0.075=1.65 radians behind the head.
                float a = spin + phase - k * tailStep;
                float breathe = 1f + 0.07f * (float) Math.sin(a * 3f + i);
                float ri = radius * (0.9f + 0.15f * (i % 2)) * breathe;
                // vertical wobble gives each wisp a soft sinusoidal turn
                float wobble = (float) Math.sin(t * 2.6f + i * 1.7f) * 0.06f * radius;
                double wx = center.field_1352 + ri * Math.cos(a);
                double wz = center.field_1350 + ri * Math.sin(a);
                // The sin(a) term tilts each orbit, so an orb rises on one side and drops on the
                // other.
                double wy = center.field_1351 + yOff + (0.22f * radius) * Math.sin(a) + wobble;

                float[] p = project(new class_243(wx, wy, wz), camPos, camera.method_19330(), camera.method_19329(), fov, sw, sh);
                if (p == null) continue;
                // depth cue: samples past the model read as "behind" (dimmed)
                float depthFade = p[2] > refDepth ? 0.45f : 1f;
                // The head (k=0) gets 1; the last tail sample (k=22) gets 1/23≈0.04.
                float tailFade = 1f - (k / (float) (trail + 1)); // tail tapers + dims
                float alpha = tailFade * depthFade;
                // perspective: scale with distance — head bigger than the tail
                float size = Math.max(1.6f, Math.min(4f, 2.8f * refDepth / p[2]))
                        * (0.35f + 0.65f * tailFade);
                drawWisp(ctx, p[0], p[1], size, rgb, alpha, k == 0);
            }
        }
    }

    /**
     * Width of the target HUD (for drag hit-testing), refreshed through the
     * strip cache.
     */
    private static int targetWidth(class_310 mc) {
        // Only the current aim is used, not the hold. Without a target, the 16/20 placeholder
        // matches the editor preview width.
        class_1309 t = null;
        if (mc.field_1765 instanceof class_3966 eh
                && eh.method_17782() instanceof class_1309 le && le.method_5805()) {
            t = le;
        }
        float maxHealth = t == null ? 20f : Math.max(1f, t.method_6063());
        float health = t == null ? 16f : class_3532.method_15363(t.method_6032(), 0f, maxHealth);
        // This shares the strip cache with renderTargetHud, so calling it also resets that
        // method's cache key.
        refreshTargetCache(mc, t, health, maxHealth); // ensures tWidth is current
        return tWidth;
    }

    private static boolean enabled(Id id) {
        SymelorConfig c = SymelorConfig.get();
        return switch (id) {
            case TIMER -> c.hudTimer;
            case COORDS -> c.hudCoords;
            case TARGET -> c.hudTarget;
            case WATERMARK -> c.hudWatermark;
            case ARMOR -> c.hudArmor;
        };
    }

    // (lines only recomputed when their content changes — see box()).
    private static void fit(Box b, class_310 mc) {
        int w = 0; for (String s : b.lines) w = Math.max(w, mc.field_1772.method_1727(s));
        // Text width plus 12px padding. Height is one font line plus 1px per line, plus 8.
        b.w = w + 12; b.h = b.lines.length * (mc.field_1772.field_2000 + 1) + 8;
    }

    private static Box box(Id id, class_310 mc) {
        long now = System.currentTimeMillis();
        if (id == Id.TIMER) {
            Box b = TIMER_BOX;
            // Rebuilding the timer lines only when the 100ms bucket or mode changes keeps text
            // width from being measured on every frame.
            long key = TimerState.displayMs() / 100L; // the clock runs live, so cache its 100ms bucket
            int mode = TimerState.mode.ordinal();
            // The mode ordinal is stored in kx. The 1000ms check rebuilds anyway, covering label
            // changes that the key misses.
            if (!b.valid || b.key != key || b.kx != mode || now - b.at > 1000) {
                b.valid = true; b.key = key; b.kx = mode; b.at = now;
                b.lines = new String[]{ I18n.t(TimerState.modeLabel()), TimerState.formatted() };
                fit(b, mc);
            }
            return b;
        }
        Box b = COORDS_BOX;
        boolean reduced = mc.method_1555();
        // reduced-debug-info view shows NO real position: the position keys
        // stay zero so the cache rebuilds only on the displayed state flipping,
        // while real coords are read only when revealed.
        int x = 0, y = 0, z = 0;
        if (!reduced) {
            x = (int) Math.floor(mc.field_1724.method_23317());
            y = (int) Math.floor(mc.field_1724.method_23318());
            z = (int) Math.floor(mc.field_1724.method_23321());
        }
        if (!b.valid || b.reduced != reduced || b.kx != x || b.ky != y || b.kz != z || now - b.at > 1000) {
            b.valid = true; b.reduced = reduced; b.kx = x; b.ky = y; b.kz = z; b.at = now;
            b.lines = reduced ? new String[]{ I18n.t("XYZ: скрыто сервером") }
                              : new String[]{ "XYZ " + x + " " + y + " " + z };
            fit(b, mc);
        }
        return b;
    }

    private static int[] pos(Id id, int w, int h, class_310 mc) {
        // the watermark computes its own position; everything else anchors
        // by top-left from the stored screen fractions
        if (id == Id.WATERMARK) {
            int[] wp = WatermarkHud.position(mc, w, h);
            POS[0] = wp[0]; POS[1] = wp[1];
            return POS;
        }
        SymelorConfig c = SymelorConfig.get();
        float fx = id == Id.TIMER ? c.timerX : id == Id.COORDS ? c.coordsX
                 : id == Id.ARMOR ? c.armorX : c.targetX;
        float fy = id == Id.TIMER ? c.timerY : id == Id.COORDS ? c.coordsY
                 : id == Id.ARMOR ? c.armorY : c.targetY;
        int sw = mc.method_22683().method_4486(), sh = mc.method_22683().method_4502();
        // When a widget is wider than the screen, the free space is 0 and it is pinned to the left
        // edge.
        POS[0] = Math.round(fx * Math.max(0, sw - w));
        POS[1] = Math.round(fy * Math.max(0, sh - h));
        return POS;
    }

    /** editing = drawn inside the menu, where it should look draggable. */
    public static void render(class_332 ctx, class_310 mc, boolean editing, int mx, int my) {
        if (mc.field_1724 == null) return;
        // Drawing with editing=true shows the 16/20 HP placeholder when nothing is aimed. renderHud
        // is skipped inside the menu, so the frame's time step is taken here.
        if (editing && SymelorConfig.get().hudTarget) {
            frameDt();
            renderTargetHud(ctx, mc, true);
        }
        // Watermark: in-menu it draws with a highlighted frame so it can be dragged.
        if (editing && SymelorConfig.get().hudWatermark) {
            WatermarkHud.render(ctx, mc);
            int ww = WatermarkHud.width();
            if (ww > 0) {
                // The frame adds 2px on each side around the 18px-high watermark.
                int[] wp = WatermarkHud.position(mc, ww, WatermarkHud.HEIGHT);
                Shapes.outline(ctx, wp[0] - 2, wp[1] - 2, ww + 4, 22, 6, 0xFF000000 | Theme.ACCENT_HI);
            }
        }
        for (Id id : IDS) {
            // TARGET and WATERMARK don't go through the generic panel pipeline —
            // skip them here so they aren't drawn twice.
            if (id == Id.TARGET || id == Id.WATERMARK) continue; // TARGET via renderTargetHud; WATERMARK handled above
            if (!enabled(id)) continue;
            if (id == Id.ARMOR) {
                int[] ap = pos(id, ArmorHud.width(), ArmorHud.height(mc), mc);
                ArmorHud.render(ctx, mc, ap[0], ap[1], editing);
                continue;
            }
            Box b = box(id, mc);
            String[] l = b.lines;
            int[] p = pos(id, b.w, b.h, mc);
            int px = p[0], py = p[1];
            // The background is drawn at a fixed alpha of 0xB0 over the theme color.
            Shapes.roundRect(ctx, px, py, b.w, b.h, 6, 0xB0000000 | Theme.BG);
            Shapes.outline(ctx, px, py, b.w, b.h, 6, 0xFF000000 | (editing ? Theme.ACCENT_HI : Theme.BORDER));
            // A 2px accent stripe down the left edge, inset 6px from the top and bottom.
            ctx.method_25294(px, py + 6, px + 2, py + b.h - 6, 0xFF000000 | Theme.ACCENT);
            for (int i = 0; i < l.length; i++)
                ctx.method_51433(mc.field_1772, l[i], px + 7, py + 5 + i * (mc.field_1772.field_2000 + 1),
                        0xFF000000 | (i == 0 && l.length > 1 ? Theme.TEXT_DIM : Theme.TEXT), true);
        }
    }

    /** Starts a drag if the cursor is over a widget. Returns true if it grabbed. */
    public static boolean beginDrag(class_310 mc, int mx, int my) {
        if (mc.field_1724 == null) return false;
        // Widgets are tested in enum order, so where they overlap the earlier Id grabs first.
        for (Id id : IDS) {
            if (!enabled(id)) continue;
            int w, h;
            if (id == Id.TARGET) { w = targetWidth(mc); h = 38; }
            else if (id == Id.WATERMARK) { w = WatermarkHud.width(); h = WatermarkHud.HEIGHT; if (w <= 0) continue; }
            else if (id == Id.ARMOR) { w = ArmorHud.width(); h = ArmorHud.height(mc); }
            else { Box b = box(id, mc); w = b.w; h = b.h; }
            int[] p = pos(id, w, h, mc);
            // Bounds are half-open, so the pixel just past the right or bottom edge does not
            // count.
            if (mx >= p[0] && mx < p[0] + w && my >= p[1] && my < p[1] + h) {
                dragging = id; grabX = mx - p[0]; grabY = my - p[1]; return true;
            }
        }
        return false;
    }

    public static boolean isDragging() { return dragging != null; }

    public static void drag(class_310 mc, int mx, int my) {
        if (dragging == null || mc.field_1724 == null) return;
        int w, h;
        if (dragging == Id.TARGET) { w = targetWidth(mc); h = 38; }
        else if (dragging == Id.WATERMARK) { w = WatermarkHud.width(); h = WatermarkHud.HEIGHT; }
        else if (dragging == Id.ARMOR) { w = ArmorHud.width(); h = ArmorHud.height(mc); }
        else { Box bx = box(dragging, mc); w = bx.w; h = bx.h; }
        int sw = mc.method_22683().method_4486(), sh = mc.method_22683().method_4502();
        // This reverses pos(): the widget's top-left corner becomes a fraction of the free space.
        // When there is no free space it is 0, which avoids a division by zero.
        float fx = sw - w <= 0 ? 0 : class_3532.method_15363((mx - grabX) / (float) (sw - w), 0f, 1f);
        float fy = sh - h <= 0 ? 0 : class_3532.method_15363((my - grabY) / (float) (sh - h), 0f, 1f);
        SymelorConfig c = SymelorConfig.get();
        if (dragging == Id.TIMER) { c.timerX = fx; c.timerY = fy; }
        else if (dragging == Id.COORDS) { c.coordsX = fx; c.coordsY = fy; }
        else if (dragging == Id.WATERMARK) { c.watermarkX = fx; c.watermarkY = fy; }
        else if (dragging == Id.ARMOR) { c.armorX = fx; c.armorY = fy; }
        else { c.targetX = fx; c.targetY = fy; }
        // Drags fire on every mouse-move event — mark dirty instead of
        // saving per event.
        c.markDirty();
    }

    public static void endDrag() { dragging = null; }
}
