/*
 * Test harness shared by the Robolectric tests. A local HttpServer, started lazily, answers
 * /configure.json with whatever serve last set, and a semaphore releases one answer per
 * awaitReply, so a fetch finishes only when a test waits for it. start drives the splash-to-main
 * launch, and tap spaces clicks past the 500 ms double-tap guard.
 */
package com.zensarel;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * Does the host's part: serves stubs/gitee/configure.json as Gitee would, starts the app the way
 * Android starts it, and lets time pass.
 */
final class Host {
    /**
     * Read once at class load, relative to the working directory; a missing file fails class
     * initialisation for every test.
     */
    static final String CONFIGURE = read();
    private static HttpServer server;
    /**
     * volatile because the server thread reads body and status, and writes served, while the test
     * thread changes them.
     */
    private static volatile String body;
    private static volatile int status;
    private static volatile int served;
    /**
     * Starts with no permits, so every request blocks until awaitReply releases one.
     */
    private static final Semaphore answers = new Semaphore(0);

    private static String read() {
        try {
            return new String(Files.readAllBytes(Paths.get("stubs/gitee/configure.json")), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Serves this answer from now on, on localhost, and points configure.url at it. */
    static void serve(int code, String json) throws IOException {
        if (server == null) {
            // Port 0 takes any free port, which is read back when the property is set.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/configure.json", exchange -> {
                // Each fetch is held until the test lets it through, so its answer can't arrive
                // while the main looper is run by something else.
                try {
                    // After ten seconds the answer goes out anyway, so a test that never awaits
                    // does not hang the server thread.
                    answers.tryAcquire(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(status, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
                // Counted only after the body is written, which awaitReply uses to know the answer
                // is out.
                served++;
            });
            server.start();
            System.setProperty("configure.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/configure.json");
        }
        // The server and address persist across tests, so each call only swaps the next answer.
        status = code;
        body = json;
    }

    /** Launches SplashActivity, lets its 500 ms pass and follows it to MainActivity. */
    static MainActivity start() throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Runs the splash screen's delayed work so it starts its next activity.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // MainActivity fetches on setup, so start waits for that answer before returning.
        awaitReply();
        return main;
    }

    /** Lets the server answer the pending fetch, then hands its answer to the main thread. */
    static void awaitReply() throws InterruptedException {
        int before = served;
        answers.release();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Waits up to 400 × 25 ms = 10 s until the server has answered and the fetch thread has
        // posted to the main looper.
        for (int i = 0; i < 400 && (served == before || looper.isIdle()); i++) {
            Thread.sleep(25);
        }
        // Runs the posted runnable, which dismisses the dialog and delivers the config or the
        // failure toast.
        looper.idle();
    }

    /** A user's tap, after the double-tap interval has passed. */
    static void tap(View view) throws InterruptedException {
        // 600 ms exceeds the 500 ms interval, so the click is never dropped as a double tap.
        Thread.sleep(600);
        click(view);
    }

    static void click(View view) {
        view.performClick();
        // Gives posted main-thread work 100 ms of looper time to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
