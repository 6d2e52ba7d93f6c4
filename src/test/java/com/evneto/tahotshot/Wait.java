package com.evneto.tahotshot;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Runs the main looper until a condition holds, for work that ends on another thread (a server's
 * answer, a background task).
 */
public class Wait {
    public static void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting");
            }
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }
}
