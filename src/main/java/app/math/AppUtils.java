/*
 * Static helpers that share no state: reads of stored strings through AppSettings, StringBuilder
 * appends whose full content is returned or stored, a file-name suffix test, and int arrays from
 * IntArrays.
 */
package app.math;

import android.content.Context;

import cn.bririlia.animmaker.App;

import com.umeng.commonsdk.debug.UMLogUtils;

import java.io.File;

import app.brush10.AppSettings;

import app.ui.runtime.IntArrays;

import org.conscrypt.OpenSSLProvider;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class AppUtils {

    public static String buildText(App.Companion companion, String key, String fallback, int flags) {
        AppSettings.getInstance(companion.getApp());
        // Bit 2 of flags swaps the fallback for "": flags 2 or 3 pass "" as the default, while
        // flags 0 or 1 pass fallback.
        return AppSettings.getString(key, (flags & 2) != 0 ? "" : fallback);
    }

    /** The stored string under key, "" when none is stored. */
    public static String text(Context context, String key) {
        AppSettings.getInstance(context);
        return AppSettings.getString(key, "");
    }
    public static String appendUrl(String str, StringBuilder builder) {
        // The return value includes any text builder already held.
        builder.append(UMLogUtils.makeUrl(str));
        return builder.toString();
    }

    public static void putAppended(StringBuilder sb, String sData, String sDataIv, OpenSSLProvider instance, String key) {
        // The whole builder, prior content included, is stored under key.
        sb.append(sData);
        sb.append(sDataIv);
        instance.put(key, sb.toString());
    }

    public static boolean matchFileName(File file, String message, String other, boolean flag, int mask) {
        String name = file.getName();
        // This call's result is ignored. The return value comes from endsWith alone.
        Intrinsics.checkNotNullExpressionValue(name, message);
        // flag is endsWith's ignoreCase, so with true a name ending in ".PNG" matches ".png".
        return StringsKt.endsWith(name, other, flag);
    }

    public static int[] copyIntArray() {
        int[] allocate = IntArrays.allocate(2);
        // Returns a fresh copy of what IntArrays.allocate(2) gives, whereas createIntArray returns
        // its result directly.
        int[] copy = new int[allocate.length];
        System.arraycopy(allocate, 0, copy, 0, allocate.length);
        return copy;
    }

    public static int[] createIntArray() {
        return IntArrays.allocate(4);
    }
}
