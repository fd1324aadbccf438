package dev.symelor.access;

import com.google.gson.JsonObject;

import dev.symelor.storage.Storage;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Duration;
import java.util.HexFormat;

import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Activation gate: the client is usable only after the activation server has answered "ok" to a
 * token for this machine. A saved token is checked with the server again at every start.
 */
public final class TokenGate {
    private static final Logger LOG = LoggerFactory.getLogger("symelor");
    private static final String DEFAULT_URL = "https://activation.symelor.example/activate";
    private static final Duration TIMEOUT = Duration.ofSeconds(5);

    private static final class Data { String token; }

    private static volatile boolean activated;

    private TokenGate() {}

    public static boolean isActivated() { return activated; }

    /**
     * Sends the token to the activation server. Returns its answer ("ok", "used", anything else for
     * a bad token) or "offline" when the server cannot be reached.
     */
    public static String activate(String token) {
        String result = ask(token);
        if ("ok".equals(result)) {
            activated = true;
            Data d = new Data();
            d.token = token;
            Storage.write(path(), d);
        }
        return result;
    }

    /** Checks a saved token with the server, off the render thread. */
    public static void checkSavedToken() {
        Data d = Storage.read(path(), Data.class);
        if (d == null || d.token == null) return;
        Thread t = new Thread(() -> {
            if ("ok".equals(ask(d.token))) activated = true;
        }, "symelor-activation");
        t.setDaemon(true);
        t.start();
    }

    private static String ask(String token) {
        JsonObject body = new JsonObject();
        body.addProperty("token", token);
        body.addProperty("machine", machineId());
        try {
            HttpClient http = HttpClient.newBuilder().connectTimeout(TIMEOUT).build();
            HttpRequest req = HttpRequest.newBuilder(URI.create(System.getProperty("symelor.activation.url", DEFAULT_URL)))
                    .timeout(TIMEOUT)
                    .header("Content-Type", "application/json")
                    .POST(HttpRequest.BodyPublishers.ofString(body.toString(), StandardCharsets.UTF_8))
                    .build();
            return http.send(req, HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8)).body().trim();
        } catch (IOException | RuntimeException e) {
            LOG.warn("Сервер активации недоступен ({})", e.toString());
            return "offline";
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return "offline";
        }
    }

    /** A stable id of this machine, derived from the user and host names. */
    private static String machineId() {
        String host;
        try {
            host = InetAddress.getLocalHost().getHostName();
        } catch (IOException e) {
            host = "unknown";
        }
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256")
                    .digest((System.getProperty("user.name") + "@" + host).getBytes(StandardCharsets.UTF_8));
            return HexFormat.of().formatHex(hash, 0, 16);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Path path() {
        return FabricLoader.getInstance().getConfigDir().resolve("symelor").resolve("activation.json");
    }
}
