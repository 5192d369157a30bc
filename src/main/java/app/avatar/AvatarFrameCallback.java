/*
 * Observes two LiveData streams for the avatar-frame upload screen, with kind choosing the
 * reaction. Kind 0 takes a String and passes it to the activity's showMessage. Any other kind
 * treats the value as a bare trigger and has Glide load the view model's first-frame path into the
 * binding's ivFrame view. The activity's binding must be set before a non-zero kind fires, or an
 * uninitialized-property exception is thrown.
 */
package app.avatar;

import android.graphics.drawable.Drawable;

import androidx.lifecycle.Observer;

import app.basevm.ProfileState;

import cn.bririlia.animmaker.page.edit.upload_avatar_frame.UploadAvatarFrameActivity;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import ui.binding.PanelBinding;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

public final class AvatarFrameCallback implements Observer {

    public final int kind;
    public final UploadAvatarFrameActivity activity;

    public AvatarFrameCallback(UploadAvatarFrameActivity activityAvatarFrame, int kind) {
        this.kind = kind;
        activity = activityAvatarFrame;
    }

    @Override
    public final void onChanged(Object o) {
        // Kind is fixed at construction, so each instance serves one stream; the value is cast to
        // String or Unit by kind, and a payload of another type throws ClassCastException.
        switch (kind) {
            case 0:
                ProfileState this$0 = activity;
                String it = (String) o;
                int MODE_DEFAULT = UploadAvatarFrameActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                // A null message fails here, before showMessage is reached.
                Intrinsics.checkNotNullExpressionValue(it, "it");
                this$0.showMessage(it);
                return;
            default:
                UploadAvatarFrameActivity this$02 = activity;
                // The Unit payload is only a signal; the image source is read from the view
                // model's firstFramePath, not from the payload.
                Unit it2 = (Unit) o;
                int MODE_DEFAULT2 = UploadAvatarFrameActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                RequestBuilder<Drawable> request = Glide.with(this$02).load(this$02.getViewModel().getFirstFramePath());
                PanelBinding binding = this$02.binding;
                // binding is read when the value arrives, not at construction, so only its state
                // at that moment matters.
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                request.into(binding.ivFrame);
                return;
        }
    }

}
