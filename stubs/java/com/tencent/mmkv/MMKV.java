/*
 * Stand-in for Tencent MMKV (com.tencent:mmkv). The served AAR needs its native library, which does
 * not load under Robolectric on the JVM. This replacement keeps each MMKV id in its own Android
 * SharedPreferences file, so values survive a restart just as they do with MMKV. Only the members
 * that the app calls are here.
 */
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Each id is kept in a SharedPreferences file named after it, not in a memory-mapped file. The
 * process mode is ignored, so MULTI_PROCESS_MODE gives none of MMKV's cross-process syncing.
 */
public class MMKV implements SharedPreferences, SharedPreferences.Editor {
    public static final int SINGLE_PROCESS_MODE = 1;
    public static final int MULTI_PROCESS_MODE = 2;

    private static Context appContext;
    private static final Map<String, MMKV> OPEN = new HashMap<>();

    private final String fileName;

    private MMKV(String fileName) {
        this.fileName = fileName;
    }

    /** The file behind this id, looked up through the running application, else the context of the latest initialize(). */
    private SharedPreferences prefs() {
        Context context = appContext;
        try {
            Object running = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (running != null) context = (Context) running;
        } catch (ReflectiveOperationException ignored) {
            // no running application: the initialized one
        }
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static String initialize(Context context) {
        appContext = context.getApplicationContext();
        return appContext.getFilesDir().getAbsolutePath() + "/mmkv";
    }

    public static synchronized MMKV mmkvWithID(String mmapID, int mode) {
        if (appContext == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        MMKV kv = OPEN.get(mmapID);
        if (kv == null) {
            kv = new MMKV("mmkv_" + mmapID);
            OPEN.put(mmapID, kv);
        }
        return kv;
    }

    /**
     * The crypt key is ignored and values are stored unencrypted, unlike MMKV, which encrypts the
     * store when a key is given.
     */
    public static MMKV defaultMMKV(int mode, String cryptKey) {
        return mmkvWithID("mmkv.default", mode);
    }

    public boolean containsKey(String key) {
        return prefs().contains(key);
    }

    public boolean decodeBool(String key) {
        return prefs().getBoolean(key, false);
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    public float decodeFloat(String key, float defaultValue) {
        return prefs().getFloat(key, defaultValue);
    }

    public int decodeInt(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }

    public long decodeLong(String key, long defaultValue) {
        return prefs().getLong(key, defaultValue);
    }

    public String decodeString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public boolean encode(String key, boolean value) {
        return prefs().edit().putBoolean(key, value).commit();
    }

    public boolean encode(String key, float value) {
        return prefs().edit().putFloat(key, value).commit();
    }

    public boolean encode(String key, int value) {
        return prefs().edit().putInt(key, value).commit();
    }

    public boolean encode(String key, long value) {
        return prefs().edit().putLong(key, value).commit();
    }

    public boolean encode(String key, String value) {
        return prefs().edit().putString(key, value).commit();
    }

    /** Copies every entry of the given preferences into this store; returns how many were copied. */
    public int importFromSharedPreferences(SharedPreferences preferences) {
        Map<String, ?> all = preferences.getAll();
        SharedPreferences.Editor editor = prefs().edit();
        for (Map.Entry<String, ?> e : all.entrySet()) {
            Object v = e.getValue();
            if (v instanceof Boolean) editor.putBoolean(e.getKey(), (Boolean) v);
            else if (v instanceof Integer) editor.putInt(e.getKey(), (Integer) v);
            else if (v instanceof Long) editor.putLong(e.getKey(), (Long) v);
            else if (v instanceof Float) editor.putFloat(e.getKey(), (Float) v);
            else if (v instanceof String) editor.putString(e.getKey(), (String) v);
            else if (v instanceof Set) editor.putStringSet(e.getKey(), castSet(v));
        }
        editor.commit();
        return all.size();
    }

    @SuppressWarnings("unchecked")
    private static Set<String> castSet(Object v) {
        return (Set<String>) v;
    }

    // SharedPreferences
    @Override public Map<String, ?> getAll() { return prefs().getAll(); }
    @Override public String getString(String key, String defValue) { return prefs().getString(key, defValue); }
    @Override public Set<String> getStringSet(String key, Set<String> defValues) { return prefs().getStringSet(key, defValues); }
    @Override public int getInt(String key, int defValue) { return prefs().getInt(key, defValue); }
    @Override public long getLong(String key, long defValue) { return prefs().getLong(key, defValue); }
    @Override public float getFloat(String key, float defValue) { return prefs().getFloat(key, defValue); }
    @Override public boolean getBoolean(String key, boolean defValue) { return prefs().getBoolean(key, defValue); }
    @Override public boolean contains(String key) { return prefs().contains(key); }
    @Override public Editor edit() { return this; }
    /**
     * Listeners are registered on the backing preferences file, so they are told of changes,
     * unlike MMKV, which throws UnsupportedOperationException here.
     */
    @Override public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener l) { prefs().registerOnSharedPreferenceChangeListener(l); }
    @Override public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener l) { prefs().unregisterOnSharedPreferenceChangeListener(l); }

    // Editor: like MMKV, every put is written at once
    @Override public Editor putString(String key, String value) { encode(key, value); return this; }
    @Override public Editor putStringSet(String key, Set<String> values) { prefs().edit().putStringSet(key, values).commit(); return this; }
    @Override public Editor putInt(String key, int value) { encode(key, value); return this; }
    @Override public Editor putLong(String key, long value) { encode(key, value); return this; }
    @Override public Editor putFloat(String key, float value) { encode(key, value); return this; }
    @Override public Editor putBoolean(String key, boolean value) { encode(key, value); return this; }
    @Override public Editor remove(String key) { prefs().edit().remove(key).commit(); return this; }
    @Override public Editor clear() { prefs().edit().clear().commit(); return this; }
    @Override public boolean commit() { return true; }
    @Override public void apply() { }
}
