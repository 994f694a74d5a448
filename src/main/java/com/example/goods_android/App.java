/*
 * Holds one static User for the whole process; it starts with all fields null and outlives every
 * activity.
 */
package com.example.goods_android;

import android.app.Application;

/**
 * The application. Holds the logged-in user, filled by LoginViewModel after a successful login.
 */
public class App extends Application {

    public static User user = new User();

    public static class User {
        public String user_id;
        public String mec_name;
        public String user_type;
    }
}
