/*
 * Reads single metadata columns of a content URI through the ContentResolver and closes the cursor
 * afterwards. getType builds on queryString to report a document's MIME type, with directories
 * reported as null.
 */
package app.document;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

public class DocumentFileUtils {

    /**
     * Null is ignored, and checked exceptions from close are swallowed, but runtime exceptions
     * still propagate.
     */
    public static void closeQuietly(AutoCloseable autoCloseable) {
        if (autoCloseable != null) {
            try {
                autoCloseable.close();
            } catch (RuntimeException re) {
                throw re;
            } catch (Exception ignore) {
            }
        }
    }

    public static String queryString(Context context, Uri uri, String column, String defaultValue) {
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver
                    .query(uri, new String[]{column}, null, null, null);
            // Only column 0 of the first row is read, and no rows or a NULL value give null.
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getString(0);
            } else {
                return null;
            }
        } catch (Exception e) {
            // Any failure is logged and turns into null, including a null cursor from query, which
            // fails at moveToFirst.
            Log.w("DocumentFile", "Failed query: " + e);
            return null;
        } finally {
            closeQuietly((AutoCloseable) cursor);
        }
    }

    public static String getType(Context context, Uri uri) {
        String mimeType = queryString(context, uri, "mime_type", null);
        return "vnd.android.document/directory".equals(mimeType) ? null : mimeType;
    }
}
