/*
 * Holds one of several UI actions to run later. The constructor stores a target and a type code,
 * and run casts the target to the class that the code requires and performs that action. Codes 0
 * to 3 fit a share card to its container, invoke a Kotlin callback, invalidate a DrawView, or ask
 * a stroke for a redraw. Any other code calls a private DownloadHelper method. A target that does
 * not match its code fails with ClassCastException when run.
 */
package app.share3;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.api.FontManager;
import app.brush10.StrokePerformer;
import app.engine.BrushEngine;
import cn.bririlia.animmaker.view.DrawView;

import com.google.android.exoplayer2.offline.DownloadHelper;

import kotlin.jvm.internal.Intrinsics;

import ui.binding.ActivityUploadAvatarFrameBinding;

import kotlin.jvm.functions.Function0;

public final class ActionRunnable implements Runnable {
    /**
     * Chooses the action in run, so it must match the class of target.
     */
    public final int type;
    public final Object target;

    public ActionRunnable(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                ShareCardFragment shareCardFragment = (ShareCardFragment) this.target;
                int n = ShareCardFragment.defaultIndex;
                // A null target fails here, before any view is touched.
                Intrinsics.checkNotNullParameter(shareCardFragment, "this$0");
                ActivityUploadAvatarFrameBinding activityUploadAvatarFrameBinding = shareCardFragment.viewBinding;
                // viewBinding is a late-initialised property, and reading it before it is set
                // throws UninitializedPropertyAccessException. It is read and checked again before
                // each use.
                if (activityUploadAvatarFrameBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
                    throw null;
                }
                n = ((FrameLayout)activityUploadAvatarFrameBinding.container).getHeight();
                activityUploadAvatarFrameBinding = shareCardFragment.viewBinding;
                if (activityUploadAvatarFrameBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
                    throw null;
                }
                int n2 = ((ConstraintLayout)activityUploadAvatarFrameBinding.content).getHeight();
                // shrink the content so that it fits into the container's height
                if (n2 > n) {
                    activityUploadAvatarFrameBinding = shareCardFragment.viewBinding;
                    if (activityUploadAvatarFrameBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
                        throw null;
                    }
                    ViewGroup content = (ConstraintLayout)activityUploadAvatarFrameBinding.content;
                    // Shrinks toward its top middle, so the card starts at the container's top, centred.
                    content.setPivotX(content.getWidth() / 2f);
                    content.setPivotY(0f);
                    // Example: a container 800 high and content 1000 high give f = 0.8 on both
                    // axes, which keeps the aspect ratio. When the content already fits, its scale
                    // is left unchanged.
                    float f = (float)n * 1.0f / (float)n2;
                    content.setScaleX(f);
                    activityUploadAvatarFrameBinding = shareCardFragment.viewBinding;
                    if (activityUploadAvatarFrameBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
                        throw null;
                    }
                    ((ConstraintLayout)activityUploadAvatarFrameBinding.content).setScaleY(f);
                    return;
                }
                return;
            }
            case 1: {
                Function0 invalid = (Function0) this.target;
                FontManager instance = FontManager.INSTANCE;
                Intrinsics.checkNotNullParameter(invalid, "$tmp0");
                // Invokes the stored zero-argument callback and ignores its result.
                invalid.invoke();
                return;
            }
            case 2: {
                DrawView.postInvalidateView((DrawView) this.target);
                return;
            }
            case 3: {
                StrokePerformer strokePerformer = (StrokePerformer) this.target;
                // Redraws only while a stroke is active, no points have been added yet and the
                // engine's locked flag is set. Otherwise it does nothing.
                if (strokePerformer.strokeActive && !strokePerformer.pointsAdded && BrushEngine.locked) {
                    strokePerformer.scheduleRedraw(false);
                    return;
                }
                return;
            }
        }
        // Any type outside 0–3 ends up here, so the target must then be a DownloadHelper.
        // The body is the helper's own posted "prepared" callback (its callback's onPrepared), a
        // private lambda of DownloadHelper in ExoPlayer 2.19.1, so it is reached by reflection.
        try {
            // The lookup passes no parameter types, so the method must take no arguments.
            // setAccessible is needed because the method is private.
            java.lang.reflect.Method body = DownloadHelper.class.getDeclaredMethod("lambda$onMediaPrepared$4");
            body.setAccessible(true);
            body.invoke((DownloadHelper) this.target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
