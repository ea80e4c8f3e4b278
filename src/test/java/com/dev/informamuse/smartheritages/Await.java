/*
 * Polls a condition on the test thread, running posted main-looper work between checks, and fails
 * after 20 seconds.
 */
package com.dev.informamuse.smartheritages;

import static org.junit.Assert.fail;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

/** Runs the main looper until the app's background work (AsyncTask, network) makes the condition true. */
public final class Await {

    private Await() {
    }

    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not reached in time");
            }
            ShadowLooper.idleMainLooper();
            try {
                // The short sleep gives background threads time to progress between idles.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // A last idle runs work posted while the condition became true.
        ShadowLooper.idleMainLooper();
    }
}
