package com.example.goods_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Replies reach the app on OkHttp threads, so tests run the main looper until a condition holds. */
public final class TestUtil {
    public static void await(BooleanSupplier condition) {
        // 200 rounds with a 50 ms sleep bound the wait at about 10 s. The condition is checked
        // right after each idle, so a result that is already posted is seen without sleeping.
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

    /** Posts a form to the stand-in server as HttpUtils does and returns the (successful) reply. */
    public static JSONObject post(String endpoint, String... fields) throws IOException {
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < fields.length; i += 2) {
            body.add(fields[i], fields[i + 1]);
        }
        Request request = new Request.Builder().url(System.getProperty("goods.url") + "/" + endpoint)
                .post(body.build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            JSONObject reply = JSON.parseObject(response.body().string());
            // resDesc is the failure message, so a refusal shows the server's text, and any
            // resCode other than 0000 fails the test.
            assertEquals(reply.getString("resDesc"), "0000", reply.getString("resCode"));
            return reply;
        }
    }

    /** Adds a product type of the seeded factory and returns its type_id. */
    public static String addType(String name) throws IOException {
        post("productTypeMaintain", "user_id", "1", "operation_type", "1", "type_name", name);
        JSONArray types = post("productTypeQuery", "user_id", "1").getJSONArray("detail");
        return types.getJSONObject(types.size() - 1).getString("type_id");
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs leave, which sends a request and closes its screen, while the server holds the reply;
     * returns what the reply's listener then threw on its OkHttp thread.
     */
    public static List<Throwable> crashesOfReplyAfter(Runnable leave) throws InterruptedException {
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // The default handler receives exceptions from threads that have no handler of their own,
        // such as the OkHttp threads. The handler that was there before is put back in finally,
        // even when await fails.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            int replies = ShadowLog.getLogsForTag("HttpUtils").size();
            // Holding the server's monitor keeps its synchronized handler from answering until
            // leave returns, so the reply always arrives after the screen has closed.
            synchronized (server.TestServer.get()) {
                leave.run();
            }
            await(() -> ShadowLog.getLogsForTag("HttpUtils").size() > replies);
            // The pause and idle give the listener time to finish, or throw, after its log entry
            // appears.
            Thread.sleep(300);
            idle();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        return crashes;
    }

    public static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
