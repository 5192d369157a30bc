package app.collection.callback;

import cn.bririlia.animmaker.App;

import app.brush10.AppSettings;

import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Intrinsics;

public final class CallbackUtils {
    
    /**
     * Appends to the caller's builder, which keeps the added name. The returned string includes
     * any text already in the builder.
     */
    public static String appendClassName(Object target, StringBuilder builder) {
        builder.append(Reflection.getOrCreateKotlinClass(target.getClass()).getSimpleName());
        return builder.toString();
    }
    
    /**
     * key is read with AppSettings.getString and its default ""; fallback and whenId are the
     * default-argument pair (null, 2) of that call. getInstance is called first with the app, and
     * its result is not kept.
     */
    public static boolean matchesStoredValue(App.Companion companion, String key, String fallback, int whenId, String expected) {
        AppSettings.getInstance(companion.getApp());
        return Intrinsics.areEqual(expected, AppSettings.getString(key, ""));
    }
}
