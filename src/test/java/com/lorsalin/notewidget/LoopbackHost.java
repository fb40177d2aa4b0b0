package com.lorsalin.notewidget;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

/** A loopback HTTP host for the tests: serves set bodies by path and records what was asked. */
public final class LoopbackHost {

    // what crashed on the main looper while the tests waited (Robolectric only prints it)
    private static volatile Throwable crash;

    static {
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash = e);
    }

    private static void idle() {
        ShadowLooper.idleMainLooper();
        Throwable e = crash;
        crash = null;
        if (e != null) throw new AssertionError("the app crashed", e);
    }

    public final List<String> requested = new ArrayList<>();
    private final Map<String, byte[]> bodies = new ConcurrentHashMap<>();
    private final HttpServer server;

    public LoopbackHost() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            synchronized (requested) {
                requested.add(path);
            }
            byte[] body = null;
            for (Map.Entry<String, byte[]> e : bodies.entrySet()) {
                if (path.startsWith(e.getKey())) body = e.getValue();
            }
            if (body == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
    }

    public void serve(String path, String body) {
        serve(path, body.getBytes(StandardCharsets.UTF_8));
    }

    public void serve(String path, byte[] body) {
        bodies.put(path, body);
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void stop() {
        server.stop(0);
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    public static void await(BooleanSupplier condition) {
        for (int i = 0; i < 400; i++) {
            idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }

    /** Lets background work that nothing can be waited on for finish (about half a second). */
    public static void settle() {
        for (int i = 0; i < 20; i++) {
            idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
