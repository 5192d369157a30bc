/*
 * Holds the photo preview screen's cover view and PhotoView under a FrameLayout root. inflate()
 * inflates the layout and passes it to bind(), which looks up cover then photo and throws naming
 * the first missing ID, so both entry points share one check.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.bm.library.PhotoView;

import cn.bririlia.animmaker.R;

/** Views of activity_photo_preview: the dark cover behind the picture and the zoomable photo. */
public final class PhotoPreviewBinding {
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final View cover;

    @NonNull
    public final PhotoView photo;

    public PhotoPreviewBinding(@NonNull FrameLayout rootView, @NonNull View cover, @NonNull PhotoView photo) {
        this.root = rootView;
        this.cover = cover;
        this.photo = photo;
    }

    @NonNull
    public static PhotoPreviewBinding inflate(@NonNull LayoutInflater inflater) {
        // Unlike the inflate methods that call findViewById directly, going through bind() makes a
        // missing view fail here at once.
        return bind(inflater.inflate(R.layout.activity_photo_preview, null, false));
    }

    @NonNull
    public static PhotoPreviewBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.cover;
            View cover = ViewBindings.findChildViewById(rootView, id);
            if (cover == null) {
                break missingId;
            }
            id = R.id.photo;
            PhotoView photo = ViewBindings.findChildViewById(rootView, id);
            if (photo == null) {
                break missingId;
            }
            // The FrameLayout cast throws ClassCastException if the layout's top element changes
            // type.
            return new PhotoPreviewBinding((FrameLayout) rootView, cover, photo);
        }
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}
