package com.example.goods_android;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Replies reach the app on OkHttp threads, so tests run the main looper until a condition holds. */
public final class TestUtil {
    public static void await(BooleanSupplier condition) {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not met within 10 s");
    }

    /** What a successful login leaves behind for the seeded factory account. */
    public static void loggedIn() {
        App.user.user_id = "1";
        App.user.mec_name = "示例工厂";
        App.user.user_type = "1";
    }
}
