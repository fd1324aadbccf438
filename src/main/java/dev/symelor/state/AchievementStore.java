/*
 * Keeps a newest-first list of at most 300 records in config/symelor/achievements.json. The file
 * is loaded lazily on first access and rewritten after every add or clear. revision counts changes
 * since class load, so callers can compare it to notice an updated list. Rec builds its display
 * stack and time text on first use and caches them in transient fields.
 */
package dev.symelor.state;

import dev.symelor.storage.Storage;

import java.nio.file.Path;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public final class AchievementStore {

    private static final int MAX = 300;

    private static Data data;
    private static int revision;

    public static final class Rec {
        public String id = "", title = "", desc = "";
        public String icon = "minecraft:grass_block";
        public boolean challenge;
        public String context = "";
        public long time = System.currentTimeMillis();
        private transient class_1799 stack;
        private transient String timeText;
        /**
         * Built once: an icon that does not parse or is not in class_7923.field_41178 falls back
         * to class_1802.field_8270.
         */
        public class_1799 stack() {
            if (stack == null) {
                class_2960 ident = class_2960.method_12829(icon);
                stack = ident != null && class_7923.field_41178.method_10250(ident)
                        ? new class_1799(class_7923.field_41178.method_63535(ident))
                        : new class_1799(class_1802.field_8270);
            }
            return stack;
        }
        public String timeText() {
            // Formatted with the system default zone on first call and cached, so a later zone
            // change is not reflected.
            if (timeText == null) timeText = DateTimeFormatter.ofPattern("dd.MM HH:mm")
                    .format(Instant.ofEpochMilli(time).atZone(ZoneId.systemDefault()));
            return timeText;
        }
    }

    private static final class Data { List<Rec> items = new ArrayList<>(); }

    private AchievementStore() {}

    private static Path path() {
        return FabricLoader.getInstance().getConfigDir()
                .resolve("symelor").resolve("achievements.json");
    }

    /**
     * A missing file, or one whose items is null, yields an empty Data that is kept for later
     * calls.
     */
    private static Data data() {
        if (data == null) {
            Data d = Storage.read(path(), Data.class);
            data = d != null && d.items != null ? d : new Data();
        }
        return data;
    }

    public static int revision() { return revision; }
    /**
     * Returns the live list, so callers see later adds and clears.
     */
    public static List<Rec> all() { return data().items; }
    public static int challenges() {
        int c = 0;
        for (Rec r : data().items) if (r.challenge) c++;
        return c;
    }

    /**
     * A null id becomes "", while title and desc are stored as given. The record goes to index 0
     * and the tail is trimmed, so adding a 301st record removes the oldest.
     */
    public static void add(String id, String title, String desc, class_1799 icon, boolean challenge) {
        Rec r = new Rec();
        r.id = id == null ? "" : id; r.title = title; r.desc = desc; r.challenge = challenge;
        r.context = SessionTracker.label();
        class_2960 iid = class_7923.field_41178.method_10221(icon.method_7909());
        r.icon = iid.toString();
        List<Rec> list = data().items;
        list.add(0, r);
        while (list.size() > MAX) list.remove(list.size() - 1);
        revision++;
        Storage.write(path(), data());
    }

    public static void clear() { data().items.clear(); revision++; Storage.write(path(), data()); }
}
