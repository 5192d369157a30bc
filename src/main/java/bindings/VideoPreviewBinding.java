/*
 * Holds the three views of the video preview screen, a root with an image view and a video view,
 * each set once from the constructor argument of the same name.
 */
package bindings;

import android.widget.ImageView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

/** Views of the VideoPreviewActivity layout. */
public final class VideoPreviewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final VideoView videoView;

    public VideoPreviewBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ImageView imageView,
            @NonNull VideoView videoView) {
        this.root = rootView;
        this.imageView = imageView;
        this.videoView = videoView;
    }
}
