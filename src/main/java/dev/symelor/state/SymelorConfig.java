package dev.symelor.state;

import dev.symelor.storage.Storage;
import dev.symelor.ui.Theme;
import dev.symelor.visual.VisualEffects;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_3532;

/**
 * Persisted settings (config/symelor/config.json).
 * Plain public fields so they are serialised directly and the UI reads/writes them directly.
 */
public final class SymelorConfig {

    // --- Theme & general ---
    public float opacity = 0.90f;          // panel translucency 0.40–1.00
    /**
     * Each range noted beside a field here is the range sanitize() enforces on load and import.
     * Without a note, a field is stored as read.
     */
    public float scale = 1.00f;            // widget scale 0.75–1.50
    public String theme = "STEAM";
    public boolean animations = true;
    public boolean pauseSingleplayer = false;
    public boolean sounds = true;          // UI sound effects (on by default)
    /** On by default (enforced once by the default migration in sanitize). */
    public boolean customMenu = true;
    /** Version of one-time default migrations. */
    public int menuDefaultsVersion = 0;
    /** Overlay nickname, at most 16 characters. */
    public String overlayNick = "";
    /** Dock mode, see {@link Theme.DockMode}. */
    public String dockMode = "BOTH";
    // --- Visual effects ---
    /** Custom sky on/off; the look is picked by [skyPreset]. */
    public boolean skyOn = false;
    public String skyPreset = "NEON";
    public float skyStrength = 0.60f;        // 0–1
    /** Custom-sky filename. */
    public String skyFile = "";
    /** Image fit mode: STRETCH (default) or TILE. */
    public String skyMode = "STRETCH";

    public boolean fogOn = false;
    public String fogPreset = "AQUA";
    public float fogStrength = 0.55f;      // 0–1
    public float fogDistance = 0.75f;      // 0.1 … 1.0

    public boolean handsOn = false;
    public String handsPreset = "PINK";
    public float handsStrength = 0.80f;    // 0–1
    /** Enchanted-glint effect on the tinted hands (off by default). */
    public boolean handsGlint = false;

    // --- HUD ---
    public boolean hudWatermark = true;
    public boolean hudAchievements = true;
    public boolean hudTarget = false;
    public boolean hudTimer = false;
    public boolean hudCoords = false;
    public float timerX = 0.02f, timerY = 0.02f;
    public float coordsX = 0.02f, coordsY = 0.10f;
    public float targetX = 0.50f, targetY = 0.58f;
    public float watermarkX = -1f, watermarkY = -1f; // -1/-1 = default position
    /** Armor HUD widget and its position. */
    public boolean hudArmor = false;
    public float armorX = 0.02f, armorY = 0.45f;

    /** Gameplay-recording speed: 0.5/1.0/2.0 (1.0 normal). */
    public float recordSpeed = 1.0f;
    /** How long (seconds, 0–10) the target HUD stays on screen after losing its target. */
    public float targetHudHoldSeconds = 2.0f;

    // --- View Area ---
    /** Master switch for the view-model changes. Off by default. */
    public boolean viewModelOn = false;
    /** Apply the custom aspect ratio below. */
    public boolean aspectOn = false;
    /** Target screen aspect ratio used by {@link #aspectOn} (16:9 by default). Adjustable. */
    public float aspectRatio = 16f / 9f;

    // --- View Model: translate / scale / rotate, main hand ---
    public float viewX = 0f, viewY = 0f, viewZ = 0f;     // translation, -0.5 … 0.5
    public float viewScale = 1f;                          // 0.5 … 1.5
    public float viewRotX = 0f, viewRotY = 0f, viewRotZ = 0f; // degrees, -180 … 180
    // --- View Model: translate / scale / rotate, offhand ---
    public boolean viewOffhandSeparate = false;           // separate settings for the offhand
    public boolean viewItemOnly = false;
    public float offX = 0f, offY = 0f, offZ = 0f;         // translation, -0.5 … 0.5
    public float offScale = 1f;                           // 0.5 … 1.5
    public float offRotX = 0f, offRotY = 0f, offRotZ = 0f; // degrees, -180 … 180

    // --- Swing: hand animation style ---
    public boolean swingOn = false;
    public String swingPreset = "MODE_1";                 // MODE_1 … MODE_5
    public float swingStrength = 20f;                     // degrees 20 … 75
    public float swingPivotX = 0f, swingPivotY = 0f, swingPivotZ = -0.3f; // pivot offsets -1 … 1

    /** Target ESP on/off. */
    public boolean targetEsp = false;

    // --- Rain overlay ---
    public boolean rainOn = false;           // master switch
    public float rainAmount = 0.5f;          // 0 … 1
    public float rainFog = 0.5f;             // 0 … 1
    public boolean rainScreenDrops = true;   // screen droplets
    public float rainDropRate = 0.5f;        // screen-drop spawn rate 0 … 1

    // --- Target ESP: visual style ---
    public String espStyle = "ORBIT";                     // ORBIT or CORE
    public int ghostCount = 4;                            // 1 … 8
    public float ghostRadius = 1.0f;                      // 0.5 … 2.0
    public float ghostSpeed = 1.0f;                       // 0.2 … 3.0
    public String ghostPreset = "NEON";                   // shared preset palette

    // --- Interface ---
    public String language = "RU";
    /** Use the Minecraft pixel font for menu labels/title. Off = the system font. */
    public boolean uiFont = true;

    /**
     * Transient so the reflective copy in applyFrom skips it. Importing another config never
     * carries over that config's dirty flag.
     */
    private transient boolean dirty; // not persisted

    private static SymelorConfig instance;

    /**
     * Loaded lazily on first call. If the read returns null, defaults are used. sanitize() runs
     * once per load, and any dirty flag it sets is only written on a later saveIfDirty().
     */
    public static SymelorConfig get() {
        if (instance == null) {
            SymelorConfig c = Storage.read(path(), SymelorConfig.class);
            instance = (c != null) ? c : new SymelorConfig();
            instance.sanitize();
        }
        return instance;
    }

    private static Path path() {
        return FabricLoader.getInstance().getConfigDir().resolve("symelor").resolve("config.json");
    }

    public Theme.Preset preset() {
        return Theme.Preset.of(theme);
    }

    public Theme.DockMode dock() {
        return Theme.DockMode.of(dockMode);
    }

    /**
     * Brings every field into a known form, so the rest of the code can read them without checks.
     * The migration runs first; then the preset strings are round-tripped through their of(...)
     * lookups, so each stored name parses back.
     */
    private void sanitize() {
        // One-time migration (v1): customMenu becomes ON once for every config,
        // gated so later toggles are never overridden.
        if (menuDefaultsVersion < 1) {
            customMenu = true;
            menuDefaultsVersion = 1;
            markDirty();
        }
        // Only the migration marks the config dirty. The normalising below changes values in
        // memory only, so the file on disk is rewritten only after some other change.
        theme = preset().name();
        // Anything other than exactly "EN" (including null or "en") becomes "RU".
        language = "EN".equals(language) ? "EN" : "RU";
        dockMode = dock().name();
        skyPreset = VisualEffects.Preset.of(skyPreset).name();
        fogPreset = VisualEffects.Preset.of(fogPreset).name();
        handsPreset = VisualEffects.Preset.of(handsPreset).name();
        skyStrength = class_3532.method_15363(skyStrength, 0f, 1f);
        fogStrength = class_3532.method_15363(fogStrength, 0f, 1f);
        skyMode = "TILE".equals(skyMode) ? "TILE" : "STRETCH";
        // The null check must come before the length check, or a missing nickname would throw.
        if (overlayNick == null) overlayNick = "";
        if (overlayNick.length() > 16) overlayNick = overlayNick.substring(0, 16);
        if (skyFile == null) skyFile = "";
        fogDistance = class_3532.method_15363(fogDistance, 0.1f, 1f);
        handsStrength = class_3532.method_15363(handsStrength, 0f, 1f);
        opacity = class_3532.method_15363(opacity, 0.40f, 1.00f);
        scale = class_3532.method_15363(scale, 0.75f, 1.50f);
        timerX = class_3532.method_15363(timerX, 0f, 1f);
        timerY = class_3532.method_15363(timerY, 0f, 1f);
        coordsX = class_3532.method_15363(coordsX, 0f, 1f);
        coordsY = class_3532.method_15363(coordsY, 0f, 1f);
        targetX = class_3532.method_15363(targetX, 0f, 1f);
        // -1/-1 is the "default position" sentinel — don't clamp it to the corner.
        watermarkX = watermarkX < 0f ? -1f : class_3532.method_15363(watermarkX, 0f, 1f);
        // Each axis is tested on its own, so x = -1 with y = 0.5 is kept as that mix.
        watermarkY = watermarkY < 0f ? -1f : class_3532.method_15363(watermarkY, 0f, 1f);
        targetY = class_3532.method_15363(targetY, 0f, 1f);
        targetHudHoldSeconds = class_3532.method_15363(targetHudHoldSeconds, 0f, 10f);
        armorX = class_3532.method_15363(armorX, 0f, 1f);
        armorY = class_3532.method_15363(armorY, 0f, 1f);
        // Exact float comparison works because 0.5, 1.0 and 2.0 are exactly representable. Any
        // other value, e.g. 1.5, falls back to 1.0.
        if (recordSpeed != 0.5f && recordSpeed != 1.0f && recordSpeed != 2.0f) recordSpeed = 1.0f;
        // View Area
        aspectRatio = class_3532.method_15363(aspectRatio, 0.5f, 4f);
        viewX = class_3532.method_15363(viewX, -0.5f, 0.5f);
        viewY = class_3532.method_15363(viewY, -0.5f, 0.5f);
        viewZ = class_3532.method_15363(viewZ, -0.5f, 0.5f);
        viewScale = class_3532.method_15363(viewScale, 0.5f, 1.5f);
        viewRotX = class_3532.method_15363(viewRotX, -180f, 180f);
        viewRotY = class_3532.method_15363(viewRotY, -180f, 180f);
        viewRotZ = class_3532.method_15363(viewRotZ, -180f, 180f);
        offX = class_3532.method_15363(offX, -0.5f, 0.5f);
        offY = class_3532.method_15363(offY, -0.5f, 0.5f);
        offZ = class_3532.method_15363(offZ, -0.5f, 0.5f);
        offScale = class_3532.method_15363(offScale, 0.5f, 1.5f);
        offRotX = class_3532.method_15363(offRotX, -180f, 180f);
        offRotY = class_3532.method_15363(offRotY, -180f, 180f);
        offRotZ = class_3532.method_15363(offRotZ, -180f, 180f);
        // The null test must stay first: the list from List.of throws on contains(null).
        if (swingPreset == null || !List.of("MODE_1", "MODE_2", "MODE_3", "MODE_4", "MODE_5").contains(swingPreset)) swingPreset = "MODE_1";
        swingStrength = class_3532.method_15363(swingStrength, 20f, 75f);
        swingPivotX = class_3532.method_15363(swingPivotX, -1f, 1f);
        swingPivotY = class_3532.method_15363(swingPivotY, -1f, 1f);
        swingPivotZ = class_3532.method_15363(swingPivotZ, -1f, 1f);
        ghostPreset = VisualEffects.Preset.of(ghostPreset).name();
        // Unknown / missing espStyle falls back to the default ORBIT style.
        espStyle = "CORE".equals(espStyle) ? "CORE" : "ORBIT";
        ghostCount = class_3532.method_15340(ghostCount, 1, 8);
        ghostRadius = class_3532.method_15363(ghostRadius, 0.5f, 2f);
        ghostSpeed = class_3532.method_15363(ghostSpeed, 0.2f, 3f);
        rainAmount = class_3532.method_15363(rainAmount, 0f, 1f);
        rainFog = class_3532.method_15363(rainFog, 0f, 1f);
        rainDropRate = class_3532.method_15363(rainDropRate, 0f, 1f);
    }

    /**
     * Only sets the flag; nothing is written until saveIfDirty().
     */
    public void markDirty() { dirty = true; }

    /**
     * The flag is cleared before writing, so repeated calls with no change in between write
     * nothing.
     */
    public void saveIfDirty() {
        if (!dirty) return;
        dirty = false;
        Storage.write(path(), this);
    }

    /**
     * Overwrites every persisted instance field in place from {@code src}. Uses reflection
     * over the declared fields so a newly added setting is carried over without touching this method.
     * Static and {@code transient} fields (e.g. {@code dirty}) are skipped, the result is re-{@link #sanitize}d,
     * marked dirty, and the theme is re-applied.
     */
    public void applyFrom(SymelorConfig src) {
        // Includes private fields. src must be non-null, because reading an instance field from
        // null throws. menuDefaultsVersion is copied too, so importing a config with version 0
        // re-runs the migration and turns customMenu on again.
        for (Field f : SymelorConfig.class.getDeclaredFields()) {
            int mod = f.getModifiers();
            if (Modifier.isStatic(mod) || Modifier.isTransient(mod)) continue;
            try {
                f.setAccessible(true);
                f.set(this, f.get(src));
            } catch (IllegalAccessException ignored) {
                // field not reachable — skip rather than abort the whole import
            }
        }
        // The imported values may be out of range, so they are normalised after the copy and not
        // before.
        sanitize();
        markDirty();
        // Re-applied at once so an imported theme shows without waiting for a reload.
        Theme.apply(preset());
    }

    /**
     * Restores the configuration settings — appearance, modules, effects, View Area,
     * swing, target ESP, HUD layout, rain — back to their defaults and marks the config dirty.
     * The language and the migration version are kept.
     */
    public void resetDefaults() {
        // Unlike applyFrom, this lists fields by hand. A new setting must be added below, or it
        // survives a reset. The field initialisers already lie inside the sanitize ranges, so no
        // sanitize() is needed afterwards.
        SymelorConfig d = new SymelorConfig();
        // module toggles + modes
        sounds = d.sounds; customMenu = d.customMenu; dockMode = d.dockMode; overlayNick = d.overlayNick;
        skyOn = d.skyOn; skyPreset = d.skyPreset; skyStrength = d.skyStrength; skyFile = d.skyFile; skyMode = d.skyMode;
        fogOn = d.fogOn; fogPreset = d.fogPreset; fogStrength = d.fogStrength; fogDistance = d.fogDistance;
        handsOn = d.handsOn; handsPreset = d.handsPreset; handsStrength = d.handsStrength; handsGlint = d.handsGlint;
        // theme / general
        theme = d.theme; opacity = d.opacity; scale = d.scale; animations = d.animations;
        pauseSingleplayer = d.pauseSingleplayer; uiFont = d.uiFont;
        // HUD toggles + positions
        hudWatermark = d.hudWatermark; hudAchievements = d.hudAchievements; hudTarget = d.hudTarget;
        hudTimer = d.hudTimer; hudCoords = d.hudCoords; hudArmor = d.hudArmor; armorX = d.armorX; armorY = d.armorY;
        // gameplay-recording speed
        recordSpeed = d.recordSpeed;
        timerX = d.timerX; timerY = d.timerY; coordsX = d.coordsX; coordsY = d.coordsY;
        watermarkX = d.watermarkX; watermarkY = d.watermarkY; targetX = d.targetX; targetY = d.targetY;
        targetHudHoldSeconds = d.targetHudHoldSeconds;
        // View Area — viewModel
        aspectOn = d.aspectOn; aspectRatio = d.aspectRatio;
        viewModelOn = d.viewModelOn; viewX = d.viewX; viewY = d.viewY; viewZ = d.viewZ;
        viewScale = d.viewScale; viewRotX = d.viewRotX; viewRotY = d.viewRotY; viewRotZ = d.viewRotZ;
        viewOffhandSeparate = d.viewOffhandSeparate; viewItemOnly = d.viewItemOnly;
        offX = d.offX; offY = d.offY; offZ = d.offZ; offScale = d.offScale;
        offRotX = d.offRotX; offRotY = d.offRotY; offRotZ = d.offRotZ;
        // swing
        swingOn = d.swingOn; swingPreset = d.swingPreset; swingStrength = d.swingStrength;
        swingPivotX = d.swingPivotX; swingPivotY = d.swingPivotY; swingPivotZ = d.swingPivotZ;
        // target ESP
        targetEsp = d.targetEsp; espStyle = d.espStyle; ghostCount = d.ghostCount;
        ghostRadius = d.ghostRadius; ghostSpeed = d.ghostSpeed; ghostPreset = d.ghostPreset;
        // rain
        rainOn = d.rainOn; rainAmount = d.rainAmount; rainFog = d.rainFog;
        rainScreenDrops = d.rainScreenDrops; rainDropRate = d.rainDropRate;
        // Marks the config dirty only; the file is written on the next saveIfDirty().
        markDirty();
    }
}
