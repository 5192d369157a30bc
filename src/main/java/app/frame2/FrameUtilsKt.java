/*
 * Holds separate static helpers with no shared state: one throws a formatted null-check exception,
 * and others build maps, show a toast, read a boolean setting, name a step and append to a
 * builder.
 */
package app.frame2;

import android.widget.Toast;

import cn.bririlia.animmaker.App;

import java.util.HashMap;

import app.brush10.AppSettings;

import app.ui.runtime.IntArrays;

public final class FrameUtilsKt {
    public static void throwError(int i) {
        // Codes 1 to 3 take the return-value message with two format arguments, and any other code
        // takes the parameter message with three. For example, code 5 gives an
        // IllegalArgumentException.
        String format = String.format((i == 1 || i == 2 || i == 3) ? "@NotNull method %s.%s must not return null" : "Argument for @NotNull parameter '%s' of %s.%s must not be null", ((i == 1 || i == 2 || i == 3) ? 2 : 3) != 2 ? new Object[]{"variance", "kotlin/reflect/jvm/internal/impl/types/checker/TypeCheckingProcedure$EnrichedProjectionKind", "fromVariance"} : new Object[]{"kotlin/reflect/jvm/internal/impl/types/checker/TypeCheckingProcedure$EnrichedProjectionKind", "fromVariance"});
        throw ((i == 1 || i == 2 || i == 3) ? new IllegalStateException(format) : new IllegalArgumentException(format));
    }

    public static int[] defaultIntArray() {
        return IntArrays.range(2);
    }

    public static final HashMap mapOfPairs(String k1, String v1, String k2, String v2) {
        HashMap map = new HashMap();
        map.put(k1, v1);
        map.put(k2, v2);
        return map;
    }

    /**
     * The values shift by one key: k1 gets firstValue, k2 gets v1, k3 gets v2 and k4 gets v3.
     */
    public static final void putIntEntries(int firstValue, HashMap map, String k1, int v1, String k2, int v2, String k3, int v3, String k4) {
        map.put(k1, firstValue);
        map.put(k2, v1);
        map.put(k3, v2);
        map.put(k4, v3);
    }

    public static void showToast(App.Companion app, int toast, int duration) {
        Toast.makeText(app.getApp(), toast, duration).show();
    }

    public static boolean readBooleanPref(App.Companion app, String key, boolean defaultValue) {
        // getInstance runs with the app context before the static read, and its return value is
        // not kept.
        AppSettings.getInstance(app.getApp());
        return AppSettings.getBoolean(key, defaultValue);
    }

    public static String stepName(int step) {
        // Any step other than 1, 2 or 3 returns the four-letter text "null", not a null reference.
        return step == 1 ? "INITIALIZE" : step == 2 ? "SWITCH_TO_SOURCE_SERVICE" : step == 3 ? "DECODE_DATA" : "null";
    }

    public static final String appendAndGet(StringBuilder append, String arg1, char c) {
        append.append(arg1);
        append.append(c);
        // The builder is changed in place, and the whole of its contents is returned, not just the
        // appended part.
        return append.toString();
    }
}
