/*
 * Single-method contract that turns a Uri into a database Cursor.
 */
package app.image;

import android.database.Cursor;
import android.net.Uri;

public interface UriQuery {
    Cursor query(Uri uri);
}
