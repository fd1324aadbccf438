// Stand-in for Minecraft's MinecraftClient (class_310): the client's parts, setScreen, and plainly named
// stand-in methods that play the game loop's part (tick, render, input, world join/leave, start/close).
package net.minecraft;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.Optional;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.impl.client.rendering.hud.HudElementRegistryImpl;

public class class_310 implements Executor {
    private static class_310 instance;

    public final class_327 field_1772 = new class_327();
    public class_437 field_1755;
    public class_746 field_1724;
    public class_638 field_1687;
    public final class_315 field_1690 = new class_315();
    public class_239 field_1765;
    public final class_757 field_1773 = new class_757();

    private volatile long lastTickNanos = System.nanoTime();
    private final class_1041 window = new class_1041();
    private final class_276 framebuffer = new class_276(window.method_4489(), window.method_4506());
    private final class_1144 soundManager = new class_1144();
    private final class_1060 textureManager = new class_1060();
    private final class_3300 resourceManager = id -> Optional.ofNullable(class_310.class.getClassLoader()
            .getResource("assets/" + id.namespace + "/" + id.method_12832())).map(class_3298::new);
    private final class_9779 tickCounter = ignoreFreeze -> Math.min(1f, (System.nanoTime() - lastTickNanos) / 5e7f);
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private class_634 networkHandler;
    private class_642 serverEntry;
    private class_1132 server;
    private volatile boolean running = true;
    private int mouseX;
    private int mouseY;
    private int fps;
    private int framesThisSecond;
    private long secondStart = System.nanoTime();

    public class_310() {
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public void method_1507(class_437 screen) {
        if (field_1755 != null) field_1755.method_25432();
        if (screen == null && field_1687 == null) screen = new class_442();
        field_1755 = screen;
        if (screen != null) screen.init(window.method_4486(), window.method_4502());
    }

    public class_1144 method_1483() {
        return soundManager;
    }

    public class_3300 method_1478() {
        return resourceManager;
    }

    public class_1041 method_22683() {
        return window;
    }

    public class_1060 method_1531() {
        return textureManager;
    }

    /** Frames rendered in the last full second. */
    public int method_47599() {
        return fps;
    }

    public class_634 method_1562() {
        return networkHandler;
    }

    /** Stand-in only: the joined world's reducedDebugInfo game rule (off unless a test turns it on). */
    public boolean reducedDebugInfo;

    public boolean method_1555() {
        return reducedDebugInfo;
    }

    public class_9779 method_61966() {
        return tickCounter;
    }

    public boolean method_1542() {
        return server != null;
    }

    public class_1132 method_1576() {
        return server;
    }

    public class_642 method_1558() {
        return serverEntry;
    }

    public boolean method_29043() {
        return true;
    }

    /** Asks the game loop to stop; the loop's owner sees it through {@link #isRunning()}. */
    public void method_1592() {
        running = false;
    }

    public class_276 method_1522() {
        return framebuffer;
    }

    /** Runs the task on the client thread, on the next {@link #tick()}. */
    @Override
    public void execute(Runnable task) {
        tasks.add(task);
    }

    // ---- stand-in only: the game loop ----

    /** Whether method_1592 (scheduleStop) has not been called. */
    public boolean isRunning() {
        return running;
    }

    /** Fires CLIENT_STARTED, as the game does once it has started. */
    public void start() {
        ClientLifecycleEvents.CLIENT_STARTED.invoker().onClientStarted(this);
    }

    /** Fires CLIENT_STOPPING, as the game does when it stops. */
    public void close() {
        running = false;
        ClientLifecycleEvents.CLIENT_STOPPING.invoker().onClientStopping(this);
    }

    /** One client tick: queued tasks, the screen's tick, then END_CLIENT_TICK. */
    public void tick() {
        lastTickNanos = System.nanoTime();
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        if (field_1755 != null) field_1755.method_25393();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    /** One frame: clear, the HUD elements while a world is loaded, then the current screen. */
    public void render() {
        synchronized (framebuffer.image) {
            Graphics2D g = framebuffer.image.createGraphics();
            g.setColor(Color.BLACK);
            g.fillRect(0, 0, framebuffer.image.getWidth(), framebuffer.image.getHeight());
            g.dispose();
            float delta = tickCounter.method_60637(false);
            if (field_1687 != null && field_1724 != null) {
                field_1773.method_19418().method_19321(field_1687, field_1724, false, false, delta);
                HudElementRegistryImpl.render(new class_332(this), tickCounter);
            }
            if (field_1755 != null) field_1755.method_47413(new class_332(this), mouseX, mouseY, delta);
        }
        framesThisSecond++;
        long now = System.nanoTime();
        if (now - secondStart >= 1_000_000_000L) {
            fps = framesThisSecond;
            framesThisSecond = 0;
            secondStart = now;
        }
    }

    /** A key press: held in the window's key set; to the screen if one is open, else to the key bindings. */
    public void keyPress(int key, int modifiers) {
        window.pressedKeys.add(key);
        if (field_1755 != null) field_1755.method_25404(new class_11908(key, 0, modifiers));
        else class_304.onKeyPressed(key);
    }

    public void keyRelease(int key, int modifiers) {
        window.pressedKeys.remove(key);
    }

    public void charTyped(int codepoint) {
        if (field_1755 != null) field_1755.method_25400(new class_11905(codepoint, 0));
    }

    public void mouseClick(double x, double y, int button) {
        moveMouse(x, y);
        if (field_1755 != null) field_1755.method_25402(new class_11909(x, y, new class_11910(button, 0)), false);
    }

    public void mouseRelease(double x, double y, int button) {
        moveMouse(x, y);
        if (field_1755 != null) field_1755.method_25406(new class_11909(x, y, new class_11910(button, 0)));
    }

    public void mouseDrag(double x, double y, int button, double dx, double dy) {
        moveMouse(x, y);
        if (field_1755 != null) field_1755.method_25403(new class_11909(x, y, new class_11910(button, 0)), dx, dy);
    }

    public void mouseScroll(double x, double y, double horizontal, double vertical) {
        moveMouse(x, y);
        if (field_1755 != null) field_1755.method_25401(x, y, horizontal, vertical);
    }

    private void moveMouse(double x, double y) {
        mouseX = (int) x;
        mouseY = (int) y;
    }

    /** Joins a singleplayer world hosted by the integrated server. */
    public void joinWorld(class_638 world, class_746 player, class_1132 server) {
        this.server = server;
        join(world, player, 0);
    }

    /** Joins a multiplayer server at the address, with the given ping. */
    public void joinServer(class_638 world, class_746 player, String address, int latency) {
        serverEntry = new class_642(address);
        join(world, player, latency);
    }

    private void join(class_638 world, class_746 player, int latency) {
        field_1687 = world;
        field_1724 = player;
        networkHandler = new class_634();
        networkHandler.playerList.put(player.method_5667(), new class_640(latency));
        ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(networkHandler, new net.fabricmc.fabric.api.networking.v1.PacketSender() {
        }, this);
    }

    /** Leaves the world: DISCONNECT, everything of the world cleared, then the title screen. */
    public void leaveWorld() {
        if (networkHandler != null) ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(networkHandler, this);
        field_1687 = null;
        field_1724 = null;
        field_1765 = null;
        networkHandler = null;
        serverEntry = null;
        server = null;
        method_1507(null);
    }
}
