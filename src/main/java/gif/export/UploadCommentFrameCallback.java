package gif.export;

import android.graphics.drawable.Drawable;

import androidx.lifecycle.Observer;

import cn.bririlia.animmaker.page.edit.upload_comment_frame.UploadCommentFrameActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import ui.binding.PanelBinding;

/**
 * One observer class serves two LiveData sources. Type 0 expects a String title. Any other type
 * ignores the value and reloads the frame image from the view model's fileName.
 */
public final class UploadCommentFrameCallback implements Observer<Object> {

    // 0: title text, other: reload the frame image
    public final int type;
    public final UploadCommentFrameActivity activity;

    public UploadCommentFrameCallback(UploadCommentFrameActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object value) {
        switch (type) {
            case 0: {
                // A non-String value fails this cast. A null value passes it.
                activity.setTitle((String) value);
                return;
            }
            default: {
                // The Glide request is bound to the activity, so it follows the activity's
                // lifecycle.
                RequestBuilder<Drawable> builder = Glide.get(activity).getRequestManagerRetriever().get(activity)
                        .load(activity.getViewModel().getFileName());
                PanelBinding binding = activity.binding;
                builder.into(binding.ivFrame);
                return;
            }
        }
    }
}
