/*
 * Lists notes from NotesStore, filtered to SessionTracker.context() or unfiltered when the "Все"
 * toggle is on, and docks a one-line editor at the bottom for adding or editing. The visible list
 * is cached in view and rebuilt only when the store revision, the context or the toggle changes.
 * Row buttons only record the clicked note during the drawing loop; the edit or delete is applied
 * after drawing, so view is not changed while it is being iterated. While the editor is open,
 * clicks on the field, keys and typed characters go to the text field, Escape cancels and Enter
 * saves.
 */
package dev.symelor.ui.panels;

import dev.symelor.state.NotesStore;
import dev.symelor.state.SessionTracker;
import dev.symelor.ui.SymelorScreen;
import dev.symelor.ui.Theme;
import dev.symelor.ui.Ui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_11905;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_3532;

import org.lwjgl.glfw.GLFW;

/**
 * Notes scoped to the current session. The list filters to the current session
 * context; "Все" shows everything. Add/edit happens in a docked editor card inside
 * the panel. Edit re-fills the editor for the chosen note.
 */
public final class NotesPanel extends Panel {
    /**
     * Row pitch; each row is drawn ROW - 4 tall, leaving 4 units between rows.
     */
    private static final int ROW = 24;
    private final class_342 field;

    /**
     * Render rebuilds this list whenever NotesStore.revision(), the context or showAll differs
     * from the last* values below.
     */
    private List<NotesStore.Note> view = new ArrayList<>();
    private int lastRev = -1;
    private String lastCtx = "";
    private boolean lastAll;

    /**
     * When true, NotesStore.view is given null instead of the context.
     */
    private boolean showAll;
    private boolean editorOpen;
    /** Note being edited, or null when adding new. */
    private NotesStore.Note editing;
    /**
     * Index of the first visible note; render clamps it, so mouseScrolled may push it out of
     * range.
     */
    private int scroll;

    public NotesPanel(Ui ui, SymelorScreen screen) {
        super(ui, screen);
        // Position and width set here are replaced on every frame the editor is drawn.
        field = new class_342(ui.tr, 0, 0, 100, 14, class_2561.method_43473());
        field.method_1858(false);
        field.method_1880(200);
    }

    /**
     * Clearing editing makes save call NotesStore.add instead of update; HomePanel calls this
     * after switching to this tab.
     */
    public void beginNew() {
        editing = null;
        openEditor("");
    }

    /**
     * Keeps the note reference, which save passes to NotesStore.update and render compares by
     * identity when that note is deleted.
     */
    private void beginEdit(NotesStore.Note n) {
        editing = n;
        openEditor(n.text);
    }

    private void openEditor(String text) {
        editorOpen = true;
        field.method_1852(text);
        field.method_25365(true);
    }

    /**
     * Clearing editing here means a later beginNew or save cannot update a note left over from the
     * last edit.
     */
    private void closeEditor() {
        editorOpen = false;
        editing = null;
        field.method_25365(false);
    }

    /**
     * Blank or whitespace-only text adds and updates nothing and plays no sound, but the editor
     * still closes, so blanking an existing note leaves it unchanged.
     */
    private void save() {
        String t = field.method_1882().trim();
        if (!t.isEmpty()) {
            if (editing == null) {
                NotesStore.add(SessionTracker.context(), t);
            } else {
                NotesStore.update(editing, t);
            }
            ui.play(Ui.Snd.OK);
        }
        closeEditor();
    }

    @Override
    public void render(class_332 c, int x, int y, int w, int h) {
        String ctx = SessionTracker.context();
        if (NotesStore.revision() != lastRev || !ctx.equals(lastCtx) || showAll != lastAll) {
            view = NotesStore.view(showAll ? null : ctx);
            lastRev = NotesStore.revision();
            lastCtx = ctx;
            lastAll = showAll;
        }

        ui.text(c, ui.trim("Заметки · " + SessionTracker.label(), w - 140), x, y + 6, Theme.TEXT, 1f);
        if (ui.button(c, x + w - 72, y, 72, 20, "+ Новая", false, !editorOpen)) beginNew();
        if (ui.button(c, x + w - 122, y, 44, 20, "Все", showAll, true)) {
            showAll = !showAll;
            scroll = 0;
        }

        int ly = y + 28;
        // With the editor open, the list loses 58 units (the 54-unit card plus 4); for example, h
        // = 200 gives lh = 114 and rows = 4.
        int lh = h - 28 - (editorOpen ? 58 : 0);
        // Keeps at least one row even when the height is tiny.
        int rows = Math.max(1, lh / ROW);
        // Largest scroll is size - rows; for example, 10 notes and 4 rows allow 0 to 6, and fewer
        // notes than rows allow only 0.
        scroll = class_3532.method_15340(scroll, 0, Math.max(0, view.size() - rows));

        // Deferred actions picked during the loop and applied once drawing is done.
        NotesStore.Note toDelete = null;
        NotesStore.Note toEdit = null;
        if (view.isEmpty()) {
            ui.text(c, "Заметок пока нет.", x, ly + 6, Theme.TEXT_DIM, 1f);
            ui.text(c, "Нажмите «+ Новая», чтобы добавить.", x, ly + 20, Theme.TEXT_DIM, 1f);
        }
        for (int i = 0; i < rows && scroll + i < view.size(); i++) {
            NotesStore.Note n = view.get(scroll + i);
            int ry = ly + i * ROW;
            ui.round(c, x, ry, w - 6, ROW - 4, Theme.SURFACE, 1f);
            ui.textRaw(c, ui.trimRaw(n.text, w - 112), x + 8, ry + 6, Theme.TEXT, 1f);
            if (ui.button(c, x + w - 76, ry + 1, 44, ROW - 6, "Изм.", false, true)) toEdit = n;
            if (ui.button(c, x + w - 30, ry + 1, 20, ROW - 6, "x", false, true)) toDelete = n;
        }
        // Thumb height is proportional with a minimum of 10; for lh = 114, rows = 4 and 10 notes,
        // th = 45 and ty = ly + 69 * scroll / 6, so scroll 6 puts the thumb at the bottom of the
        // track.
        if (view.size() > rows) {
            int th = Math.max(10, lh * rows / view.size());
            int ty = ly + (lh - th) * scroll / Math.max(1, view.size() - rows);
            ui.round(c, x + w - 3, ly, 2, lh, 1, Theme.SURFACE_HI, 1f);
            ui.round(c, x + w - 3, ty, 2, th, 1, Theme.ACCENT, 1f);
        }

        if (editorOpen) {
            // The editor card takes the bottom 54 units, which the lh calculation above already
            // left free.
            int ey = y + h - 54;
            ui.round(c, x, ey, w, 54, Theme.SURFACE, 1f);
            ui.outline(c, x, ey, w, 54, Theme.ACCENT, 1f);
            ui.text(c, editing == null ? "Новая заметка" : "Редактирование", x + 8, ey + 4, Theme.TEXT_DIM, 1f);
            ui.round(c, x + 6, ey + 15, w - 12, 16, Theme.BG, 1f);
            // ORing in 0xFF000000 sets the top byte of Theme.TEXT to full before it is passed to
            // the field.
            field.method_1868(0xFF000000 | Theme.TEXT);
            field.method_46421(x + 10);
            field.method_46419(ey + 19);
            field.method_25358(w - 20);
            field.method_25394(c, (int) ui.mx, (int) ui.my, 0f);
            if (ui.button(c, x + 6, ey + 34, 84, 17, "Сохранить", true, true)) save();
            if (ui.button(c, x + 96, ey + 34, 64, 17, "Отмена", false, true)) closeEditor();
        }

        // If both buttons fire in one frame, the edit starts first, and the delete then closes the
        // editor when it targets that same note.
        if (toEdit != null) beginEdit(toEdit);
        if (toDelete != null) {
            // Closes the editor first so editing never keeps pointing at a removed note.
            if (toDelete == editing) closeEditor();
            NotesStore.remove(toDelete);
            ui.play(Ui.Snd.DELETE);
        }
    }

    @Override
    public boolean mouseClicked(double x, double y, class_11909 raw) {
        // Returning false when the editor is closed lets other handlers take the click.
        if (!editorOpen) return false;
        // The hit box runs from 3 units above the field's y to 14 below it, across the field's
        // full width.
        boolean inside = x >= field.method_46426() && x < field.method_46426() + field.method_25368()
                && y >= field.method_46427() - 3 && y < field.method_46427() + 14;
        if (!inside) return false;
        // Rebuilds the click event with the same coordinates and raw.comp_4800(), and passes
        // false.
        return field.method_25402(new class_11909(x, y, raw.comp_4800()), false);
    }

    @Override
    public boolean mouseScrolled(double x, double y, double amount) {
        // Moves one row per event whatever the magnitude; a positive amount moves toward the top,
        // and render clamps the result.
        scroll -= (int) Math.signum(amount);
        return true;
    }

    @Override
    public boolean keyPressed(class_11908 input) {
        if (!editorOpen) return false;
        int key = input.comp_4795();
        if (key == GLFW.GLFW_KEY_ESCAPE) {
            closeEditor();
            return true;
        }
        if (key == GLFW.GLFW_KEY_ENTER || key == GLFW.GLFW_KEY_KP_ENTER) {
            save();
            return true;
        }
        // Every other key goes to the field and is reported as handled, so while editing no key
        // falls through from this panel.
        field.method_25404(input);
        return true;
    }

    @Override
    public boolean charTyped(class_11905 input) {
        // Short-circuits, so the field gets no characters while the editor is closed.
        return editorOpen && field.method_25400(input);
    }

    @Override
    public boolean isTyping() {
        return editorOpen;
    }
}
