/*
 * Runs a full-screen tabbed overlay: each Tab constant maps to one panel, and only the active
 * panel is drawn and fed input each frame. Every draw call first advances the timers in step, then
 * computes a scale and a virtual canvas size, lays out the window in that space and draws the top
 * bar, dock, bottom bar, window and active panel, each offset by the eased open progress. Closing
 * is two-phase: requestClose sets closing, step drives progress down to 0, and the next
 * method_25393 tick then passes null to field_22787.method_1507. Mouse coordinates are divided by
 * scale before they reach Ui or a panel, while HudWidgets receives raw coordinates.
 */
package dev.symelor.ui;

import dev.symelor.input.SymelorKeybinds;
import dev.symelor.state.SymelorConfig;
import dev.symelor.ui.panels.AchievementsPanel;
import dev.symelor.ui.panels.BrowserPanel;
import dev.symelor.ui.panels.CalculatorPanel;
import dev.symelor.ui.panels.ConfigsPanel;
import dev.symelor.ui.panels.HomePanel;
import dev.symelor.ui.panels.NotesPanel;
import dev.symelor.ui.panels.Panel;
import dev.symelor.ui.panels.SessionPanel;
import dev.symelor.ui.panels.SettingsPanel;
import dev.symelor.ui.panels.TimerPanel;
import dev.symelor.ui.panels.VisualsPanel;
import dev.symelor.ui.panels.WidgetsPanel;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.EnumMap;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_11905;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

import org.joml.Matrix3x2fStack;
import org.lwjgl.glfw.GLFW;

public class SymelorScreen extends class_437 {
    /**
     * A constant's ordinal sets its dock slot, the pill's target Y and its Ui scope id (1 +
     * ordinal), so reordering constants moves all three together.
     */
    public enum Tab {
        HOME("Главная", Icons.Kind.HOME),
        NOTES("Заметки", Icons.Kind.NOTES),
        CALC("Калькулятор", Icons.Kind.CALC),
        TIMER("Таймер", Icons.Kind.TIMER),
        SESSION("Сессия", Icons.Kind.SESSION),
        VISUAL("Visual", Icons.Kind.VISUAL),
        BROWSER("Браузер", Icons.Kind.BROWSER),
        WIDGETS("Виджеты", Icons.Kind.WIDGETS),
        ACHIEVEMENTS("Достижения", Icons.Kind.TROPHY),
        SETTINGS("Настройки", Icons.Kind.SETTINGS),
        CONFIGS("Конфиги", Icons.Kind.GALLERY);

        public final String label;
        public final Icons.Kind icon;

        Tab(String label, Icons.Kind icon) {
            this.label = label;
            this.icon = icon;
        }
    }

    private static final DateTimeFormatter CLOCK = DateTimeFormatter.ofPattern("HH:mm");
    /**
     * Resolved once when the class loads; if no "symelor" container is found it becomes "?".
     */
    private static final String VERSION = FabricLoader.getInstance().getModContainer("symelor")
            .map(c -> c.getMetadata().getVersion().getFriendlyString()).orElse("?");
    /** cached Tab#values() */
    private static final Tab[] TABS = Tab.values();
    /**
     * Static, so it is shared by every instance: a newly built screen starts on whichever tab
     * setTab last chose.
     */
    private static Tab lastTab = Tab.HOME;

    private final Ui ui = new Ui();
    /**
     * The constructor fills one entry per Tab, and the draw and input paths call panels.get(tab)
     * with no null check, so each new Tab constant needs a panel here.
     */
    private final EnumMap<Tab, Panel> panels = new EnumMap<>(Tab.class);
    private final NotesPanel notes;
    private final Mascot mascot = new Mascot();
    private boolean openSoundPlayed;

    private Tab tab = lastTab;

    // animation state
    private float progress;          // 0..1 open progress
    /**
     * Holds one 60 Hz frame until the first step measures real elapsed time.
     */
    private float dt = 1f / 60f;
    /**
     * Tab transition progress from 0 to 1; setTab resets it to 0 and step advances it.
     */
    private float tabAnim = 1f;
    /**
     * A negative value means the pill has not been placed yet, so drawDock snaps it to its target
     * on the first frame instead of sliding it from the top.
     */
    private float pillY = -1f;
    private float dockW;
    private float iconAnim;
    private float labelAnim;
    private String tipText;
    private int tipX, tipY;
    private boolean closing;
    private boolean armed; // toggle only works after key released once
    /**
     * Seeded at construction, so the first step measures from here; step's 0.1 s cap keeps a slow
     * first frame from jumping the animation.
     */
    private long lastNs = System.nanoTime();

    private float scale = 1f;
    /** window rect in virtual coords (set every frame) */
    private int winX, winY, winW, winH;

    // per-frame-cost caches: formatted strings rebuilt only when their source changes
    private String topHint, centerText;
    private String fpsText = "";
    /**
     * The -1 sentinels never match a real FPS or second, so the first frame always builds both
     * strings.
     */
    private int lastFps = -1;
    private long clockSecond = -1;
    private String clockText = "";

    public SymelorScreen() {
        super(class_2561.method_43470("Symelor"));
        notes = new NotesPanel(ui, this);
        panels.put(Tab.HOME, new HomePanel(ui, this));
        panels.put(Tab.NOTES, notes);
        panels.put(Tab.CALC, new CalculatorPanel(ui, this));
        panels.put(Tab.TIMER, new TimerPanel(ui, this));
        panels.put(Tab.SESSION, new SessionPanel(ui, this));
        panels.put(Tab.VISUAL, new VisualsPanel(ui, this));
        panels.put(Tab.BROWSER, new BrowserPanel(ui, this));
        panels.put(Tab.WIDGETS, new WidgetsPanel(ui, this));
        panels.put(Tab.ACHIEVEMENTS, new AchievementsPanel(ui, this));
        panels.put(Tab.SETTINGS, new SettingsPanel(ui, this));
        panels.put(Tab.CONFIGS, new ConfigsPanel(ui, this));

        var dm = SymelorConfig.get().dock();
        dockW = dm.width;
        // Starting at the targets for the current dock mode means the dock does not animate on
        // open, only when the mode changes later.
        iconAnim = dm == Theme.DockMode.TEXT ? 0f : 1f;
        labelAnim = dm == Theme.DockMode.ICONS ? 0f : 1f;
        // Built once, so the key name in the hint stays as it was when this screen was
        // constructed.
        topHint = "Shift+" + SymelorKeybinds.keyName() + " — вернуться в игру";
        centerText = "Symelor " + VERSION + " · неофициальный оверлей";
    }

    public NotesPanel notesPanel() { return notes; }

    public void setTab(Tab t) {
        // Only a real change restarts the transition and clears that tab's Ui scope; for example
        // CALC clears scope 3, and re-selecting the current tab does nothing visible.
        if (t != tab) { tabAnim = 0f; ui.resetScope(1 + t.ordinal()); }
        tab = t;
        lastTab = t;
    }

    public void requestClose() {
        // The close sound plays only on the first call, even though the x button, Escape and the
        // toggle can all call this again while the screen fades out.
        if (!closing) ui.play(Ui.Snd.CLOSE);
        closing = true;
        // With animations off there is no fade, so null goes to method_1507 at once; otherwise
        // method_25393 does this after progress reaches 0.
        if (!SymelorConfig.get().animations) field_22787.method_1507(null);
    }

    @Override
    public boolean method_25421() {
        return SymelorConfig.get().pauseSingleplayer;
    }

    @Override
    public boolean method_25422() {
        return false; // handled manually with close animation
    }

    @Override
    public void method_25419() {
        requestClose();
    }

    @Override
    public void method_25432() {
        // persist any pending settings change
        SymelorConfig.get().saveIfDirty();
    }

    /** overridden empty: no background is drawn behind the overlay */
    @Override
    public void method_25420(class_332 g, int mouseX, int mouseY, float delta) {}

    @Override
    public void method_25393() {
        // Becomes true on the first tick where the binding is not held, so a press still held when
        // the screen appeared cannot fire the Shift toggle.
        if (!armed && !SymelorKeybinds.isDown(field_22787)) armed = true;
        if (closing && progress <= 0f) field_22787.method_1507(null);
    }

    /** advances open/close + tab animation once per frame */
    private void step(SymelorConfig cfg) {
        long now = System.nanoTime();
        // Elapsed time is clamped to 0.1 s, so a 0.5 s stall advances the animations as if only
        // 0.1 s had passed.
        float dt = Math.min((now - lastNs) / 1_000_000_000f, 0.1f);
        lastNs = now;
        this.dt = dt;
        float target = closing ? 0f : 1f;
        // With animations off, both values snap to their targets and nothing eases.
        if (!cfg.animations) { progress = target; tabAnim = 1f; return; }
        // tabAnim covers its full range in 0.22 s, and progress moves 1/0.18 per second; at 60 FPS
        // s is about 0.093, so opening or closing takes roughly 11 frames.
        tabAnim = Math.min(1f, tabAnim + dt / 0.22f);
        float s = dt / 0.18f;
        // Clamped to target from either side, so progress never overshoots 0 or 1.
        progress = progress < target ? Math.min(target, progress + s) : Math.max(target, progress - s);
    }

    @Override
    public void method_25394(class_332 ctx, int mouseXi, int mouseYi, float realDt) {
        SymelorConfig cfg = SymelorConfig.get();
        step(cfg);
        // Played on the first drawn frame rather than in the constructor.
        if (!openSoundPlayed) { ui.play(Ui.Snd.OPEN); openSoundPlayed = true; }
        // Example: progress 0.25 gives 0.0625 × 2.5 = 0.156, and 0.5 stays 0.5, so motion eases at
        // both ends.
        float e = progress * progress * (3f - 2f * progress); // smoothstep

        // The scale is the configured scale, lowered so that MIN_W × MIN_H still fits, and never
        // below 0.30; a screen half as wide as MIN_W caps it at 0.5 even when cfg.scale is 1.
        scale = Math.max(0.30f, Math.min(cfg.scale,
                Math.min(field_22789 / (float) Theme.MIN_W, field_22790 / (float) Theme.MIN_H)));
        // Virtual canvas size; for example, a width of 1280 at scale 0.8 gives vw 1600, and all
        // layout below uses these units.
        int vw = Math.round(field_22789 / scale);
        int vh = Math.round(field_22790 / scale);

        ui.begin(mouseXi / scale, mouseYi / scale, e, cfg.opacity, dt);
        // animate the dock padding width toward the configured dock mode
        Theme.DockMode dm = cfg.dock();
        dockW = ui.smooth(dockW, dm.width, 18f);
        iconAnim = ui.smooth(iconAnim, dm == Theme.DockMode.TEXT ? 0f : 1f, 18f);
        labelAnim = ui.smooth(labelAnim, dm == Theme.DockMode.ICONS ? 0f : 1f, 18f);

        // dim backdrop fades in/out
        ctx.method_25294(0, 0, field_22789, field_22790, ((int) (e * 150)) << 24);

        // In the Виджеты tab the HUD is drawn after the window (edit mode, on top);
        // otherwise it is drawn before, behind the window.
        boolean editing = tab == Tab.WIDGETS;
        if (!editing) HudWidgets.render(ctx, field_22787, false, mouseXi, mouseYi);

        // Space right of the dock: an 8 px gap after it and 8 px margins, e.g. vw 800 and dockW
        // 100 give areaX 108 and areaW 676.
        int areaX = Math.round(dockW) + 8;
        int areaW = vw - areaX - 8 - 8;
        int areaY = 40, areaH = vh - Theme.TOPBAR - Theme.BOTTOMBAR - 24;
        winW = Math.min(Theme.WIN_MAX_W, areaW);
        winH = Math.min(Theme.WIN_MAX_H, areaH);
        winX = areaX + (areaW - winW) / 2;
        // Centred in the area, and it sits up to 12 px lower while opening (e = 0), rising to its
        // place as e reaches 1.
        winY = areaY + (areaH - winH) / 2 + Math.round((1f - e) * 12f);

        Matrix3x2fStack m = ctx.method_51448();
        m.pushMatrix();
        // Everything drawn until the matching pop is in virtual units.
        m.scale(scale, scale);

        // staggered panel entrance: each chrome element slides in from its edge
        m.pushMatrix();
        // At e = 0 the top bar sits 28 px up, the dock 40 px left and the bottom bar 22 px down;
        // all offsets reach 0 when fully open.
        m.translate(0f, -(1f - e) * 28f);
        drawTopBar(ctx, vw);
        m.popMatrix();
        m.pushMatrix();
        m.translate(-(1f - e) * 40f, 0f);
        drawDock(ctx);
        drawMascot(ctx, vh);
        m.popMatrix();
        m.pushMatrix();
        m.translate(0f, (1f - e) * 22f);
        drawBottomBar(ctx, vw, vh);
        m.popMatrix();

        // active window + page content (pop + transition between tabs)
        float pop = 0.94f + 0.06f * e;
        float cx = winX + winW / 2f, cy = winY + winH / 2f;
        m.pushMatrix();
        m.translate(cx, cy);
        m.scale(pop, pop);
        m.translate(-cx, -cy);
        drawWindow(ctx);
        // Example: tabAnim 0.5 gives 1 − 0.125 = 0.875, so most of the slide happens early.
        float te = 1f - (1f - tabAnim) * (1f - tabAnim) * (1f - tabAnim); // ease-out cubic
        ui.scope(1 + tab.ordinal()); // isolate this panel's hover/press state
        // Panel content fades with both open and tab progress; alpha is restored to e afterwards
        // for the tooltip.
        ui.alpha = e * te;
        m.pushMatrix();
        m.translate(0f, (1f - te) * 8f);
        // The content rect is the window minus the title bar and PAD on every side.
        panels.get(tab).render(ctx, winX + Theme.PAD, winY + Theme.TITLE + Theme.PAD,
                winW - 2 * Theme.PAD, winH - Theme.TITLE - 2 * Theme.PAD);
        m.popMatrix();
        ui.alpha = e;
        m.popMatrix();

        // Drawn after the window so it lies above it; it uses the tipText that drawDock set
        // earlier this frame.
        drawTooltip(ctx);

        m.popMatrix();
        ui.endFrame();

        if (editing) HudWidgets.render(ctx, field_22787, true, mouseXi, mouseYi); // HUD on top (edit mode)
    }

    private void drawTopBar(class_332 ctx, int vw) {
        int bx = 8, by = 4, bw = vw - 16, bh = 20;
        ui.shadow(ctx, bx, by, bw, bh, 9, 0.5f);
        ui.round(ctx, bx, by, bw, bh, 9, Theme.HEADER_BG, 0.96f);
        ui.outline(ctx, bx, by, bw, bh, 9, Theme.BORDER, 0.9f);
        ui.round(ctx, 18, 8, 3, 12, 1, Theme.ACCENT, 1f); // brand accent mark
        ui.bigText(ctx, "Symelor", 26, 9, 1.1f, Theme.TEXT, 1f);
        // The tag starts 8 px after "Symelor", whose bold width is multiplied by the same 1.1 used
        // by bigText.
        ui.text(ctx, Theme.current.tag, 26 + (int)(ui.wBold("Symelor") * 1.1f) + 8, 10, Theme.TEXT_DIM, 1f);
        ui.textRight(ctx, topHint, vw - 18, 10, Theme.TEXT_DIM, 1f);
    }

    private void drawDock(class_332 ctx) {
        // The rail height grows with the tab count, DOCK_PITCH per tab plus 6.
        int x = 8, y = 40, w = Math.round(dockW), h = TABS.length * Theme.DOCK_PITCH + 6;
        // Cleared every frame, so a tooltip shows only while an item is hovered.
        tipText = null;
        // a continuous glass rail behind the buttons
        ui.shadow(ctx, x - 2, y - 4, w + 4, h, 10, 0.5f);
        ui.round(ctx, x - 2, y - 4, w + 4, h, 10, Theme.HEADER_BG, 0.72f);
        ui.outline(ctx, x - 2, y - 4, w + 4, h, 10, Theme.BORDER, 0.6f);
        float targetY = y + tab.ordinal() * Theme.DOCK_PITCH;
        // The pill eases toward the active slot, except on the first frame, where the sentinel
        // makes it snap.
        pillY = pillY < 0 ? targetY : ui.smooth(pillY, targetY, 20f);
        int py = Math.round(pillY), ph = 24;
        ui.round(ctx, x, py, w, ph, 8, Theme.SURFACE_HI, 0.95f); // active selector pill
        ui.round(ctx, x, py + 6, 3, ph - 12, 1, Theme.ACCENT_HI, 1f);
        for (int i = 0; i < TABS.length; i++) {
            int iy = y + i * Theme.DOCK_PITCH;
            if (ui.dockItem(ctx, x, iy, w, ph, TABS[i].icon, TABS[i].label, TABS[i] == tab, iconAnim, labelAnim))
                setTab(TABS[i]);
            // Tooltips appear only when labels are mostly hidden (labelAnim below 0.4), since
            // otherwise the label is already visible.
            if (labelAnim < 0.4f && ui.hover(x, iy, w, ph)) {
                tipText = I18n.t(TABS[i].label);
                tipX = x + w + 8;
                // Centres the 18 px tooltip on the 24 px item: (24 − 18) / 2 = 3.
                tipY = iy + (ph - 18) / 2;
            }
        }
    }

    private void drawTooltip(class_332 ctx) {
        if (tipText == null) return;
        int tw = ui.w(tipText) + 14;
        ui.shadow(ctx, tipX, tipY, tw, 18, 6, 0.6f);
        ui.round(ctx, tipX, tipY, tw, 18, 6, Theme.HEADER_BG, 0.98f);
        ui.outline(ctx, tipX, tipY, tw, 18, 6, Theme.ACCENT, 0.9f);
        ui.text(ctx, tipText, tipX + 7, tipY + 5, Theme.TEXT, 1f);
    }

    /** renders the FEMBOY theme companion, bottom-left; nothing for every other theme */
    private void drawMascot(class_332 ctx, int vh) {
        if (Theme.current != Theme.Preset.FEMBOY || dockW < 120f) return; // not while the dock is narrow
        // Starts 8 px below the dock rail's bottom edge, using the same 40 px top as drawDock.
        int top = 40 + TABS.length * Theme.DOCK_PITCH + 8;       // right below the dock rail
        mascot.render(ctx, ui, 12, top, vh - Theme.BOTTOMBAR - 6);
    }

    private void drawBottomBar(class_332 ctx, int vw, int vh) {
        long sec = System.currentTimeMillis() / 1000L;
        // LocalTime is formatted only when the epoch second changes, not on every frame.
        if (sec != clockSecond) { clockSecond = sec; clockText = LocalTime.now().format(CLOCK); }
        int y = vh - Theme.BOTTOMBAR;
        ui.shadow(ctx, 8, y + 2, vw - 16, 18, 8, 0.4f);
        ui.round(ctx, 8, y + 2, vw - 16, 18, 8, Theme.HEADER_BG, 0.96f);
        ui.outline(ctx, 8, y + 2, vw - 16, 18, 8, Theme.BORDER, 0.9f);
        int fps = field_22787.method_47599();
        // The FPS string is rebuilt only when the value changes.
        if (fps != lastFps) { lastFps = fps; fpsText = "FPS " + fps; }
        ui.text(ctx, fpsText, 18, y + 7, Theme.TEXT_DIM, 1f);
        ui.textRight(ctx, clockText, vw - 18, y + 7, Theme.TEXT, 1f);
        ui.textCenter(ctx, centerText, vw / 2, y + 7, Theme.TEXT_DIM, 1f);
    }

    private void drawWindow(class_332 ctx) {
        int r = 10;
        ui.shadow(ctx, winX, winY, winW, winH, r, 0.7f);
        ui.round(ctx, winX, winY, winW, winH, r, Theme.BG, ui.opacity);
        // header
        ui.roundRect(ctx, winX + 1, winY + 1, winW - 2, Theme.TITLE - 1, r - 1, r - 1, 0, 0, Theme.HEADER_BG, 1f);
        ui.rect(ctx, winX + 1, winY + Theme.TITLE - 1, winW - 2, 1, Theme.BORDER, 1f);
        ui.rect(ctx, winX + 10, winY + Theme.TITLE - 1, 56, 1, Theme.ACCENT, 1f); // accent underline under the title
        ui.outline(ctx, winX, winY, winW, winH, r, Theme.BORDER, 1f);
        Icons.draw(ctx, ui, tab.icon, winX + 10, winY + 7, Theme.ACCENT_HI, 1f);
        ui.textBold(ctx, tab.label, winX + 10 + Icons.SIZE + 6, winY + (Theme.TITLE - ui.tr.field_2000) / 2 + 1, Theme.TEXT, 1f);
        // The title-bar x button goes through requestClose, so it fades out like Escape does.
        if (ui.button(ctx, winX + winW - 24, winY + 4, 20, 18, "x", false, true)) requestClose();
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        // Only button 0 sets the press state; in the WIDGETS tab a press that starts a widget drag
        // returns early, so neither Ui nor the panel sees it.
        if (click.method_74245() == 0) {
            ui.mouseDown = true; // press state
            // Виджеты tab: a press on an HUD widget grabs it for dragging before any panel UI
            if (tab == Tab.WIDGETS && HudWidgets.beginDrag(field_22787, (int) click.comp_4798(), (int) click.comp_4799())) return true;
        }
        // Converted to virtual units to match the layout; HudWidgets above receives the raw
        // values.
        double vx = click.comp_4798() / scale, vy = click.comp_4799() / scale;
        ui.onClick(vx, vy, click.method_74245());
        panels.get(tab).mouseClicked(vx, vy, click);
        return true; // the active menu owns all input — nothing reaches the game
    }

    @Override
    public boolean method_25403(class_11909 click, double offsetX, double offsetY) {
        // Only moves a widget while a drag is active; the event is always reported as handled.
        if (HudWidgets.isDragging()) HudWidgets.drag(field_22787, (int) click.comp_4798(), (int) click.comp_4799());
        return true;
    }

    @Override
    public boolean method_25406(class_11909 click) {
        ui.onRelease();
        HudWidgets.endDrag();
        // Saves after each release via saveIfDirty, in addition to the call in method_25432.
        SymelorConfig.get().saveIfDirty();
        return true;
    }

    @Override
    public boolean method_25401(double mx, double my, double horizontal, double vertical) {
        // Only vertical scroll reaches the panel, in virtual units; the horizontal amount is
        // ignored.
        return panels.get(tab).mouseScrolled(mx / scale, my / scale, vertical);
    }

    @Override
    public boolean method_25404(class_11908 input) {
        Panel p = panels.get(tab);
        // The panel sees each key first, so a panel that consumes Escape or the binding keeps the
        // screen from closing.
        if (p.keyPressed(input)) return true;
        if (input.comp_4795() == GLFW.GLFW_KEY_ESCAPE) { requestClose(); return true; }
        // The toggle is ignored while a panel is taking text input or before the key has been
        // released once.
        if (armed && !p.isTyping() && (input.comp_4797() & GLFW.GLFW_MOD_SHIFT) != 0 && input.comp_4795() == SymelorKeybinds.boundCode()) {
            requestClose(); // Shift + binding toggles
            return true;
        }
        // Unhandled keys return false without calling the superclass handler.
        return false;
    }

    @Override
    public boolean method_25400(class_11905 input) {
        // Character input goes only to the active panel.
        return panels.get(tab).charTyped(input);
    }
}
