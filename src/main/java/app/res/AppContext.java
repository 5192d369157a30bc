package app.res;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;

/**
 * Resources and preferences stay null until something assigns them.
 */
public class AppContext {
    public static Resources resources;
    public static SharedPreferences preferences;

    static {
        // Created on class load; the handler itself is not kept.
        new Handler(Looper.getMainLooper());
    }
}
