package ui.binding;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bm.library.PhotoView;

public final class PhotoRowBinding {
    public final Object root;

    public final Object cover;

    public final Object thumb;

    public final Object photo;

    /**
     * Takes thumb third and photo fourth. The typed constructor below takes the PhotoView third
     * and stores the last ImageView as thumb.
     */
    public PhotoRowBinding(ViewGroup rootGroup,
                           LinearLayout layout,
                           ViewGroup thumbGroup,
                           ViewGroup photoGroup) {
        root = rootGroup;
        cover = layout;
        thumb = thumbGroup;
        photo = photoGroup;
    }

    public PhotoRowBinding(ConstraintLayout view,
                           ImageView imageView,
                           PhotoView photoView,
                           ImageView imageView2) {
        root = view;
        cover = imageView;
        photo = photoView;
        thumb = imageView2;
    }
}
