/*
 * Forwards debug messages to Log.d only while the constant isDebug flag is true, as it is here.
 */
package com.example.goods_android.utils;

import android.util.Log;

public class DebugUtils {

	private static final boolean isDebug = true;

	public static void d(String tag, String msg) {
		if (isDebug) {
			Log.d(tag, msg);
		}
	}

}
