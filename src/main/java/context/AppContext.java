/*
 * Extends app.res.AppContext with two static fields: a Resources and a SharedPreferences.
 */
package context;

import android.content.SharedPreferences;
import android.content.res.Resources;

public class AppContext extends app.res.AppContext {
    public static Resources resources2;
    public static SharedPreferences preferences2;
}
