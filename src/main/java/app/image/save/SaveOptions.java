package app.image.save;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Where and how a cropped image is written.
 */
public class SaveOptions {
    public Uri outputUri;
    public Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
    public int quality = 90;
    public int maxWidth;
    public int maxHeight;

    public SaveOptions(Uri outputUri) {
        this.outputUri = outputUri;
    }
}
