package dev.symelor.input;

/**
 * Free look: while its key is held the camera orbits the player on its own yaw/pitch offsets and
 * the player's rotation stays put. The blend eases the camera out and back.
 */
public final class FreeLookState {
    /** Degrees per mouse unit, as the game turns the player. */
    private static final double SENSITIVITY = 0.15;
    /** Seconds the blend takes from 0 to 1 and back. */
    private static final float BLEND_SECONDS = 0.2f;

    private static boolean active;
    private static float yaw, pitch, blend;
    private static long lastNs = -1;

    private FreeLookState() {}

    public static boolean isActive() { return active; }

    static void setActive(boolean on) { active = on; }

    public static void addLook(double dx, double dy) {
        yaw += (float) (dx * SENSITIVITY);
        pitch = Math.max(-90f, Math.min(90f, pitch + (float) (dy * SENSITIVITY)));
    }

    /** Moves the blend toward 1 while active and toward 0 otherwise; called once per camera setup. */
    public static float stepBlend() {
        long now = System.nanoTime();
        // A long gap (the first call, a paused game) counts as at most 0.1 s.
        float dt = lastNs < 0 ? 0f : Math.min((now - lastNs) / 1_000_000_000f, 0.1f);
        lastNs = now;
        float step = dt / BLEND_SECONDS;
        blend = active ? Math.min(1f, blend + step) : Math.max(0f, blend - step);
        if (blend == 0f) { yaw = 0f; pitch = 0f; }
        return blend;
    }

    public static float blend() { return blend; }

    /** Third-person distance factor: the blend while free look forces third person, else 1. */
    public static float camBlend() { return blend > 0.001f ? blend : 1f; }

    public static float yawOffset() { return yaw; }

    public static float pitchOffset() { return pitch; }
}
