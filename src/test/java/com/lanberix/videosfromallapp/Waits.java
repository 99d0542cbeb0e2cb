package com.lanberix.videosfromallapp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/**
 * Runs the main looper until a condition holds, while the app's background threads (HTTP, file
 * copies) go on.
 */
public final class Waits {
    private Waits() {
    }

    public static void until(String what, BooleanSupplier condition) {
        // Gives up after 15 seconds.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // Runs the tasks that background threads have posted to the main thread, so their
            // results reach the screens.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // Polls every 50 ms, leaving the background threads time to work.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag and returns without checking the condition or failing.
                Thread.currentThread().interrupt();
                return;
            }
        }
        fail("timed out waiting for " + what);
    }

    // Runs the main looper for a while, for checks that something does not happen.
    public static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
