package dev.symelor.state;

import dev.symelor.storage.Storage;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Standalone note list (config/symelor/notes.json), kept apart from SymelorConfig.
 * Notes are tied to a context key (see {@link SessionTracker}); a null context
 * in {@link #view} returns every note.
 */
public final class NotesStore {

    public static final class Note {
        public String id = UUID.randomUUID().toString();
        public String text = "";
        public String context = "global"; // per-world key; "global" = not tied to a world
        public long created = System.currentTimeMillis();
    }

    private static final class Data {
        List<Note> notes = new ArrayList<>();
    }

    private NotesStore() {}

    private static Path path() {
        return FabricLoader.getInstance().getConfigDir().resolve("symelor").resolve("notes.json");
    }

    private static Data data;
    private static Data data() {
        if (data == null) {
            Data d = Storage.read(path(), Data.class);
            // A missing or unreadable file, or one without a notes list, gives an empty list, so
            // notes is never null afterwards.
            data = (d != null && d.notes != null) ? d : new Data();
        }
        return data;
    }

    /** Bumped on any add/update/remove so views can cache. */
    private static int revision;
    public static int revision() { return revision; }

    /** Notes for one context, newest first: context null → every note, else only that context's. */
    public static List<Note> view(String context) {
        List<Note> out = new ArrayList<>();
        for (Note n : data().notes) {
            if (context == null || context.equals(n.context)) out.add(n);
        }
        // Sorts a copy, so the stored order is untouched. List.sort is stable, so notes with equal
        // timestamps keep their insertion order.
        out.sort(Comparator.comparingLong((Note n) -> n.created).reversed());
        return out;
    }

    /** How many notes belong to {@code context} — cached until the next change. */
    private static int cntRev = -1, cntVal; private static String cntCtx;
    public static int count(String context) {
        // Unlike view(), context must be non-null here. Only one context is cached, so alternating
        // contexts recomputes the count each time. cntRev starts at -1, so the first call never
        // hits the cache.
        if (cntRev == revision && context.equals(cntCtx)) return cntVal;
        int c = 0;
        for (Note n : data().notes) if (context.equals(n.context)) c++;
        cntRev = revision; cntCtx = context; cntVal = c; return c;
    }

    /** Creates a note tied to {@code context}. */
    public static void add(String context, String text) {
        Note n = new Note(); n.context = context; n.text = text; data().notes.add(n); changed();
    }

    /**
     * Changes the note in place. Pass an object obtained from view(), which returns the stored
     * instances themselves.
     */
    public static void update(Note n, String text) { n.text = text; changed(); }

    public static void remove(Note n) { data().notes.remove(n); changed(); }

    /**
     * Every change rewrites the whole notes file at once.
     */
    private static void changed() { revision++; Storage.write(path(), data()); }
}
