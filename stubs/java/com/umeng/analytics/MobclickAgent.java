/*
 * Stand-in for Umeng analytics (com.umeng.umsdk:common). The served AAR is built for Android's
 * runtime and fails the JVM's bytecode verifier under Robolectric, and analytics is an outside
 * service that is not rebuilt: events are written to the log only.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    private MobclickAgent() {
    }

    public static void onEvent(Context context, String eventId) {
        Log.d(TAG, eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        Log.d(TAG, eventId + " " + label);
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> map) {
        Log.d(TAG, eventId + " " + map);
    }

    public static void onProfileSignIn(String provider, String id) {
        Log.d(TAG, "sign in " + provider + " " + id);
    }

    public static void onProfileSignOff() {
        Log.d(TAG, "sign off");
    }
}
