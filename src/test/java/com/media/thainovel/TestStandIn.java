package com.media.thainovel;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.media.thainovel.utils.PropertiesUtil;

import java.net.URI;
import java.util.function.BooleanSupplier;

import standin.StandIn;

/** Starts the stand-in servers on the port the tests' api.properties names, and waits for the app's calls. */
public final class TestStandIn {
    private TestStandIn() {
    }

    public static void start() {
        try {
            StandIn.start(URI.create(PropertiesUtil.getApiBaseUrl()).getPort());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds (network calls answer on other threads), 10 s at most. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
