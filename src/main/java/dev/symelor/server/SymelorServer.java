/*
 * Registers Fabric lifecycle, death, entity-use and tick callbacks that grant SymelorAdvancements
 * keys. The death and entity-use callbacks only record pending facts in WARDENS, DYING_SLEEPERS
 * and MILKING. The world and server tick handlers later resolve each entry, either granting it or
 * dropping it. Periodic checks over all players run on tick phases that never coincide.
 * Enchantment ids seen per player are kept in ENCH and mirrored into enchData, which is loaded
 * from the world save at start and written back when a player's set grows. Server stop resets all
 * of this static state.
 */
package dev.symelor.server;

import dev.symelor.storage.Storage;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.minecraft.class_1269;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1887;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2784;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5218;
import net.minecraft.class_6880;
import net.minecraft.class_7924;
import net.minecraft.class_8111;
import net.minecraft.class_8779;
import net.minecraft.class_9304;
import net.minecraft.class_9334;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class SymelorServer implements ModInitializer {

    private static final boolean KUMMERSPECK_FULL_STACKS = false;

    /**
     * Squared, so it can be compared directly with method_5649 results without a square root: 48 ×
     * 48 = 2304.
     */
    private static final double WARDEN_WITNESS_RADIUS_SQ = 48.0 * 48.0;
    private static final Logger LOG = LoggerFactory.getLogger("symelor");
    /**
     * Set on SERVER_STARTED and reset to null on SERVER_STOPPED.
     */
    private static MinecraftServer server;

    /**
     * age goes up once per onWorldTick call, so with several worlds ticking it grows by more than
     * one per server tick.
     */
    private static final class WardenDeath {
        final UUID id; final double x, y, z; int age;
        WardenDeath(UUID id, double x, double y, double z) { this.id = id; this.x = x; this.y = y; this.z = z; }
    }
    private static final List<WardenDeath> WARDENS = new ArrayList<>();
    /**
     * Filled by ALLOW_DEATH and cleared at the end of every server tick, so an entry whose death
     * did not go through is not carried into a later tick.
     */
    private static final Set<UUID> DYING_SLEEPERS = new HashSet<>();
    /**
     * stewsBefore is the class_1802.field_8766 count when the interaction started; ticks counts
     * the server ticks spent waiting for it to rise.
     */
    private static final class MilkAttempt { final int stewsBefore; int ticks; MilkAttempt(int s) { stewsBefore = s; } }
    /**
     * Keyed by player UUID, so a new interaction replaces that player's earlier pending attempt.
     */
    private static final Map<UUID, MilkAttempt> MILKING = new HashMap<>();

    /**
     * Stored shape of symelor_enchants.json: player UUID string mapped to a list of enchantment id
     * strings.
     */
    private static final class EnchData { Map<String, List<String>> players = new HashMap<>(); }
    private static EnchData enchData = new EnchData();
    /**
     * Live per-player sets mutated by checkEnchants; before each write, the entry for one player
     * in enchData.players is rebuilt from here.
     */
    private static final Map<UUID, Set<String>> ENCH = new HashMap<>();
    private static Path enchPath;

    @Override
    public void onInitialize() {
        // loadEnchants runs after server is set, and it needs s to resolve the world save
        // directory.
        ServerLifecycleEvents.SERVER_STARTED.register(s -> { server = s; SymelorAdvancements.setServer(s); loadEnchants(s); });
        ServerLifecycleEvents.SERVER_STOPPED.register(s -> {
            server = null; SymelorAdvancements.setServer(null);
            // These static fields outlive a server instance in the same process, so they are
            // dropped here to keep one world's pending entries and progress out of the next.
            WARDENS.clear(); DYING_SLEEPERS.clear(); MILKING.clear();
            ENCH.clear(); enchData = new EnchData(); enchPath = null;
        });

        // Always returns true so no death is blocked; it only records players for whom
        // method_6113() holds at that moment.
        ServerLivingEntityEvents.ALLOW_DEATH.register((entity, source, amount) -> {
            if (entity instanceof class_3222 p && p.method_6113()) DYING_SLEEPERS.add(p.method_5667());
            return true;
        });
        ServerLivingEntityEvents.AFTER_DEATH.register(SymelorServer::onDeath);

        // Returns class_1269.field_5811 on every path, so the interaction is never consumed. On
        // the server side it snapshots the field_8766 count when a class_1299.field_6143 entity is
        // used with a class_1802.field_8428 stack.
        UseEntityCallback.EVENT.register((player, world, hand, entity, hit) -> {
            if (world.method_8608() || !(player instanceof class_3222 sp)) return class_1269.field_5811;
            if (entity.method_5864() == class_1299.field_6143
                    && player.method_5998(hand).method_31574(class_1802.field_8428)) {
                MILKING.put(sp.method_5667(), new MilkAttempt(countItem(sp.method_31548(), class_1802.field_8766)));
            }
            return class_1269.field_5811;
        });

        ServerTickEvents.END_SERVER_TICK.register(SymelorServer::onServerTick);
        ServerTickEvents.END_WORLD_TICK.register(SymelorServer::onWorldTick);
    }

    /**
     * Player deaths return after the player grants. For a class_1299.field_38095 entity, an entry
     * is queued only when the attacker is a class_1309 but not a class_1657; a null attacker fails
     * the instanceof.
     */
    private static void onDeath(class_1309 entity, class_1282 source) {
        if (entity instanceof class_3222 p) {
            if (source.method_49708(class_8111.field_42336)) SymelorAdvancements.grant(p, "wrath_of_thor");
            // remove is true only if ALLOW_DEATH recorded this UUID in the same tick, and it also
            // consumes the entry.
            if (DYING_SLEEPERS.remove(p.method_5667())) SymelorAdvancements.grant(p, "bakkushan");
            return;
        }
        if (entity.method_5864() == class_1299.field_38095) {
            class_1297 attacker = source.method_5529();
            if (attacker instanceof class_1309 && !(attacker instanceof class_1657))
                WARDENS.add(new WardenDeath(entity.method_5667(),
                        entity.method_23317(), entity.method_23318(), entity.method_23321()));
        }
    }

    /**
     * An entry resolves in the first world that still finds its UUID, granting that world's
     * players within the radius. If no world finds it, whichever world ticks once age reaches 10
     * resolves it, checking its own players.
     */
    private static void onWorldTick(class_3218 world) {
        if (!WARDENS.isEmpty()) {
            Iterator<WardenDeath> it = WARDENS.iterator();
            while (it.hasNext()) {
                WardenDeath d = it.next();
                d.age++;
                boolean here = world.method_66347(d.id) != null;
                if (!here && d.age < 10) continue;
                for (class_3222 p : world.method_18456())
                    if (p.method_5649(d.x, d.y, d.z) <= WARDEN_WITNESS_RADIUS_SQ)
                        SymelorAdvancements.grant(p, "mortal_regiment");
                it.remove();
            }
        }

        // Runs once every 20 ticks of this world's own tick counter.
        if (world.method_75260() % 20 == 0) {
            for (class_3222 p : world.method_18456()) {
                if (p.method_7325() || SymelorAdvancements.has(p, "many_were_here")) continue;
                class_2338 b = p.method_24515();
                class_2784 border = world.method_8621();
                // Grants when any of the four horizontal neighbours of the player's block fails
                // border.method_11952.
                if (!border.method_11952(b.method_10069(1, 0, 0)) || !border.method_11952(b.method_10069(-1, 0, 0))
                        || !border.method_11952(b.method_10069(0, 0, 1)) || !border.method_11952(b.method_10069(0, 0, -1)))
                    SymelorAdvancements.grant(p, "many_were_here");
            }
        }
    }

    /**
     * Runs after every world tick of the same server tick, so DYING_SLEEPERS has already been read
     * by onDeath.
     */
    private static void onServerTick(MinecraftServer s) {
        DYING_SLEEPERS.clear();

        if (!MILKING.isEmpty()) {
            Iterator<Map.Entry<UUID, MilkAttempt>> it = MILKING.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<UUID, MilkAttempt> e = it.next();
                class_3222 p = s.method_3760().method_14602(e.getKey());
                MilkAttempt m = e.getValue();
                // A grant needs the count to exceed the snapshot. Otherwise the pre-increment
                // gives two ticks: the first sets ticks to 1 and keeps the entry, the second
                // reaches 2 and drops it. A player not found by UUID is dropped at once.
                if (p != null && countItem(p.method_31548(), class_1802.field_8766) > m.stewsBefore) {
                    SymelorAdvancements.grant(p, "strange_shepherd");
                    it.remove();
                } else if (p == null || ++m.ticks >= 2) {
                    it.remove();
                }
            }
        }

        // Remainders 0 mod 20, 7 mod 40 and 53 mod 100 never share a tick. For example, tick 47
        // runs only the enchant check (47 % 40 = 7, 47 % 20 = 7).
        int tick = s.method_3780();

        if (tick % 20 == 0)
            for (class_3222 p : s.method_3760().method_14571()) { if (p.method_7325()) continue; checkKummerspeck(p); }

        if (tick % 40 == 7)
            for (class_3222 p : s.method_3760().method_14571()) checkEnchants(s, p);

        if (tick % 100 == 53)
            for (class_3222 p : s.method_3760().method_14571()) checkMulticollector(s, p);
    }

    /**
     * Sums stack sizes over all method_5439() slots, so split stacks of the same item add up.
     */
    private static int countItem(class_1661 inv, class_1792 item) {
        int n = 0;
        for (int i = 0; i < inv.method_5439(); i++) {
            class_1799 st = inv.method_5438(i);
            if (st.method_31574(item)) n += st.method_7947();
        }
        return n;
    }

    /**
     * Only the first 36 slots and the method_6079() stack are checked, and every one must match
     * field_8773; the first slot that fails ends the check.
     */
    private static void checkKummerspeck(class_3222 p) {
        if (SymelorAdvancements.has(p, "kummerspeck")) return;
        class_1661 inv = p.method_31548();
        for (int i = 0; i < 36; i++) if (!ironOk(inv.method_5438(i))) return;
        if (!ironOk(p.method_6079())) return;
        SymelorAdvancements.grant(p, "kummerspeck");
    }

    private static boolean ironOk(class_1799 st) {
        return st.method_31574(class_1802.field_8773);
    }

    /**
     * Ids from both components of every non-empty stack are merged into the player's set. Only ids
     * still present in the registry count toward have, so a stored id the registry no longer lists
     * is kept but not counted. Saving and the progress message happen only when the set grew.
     */
    private static void checkEnchants(MinecraftServer s, class_3222 p) {
        if (SymelorAdvancements.has(p, "slaveholder")) return;
        // Creates an empty set for a player with no stored progress.
        Set<String> known = ENCH.computeIfAbsent(p.method_5667(), k -> new HashSet<>());
        int before = known.size();
        class_1661 inv = p.method_31548();
        for (int i = 0; i < inv.method_5439(); i++) {
            class_1799 st = inv.method_5438(i);
            if (st.method_7960()) continue;
            collect(st.method_58694(class_9334.field_49633), known);
            collect(st.method_58694(class_9334.field_49643), known);
        }
        class_2378<class_1887> reg = s.method_30611().method_30530(class_7924.field_41265);
        Set<class_2960> all = reg.method_10235();
        int total = all.size(), have = 0;
        for (class_2960 id : all) if (known.contains(id.toString())) have++;
        if (known.size() != before) {
            enchData.players.put(p.method_5667().toString(), new ArrayList<>(known));
            if (enchPath != null) Storage.write(enchPath, enchData);
            p.method_7353(class_2561.method_48322("symelor.enchants.progress",
                    "Зачарования: %s/%s", have, total), true);
        }
        // total > 0 keeps an empty registry from granting through 0 >= 0.
        if (total > 0 && have >= total) SymelorAdvancements.grant(p, "slaveholder");
    }

    /**
     * A null or method_57543 component adds nothing, and entries with no method_40230 key are
     * skipped.
     */
    private static void collect(class_9304 comp, Set<String> out) {
        if (comp == null || comp.method_57543()) return;
        for (class_6880<class_1887> e : comp.method_57534())
            e.method_40230().ifPresent(k -> out.add(k.method_29177().toString()));
    }

    /**
     * Counts every advancement except this one and those whose comp_1920().comp_1913() is empty.
     * It returns at the first one not yet method_740, and counted > 0 keeps an empty list from
     * granting.
     */
    private static void checkMulticollector(MinecraftServer s, class_3222 p) {
        if (SymelorAdvancements.has(p, "multicollector")) return;
        class_2960 self = class_2960.method_60655("symelor", "multicollector");
        int counted = 0;
        for (class_8779 a : s.method_3851().method_12893()) {
            if (a.comp_1919().equals(self)) continue;
            if (a.comp_1920().comp_1913().isEmpty()) continue;
            counted++;
            if (!p.method_14236().method_12882(a).method_740()) return;
        }
        if (counted > 0) SymelorAdvancements.grant(p, "multicollector");
    }

    /**
     * A missing file, or a file with null players, starts empty. Keys that are not valid UUIDs are
     * logged and left out of ENCH, but stay in enchData.players and are written again on the next
     * save.
     */
    private static void loadEnchants(MinecraftServer s) {
        enchPath = s.method_27050(class_5218.field_24188).resolve("symelor_enchants.json");
        EnchData d = Storage.read(enchPath, EnchData.class);
        enchData = d != null && d.players != null ? d : new EnchData();
        ENCH.clear();
        for (Map.Entry<String, List<String>> e : enchData.players.entrySet()) {
            try { ENCH.put(UUID.fromString(e.getKey()), new HashSet<>(e.getValue())); }
            catch (IllegalArgumentException ex) { LOG.warn("symelor_enchants.json: плохой UUID {}", e.getKey()); }
        }
    }
}
