package com.example.goods_android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import com.example.goods_android.activity.LoginActivity;
import com.example.goods_android.activity.TabActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import server.TestServer;

@RunWith(GoodsTestRunner.class)
public class SmokeTest {
    @Before public void server() { TestServer.get().reset(); }

    @Test public void login() throws Exception {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.login_user_name)).setText("13800000000");
        ((EditText) a.findViewById(R.id.login_user_pass)).setText("123456");
        ((CheckBox) a.findViewById(R.id.login_checkbox)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.login_login).performClick();
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle(); next = shadowOf(a).getNextStartedActivity(); }
        assertNotNull(next);
        assertEquals(TabActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", App.user.user_id);
        TabActivity t = Robolectric.buildActivity(TabActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        t.findViewById(R.id.rg_tab_query).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(t.findViewById(R.id.rg_tab_query).isEnabled());
    }
}
