/*
 * Exercises each custom advancement that SymelorServer grants. The mod is initialised once, and
 * each test starts a fresh class_1132 under a unique level name. A test adds players, provokes one
 * event (damage, an interaction, inventory contents or a border position), runs server ticks, and
 * then asks SymelorAdvancements.has. The server each test starts is stopped after it. Starting
 * again under the same level name reopens the same world, which the enchantment test uses to check
 * state saved across a restart.
 */
package dev.symelor.server;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1132;
import net.minecraft.class_1268;
import net.minecraft.class_1282;
import net.minecraft.class_1299;
import net.minecraft.class_1438;
import net.minecraft.class_1548;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1887;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_5218;
import net.minecraft.class_5321;
import net.minecraft.class_6880;
import net.minecraft.class_7260;
import net.minecraft.class_8111;
import net.minecraft.class_8110;
import net.minecraft.class_8779;
import net.minecraft.class_9304;
import net.minecraft.class_9334;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Each server job, driven through the stand-in server the way the game drives SymelorServer. */
class SymelorServerTest {
    /**
     * Resource key for the generic damage type, built from the damage_type registry name and the
     * generic entry. Tests use it wherever a death needs a cause other than the lightning-test
     * type.
     */
    private static final class_5321<class_8110> GENERIC = new class_5321<>(
            class_2960.method_60655("minecraft", "damage_type"), class_2960.method_60655("minecraft", "generic"));
    private class_1132 server;

    @BeforeAll static void init() { new SymelorServer().onInitialize(); }

    @AfterEach void stop() { server.stop(); }

    /**
     * Keeps the server in the field so the AfterEach hook can stop it.
     */
    private class_1132 start(String level) { server = new class_1132(level); server.start(); return server; }

    /**
     * System.nanoTime makes each level name distinct, so no test reads world data saved by
     * another.
     */
    private class_1132 start() { return start("world" + System.nanoTime()); }

    /**
     * Players join at height 64, at the given x and z.
     */
    private class_3222 player(String name, double x, double z) {
        return server.method_3760().join(new class_3222(server, server.world(), name).setPos(x, 64, z));
    }

    private void ticks(int n) { for (int i = 0; i < n; i++) server.tick(); }

    private static class_1799 stack(class_1661 inv, int slot, class_1799 st) { inv.set(slot, st); return st; }

    private class_9304 ench(String... ids) {
        Map<class_6880<class_1887>, Integer> m = new HashMap<>();
        for (String id : ids) m.put(server.enchantments().entry(class_2960.method_60655("minecraft", id)), 1);
        return new class_9304(m);
    }

    @Test void lightningDeathGrantsWrathOfThor() {
        start();
        class_3222 p = player("Thor", 0, 0);
        // Only the damage type used here earns wrath_of_thor. bakkushan stays ungranted because
        // the player is awake.
        p.damage(new class_1282(class_8111.field_42336, null), 100);
        assertTrue(SymelorAdvancements.has(p, "wrath_of_thor"));
        assertFalse(SymelorAdvancements.has(p, "bakkushan"));
    }

    @Test void deathWhileSleepingGrantsBakkushan() {
        start();
        class_3222 sleeper = player("Sleeper", 0, 0), awake = player("Awake", 5, 0);
        // Both players take the same generic damage, and only the one flagged as sleeping gets
        // bakkushan.
        sleeper.setSleeping(true);
        sleeper.damage(new class_1282(GENERIC, null), 100);
        awake.damage(new class_1282(GENERIC, null), 100);
        assertTrue(SymelorAdvancements.has(sleeper, "bakkushan"));
        assertFalse(SymelorAdvancements.has(awake, "bakkushan"));
    }

    @Test void wardenKilledByMobGrantsMortalRegimentWithin48Blocks() {
        start();
        // Near stands 40 blocks from the warden at the origin and Far stands 50, on either side of
        // the 48-block radius in the test's name.
        class_3222 near = player("Near", 40, 0), far = player("Far", 50, 0);
        class_7260 warden = server.world().spawn(new class_7260(class_1299.field_38095, server.world()).setPos(0, 64, 0));
        class_1548 creeper = server.world().spawn(new class_1548(class_1299.field_6046, server.world()));
        // The creeper is the entity on the damage source, so the warden dies to a mob. The grant
        // is only checked after one server tick.
        warden.damage(new class_1282(GENERIC, creeper), 1000);
        ticks(1);
        assertTrue(SymelorAdvancements.has(near, "mortal_regiment"));
        assertFalse(SymelorAdvancements.has(far, "mortal_regiment"));
    }

    @Test void standingByTheBorderGrantsManyWereHere() {
        start();
        // With this border, Edge at x 49.5 must count as standing by it after 20 ticks, and Middle
        // at the origin must not.
        server.world().method_8621().set(0, 0, 100);
        class_3222 edge = player("Edge", 49.5, 0), middle = player("Middle", 0, 0);
        ticks(20);
        assertTrue(SymelorAdvancements.has(edge, "many_were_here"));
        assertFalse(SymelorAdvancements.has(middle, "many_were_here"));
    }

    @Test void bowlOnMooshroomThenStewGrantsStrangeShepherd() {
        start();
        class_3222 p = player("Shepherd", 0, 0);
        class_1438 cow = server.world().spawn(new class_1438(class_1299.field_6143, server.world()));
        // The grant needs both steps in order: interact with the cow holding the first item, then
        // have the second item appear in slot 0, followed by one tick.
        p.setHand(class_1268.field_5808, new class_1799(class_1802.field_8428));
        p.interact(cow, class_1268.field_5808);
        stack(p.method_31548(), 0, new class_1799(class_1802.field_8766));
        ticks(1);
        assertTrue(SymelorAdvancements.has(p, "strange_shepherd"));
    }

    @Test void inventoryFullOfIronBlocksGrantsKummerspeck() {
        start();
        // Both players fill slots 0 to 35 and the second hand slot with the same item. Gap then
        // has slot 17 swapped for another item, so the grant needs every one of these slots to
        // match.
        class_3222 full = player("Full", 0, 0), gap = player("Gap", 0, 0);
        for (class_3222 p : new class_3222[] {full, gap}) {
            for (int i = 0; i < 36; i++) stack(p.method_31548(), i, new class_1799(class_1802.field_8773));
            p.setHand(class_1268.field_5810, new class_1799(class_1802.field_8773));
        }
        stack(gap.method_31548(), 17, new class_1799(class_1802.field_8162));
        // Twenty ticks give the periodic inventory check time to run.
        ticks(20);
        assertTrue(SymelorAdvancements.has(full, "kummerspeck"));
        assertFalse(SymelorAdvancements.has(gap, "kummerspeck"));
    }

    @Test void everyEnchantmentGrantsSlaveholderAcrossARestart() {
        start();
        // The level name is saved so the same world can be started again after stop.
        String level = server.method_27728().method_150();
        class_3222 p = player("Collector", 0, 0);
        stack(p.method_31548(), 0, new class_1799(class_1802.field_8477)).set(class_9334.field_49633, ench("sharpness"));
        // After seven ticks, the collected enchantments are in symelor_enchants.json inside the
        // world's save folder. Sharpness alone is not enough for slaveholder.
        ticks(7);
        assertTrue(Files.exists(server.method_27050(class_5218.field_24188).resolve("symelor_enchants.json")));
        assertFalse(SymelorAdvancements.has(p, "slaveholder"));
        server.stop();

        // After the restart, the player only carries unbreaking and mending. The grant therefore
        // also relies on sharpness being reloaded from the saved file.
        start(level);
        p = player("Collector", 0, 0);
        stack(p.method_31548(), 0, new class_1799(class_1802.field_8477)).set(class_9334.field_49633, ench("unbreaking"));
        // Mending is set through a different data component than slot 0 uses, so both components
        // are counted.
        stack(p.method_31548(), 1, new class_1799(class_1802.field_8477)).set(class_9334.field_49643, ench("mending"));
        ticks(7);
        assertTrue(SymelorAdvancements.has(p, "slaveholder"));
    }

    @Test void allOtherAdvancementsGrantMulticollector() {
        start();
        class_3222 p = player("Completionist", 0, 0);
        class_8779 lazy = null;
        // Every advancement except multicollector gets earned. root and egrotat are earned through
        // named criteria, the rest through SymelorAdvancements.grant, and lazy_survivor is held
        // back.
        for (class_8779 a : server.method_3851().method_12893()) {
            String path = a.comp_1919().method_12832();
            if (path.equals("lazy_survivor")) lazy = a;
            else if (path.equals("root")) p.method_14236().method_12878(a, "tick");
            else if (path.equals("egrotat")) p.method_14236().method_12878(a, "poisoned_by_pufferfish");
            else if (!path.equals("multicollector")) SymelorAdvancements.grant(p, path);
        }
        // With lazy_survivor still missing, multicollector must not be granted after 53 ticks.
        // Once its killed_dragon criterion is met, 100 more ticks grant it.
        ticks(53);
        assertFalse(SymelorAdvancements.has(p, "multicollector"));
        p.method_14236().method_12878(lazy, "killed_dragon");
        ticks(100);
        assertTrue(SymelorAdvancements.has(p, "multicollector"));
    }
}
