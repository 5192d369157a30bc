/*
 * Loads a bitmap for a URI on a background thread through BitmapLoader.instance. On the main
 * thread it then hands the result to the callback registered for that URI. The callback is taken
 * out of bitmapLoader.listeners under bitmapLoader.lock, so each result goes to that callback at
 * most once. If no callback is waiting, the URI's cached file is deleted.
 */
package app.image.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import app.brush6.BrushFilters;
import app.image.cache.FileCleaner;

public class LoadBitmapTask extends AsyncTask<Void, Void, Exception> {
    public Context context;
    public Bitmap bitmap;
    public int maxWidth;
    public Uri uri;
    public int maxHeight;

    public LoadBitmapTask(Context context, Uri uri, int maxWidth, int maxHeight) {
        this.context = context;
        this.uri = uri;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    @Override
    public Exception doInBackground(Void... voids) {
        try {
            bitmap = BitmapLoader.instance.load(this.context, this.uri, this.maxWidth, this.maxHeight);

            // A null bitmap becomes an exception, so onPostExecute reports a failure rather than
            // handing a null bitmap to onSuccess.
            if (bitmap == null) {
                return new NullPointerException("Failed to load bitmap");
            }

            return null;

        } catch (Exception e) {
            return e;
        }
    }

    @Override
    public void onPostExecute(Exception exception) {
        BitmapLoader bitmapLoader = BitmapLoader.instance;
        Uri uri = this.uri;
        Bitmap bitmap = this.bitmap;
        BitmapLoader.LoadCallback callback;
        // The listeners map is guarded by this lock, so removing the entry here is atomic with
        // respect to code holding the same lock.
        synchronized (bitmapLoader.lock) {
            callback = bitmapLoader.listeners.remove(uri);
        }

        if (callback != null) {
            if (exception != null) {
                callback.onFailure(exception);
            } else {
                callback.onSuccess(uri, bitmap);
            }
            BrushFilters.logDebug("{%s} loading completed, listener got the result", uri.toString());
            return;
        }
        // With nobody to receive the result, the URI's cache file entry is removed and the file is
        // deleted.
        FileCleaner.delete(bitmapLoader.cacheFiles.remove(uri));
        BrushFilters.logDebug("{%s} loading completed, but there was no listeners", uri.toString());
    }
}
