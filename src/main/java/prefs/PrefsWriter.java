package prefs;

import android.content.SharedPreferences;

/**
 * Chained preference writes: store a value under a key, then return a builder started with the
 * next key's prefix.
 */
public class PrefsWriter {

    public static StringBuilder putIntThenKey(SharedPreferences.Editor editor, String key, int value, String next) {
        editor.putInt(key, value);
        return new StringBuilder(next);
    }

    public static StringBuilder putIntNext(SharedPreferences.Editor editor, String key, int value, String next) {
        return putIntThenKey(editor, key, value, next);
    }

    public static StringBuilder putIntAndStartKey(SharedPreferences.Editor editor, String key, int value, String next) {
        return putIntThenKey(editor, key, value, next);
    }

    public static StringBuilder writeInt(SharedPreferences.Editor editor, String key, int value, String next) {
        return putIntThenKey(editor, key, value, next);
    }

    public static StringBuilder putFloatThenKey(SharedPreferences.Editor editor, String key, float value, String next) {
        editor.putFloat(key, value);
        return new StringBuilder(next);
    }

    public static StringBuilder putAndBegin(SharedPreferences.Editor editor, String key, float value, String next) {
        return putFloatThenKey(editor, key, value, next);
    }

    public static StringBuilder putBooleanThenKey(SharedPreferences.Editor editor, String key, boolean value, String next) {
        editor.putBoolean(key, value);
        return new StringBuilder(next);
    }
}
