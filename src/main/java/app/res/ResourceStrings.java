/*
 * Returns the string for a resource id, or an empty string when resources is unset, the id is 0,
 * or the lookup fails.
 */
package app.res;

import android.content.res.Resources;

public class ResourceStrings {
  public static Resources resources;

  public static String getStringOrEmpty(int resId) {
    Resources resources1 = resources;
    if (resources1 != null) {
      if (resId != 0) {
        try {
          return resources1.getString(resId);
        } catch (Resources.NotFoundException ignored) {
        }
      }
    }
    return "";
  }
}
