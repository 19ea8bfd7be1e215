package com.norlato.merchant;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.norlato.stub.Backend;

import java.util.function.BooleanSupplier;

/** Shared test support: the backend stand-in with its seed state, and waiting for the app's async work. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Starts the stand-in (once) with its seed state, and points the app at it. */
    public static Backend backend() {
        Backend b = Backend.start();
        try {
            b.store.reset();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return b;
    }

    /** Runs the main looper until the condition holds: HTTP callbacks and AsyncTask results arrive there. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("condition not met in time");
    }
}
