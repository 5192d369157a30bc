/*
 * Saves the cropped image in the background. It reloads the image from the URI within the options'
 * size limits and cuts the crop region with cropHelper. It then runs the filter and compresses the
 * result to options.outputUri in the chosen format and quality. On the main thread it broadcasts
 * ACTION_CROP_COMPLETED with either the output URI or the exception, which CropResultReceiver
 * turns into the activity result.
 */
package app.image.crop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.OutputStream;

import app.image.filter.ImageFilter;
import app.image.save.SaveOptions;

public class SaveCroppedImageTask extends AsyncTask<Void, Void, Exception> {
    public ImageFilter filter;
    public CropBitmapHelper cropHelper;
    public Context context;
    public Uri uri;
    public SaveOptions options;

    public SaveCroppedImageTask(Context context, CropBitmapHelper cropBitmapHelper, ImageFilter imageFilter, Uri uri, SaveOptions saveOptions) {
        this.context = context;
        this.cropHelper = cropBitmapHelper;
        this.filter = imageFilter;
        this.uri = uri;
        this.options = saveOptions;
    }

    @Override
    public Exception doInBackground(Void... voids) {
        OutputStream outputStream = null;
        IOException error;
        try {
            // The image is loaded fresh at the save limits. Its size can differ from the one
            // shown, which is why crop scales the rectangle to this bitmap.
            Bitmap bitmap = BitmapLoader.instance.load(this.context, this.uri, this.options.maxWidth, this.options.maxHeight);
            if (bitmap == null) {
                return new NullPointerException("Failed to load bitmap");
            }
            Bitmap cropped = this.cropHelper.crop(bitmap);
            Bitmap filtered = this.filter.process(cropped);
            outputStream = this.context.getContentResolver().openOutputStream(this.options.outputUri);
            // compress returning false becomes an IOException.
            Exception failure = filtered.compress(this.options.format, this.options.quality, outputStream)
                    ? null : new IOException("Failed to compress bitmap");
            if (outputStream != null) {
                try {
                    // A failure to close the stream is reported as an error.
                    outputStream.close();
                } catch (Exception e) {
                    // A compression failure is kept in preference to a later close failure.
                    if (failure == null) {
                        failure = e;
                    }
                }
            }
            // The loaded and filtered bitmaps are recycled once their pixels have been written.
            bitmap.recycle();
            filtered.recycle();
            return failure;
        } catch (IOException e) {
            error = e;
            return error;
        }
    }

    @Override
    public void onPostExecute(Exception exception) {
        // A null result means the file was written and closed without error.
        if (exception == null) {
            Intent intent = new Intent(CropResultReceiver.ACTION_CROP_COMPLETED);
            intent.putExtra(CropResultReceiver.EXTRA_IMAGE_URI, this.options.outputUri);
            this.context.sendBroadcast(intent);
        } else {
            Intent intent = new Intent(CropResultReceiver.ACTION_CROP_COMPLETED);
            // Throwable is Serializable, so the exception travels in the intent, and the receiver
            // reads it back with getSerializable.
            intent.putExtra(CropResultReceiver.EXTRA_ERROR, exception);
            this.context.sendBroadcast(intent);
        }
    }
}
