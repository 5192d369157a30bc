/*
 * Serves two roles. As a PathStroker render callback, it clears the ShapeView's rendering flag and
 * posts a bitmap update to the view. As an Rx consumer it handles a set-top response (type 0) or
 * another request's response (any other type) on a CommentViewModel. The target is cast according
 * to which path is taken.
 */
package app.comment;

import android.graphics.Bitmap;
import android.graphics.Rect;

import app.api.response.BaseResponse;
import app.basevm.UiState;
import app.render.ShapeBitmapUpdater;
import cn.bririlia.animmaker.view.ShapeView;
import kotlin.jvm.internal.Intrinsics;
import app.brush10.PathStroker;
import io.reactivex.rxjava3.functions.Consumer;

public final class ShapeCallback implements Consumer, PathStroker.RenderCallback {

    // selects which callback behaviour applies
    public final int type;

    public final Object target;

    /**
     * Render id passed on to ShapeBitmapUpdater on the render path, or the comment list id passed
     * to loadComments on the consumer path.
     */
    public final long id;

    public ShapeCallback(Object obj, long j, int i) {
        this.type = i;
        this.target = obj;
        this.id = j;
    }

    @Override // app.brush10.PathStroker.RenderCallback
    public void onResult(Bitmap bitmap, Rect rect) {
        ShapeView shapeView = (ShapeView) this.target;
        long j = this.id;
        int i = ShapeView.FLAG_NONE;
        Intrinsics.checkNotNullParameter(shapeView, "this$0");
        // Cleared before the post, so isRendering already reads false while the bitmap update is
        // still queued.
        shapeView.isRendering.set(false);
        // View.post queues the ShapeBitmapUpdater on the view's message queue instead of applying
        // the bitmap inside this callback.
        shapeView.post(new ShapeBitmapUpdater(shapeView, bitmap, j, rect));
    }

    @Override
    public void accept(Object obj) {
        int i = this.type;
        switch (i) {
            case 0:
                CommentViewModel commentViewModel = (CommentViewModel) this.target;
                long j = this.id;
                BaseResponse baseResponse = (BaseResponse) obj;
                Intrinsics.checkNotNullParameter(commentViewModel, "this$0");
                if (baseResponse.isSuccess()) {
                    commentViewModel.loadComments(j, true);
                    commentViewModel.getSetTopState().setValue(new UiState(2, null));
                    return;
                }
                commentViewModel.getSetTopState().setValue(new UiState(3, null));
                return;
            default:
                CommentViewModel commentViewModel2 = (CommentViewModel) this.target;
                long j2 = this.id;
                BaseResponse baseResponse2 = (BaseResponse) obj;
                Intrinsics.checkNotNullParameter(commentViewModel2, "this$0");
                if (baseResponse2.isSuccess()) {
                    // Here the state is set before the reload starts, which is the reverse of the
                    // order used in type 0.
                    commentViewModel2.getLoadingState().setValue(new UiState(2, null));
                    commentViewModel2.loadComments(j2, true);
                    return;
                }
                // On failure the server's message is kept as the value of the state-3 UiState.
                commentViewModel2.getLoadingState().setValue(new UiState(3, baseResponse2.getMsg()));
                return;
        }
    }
}
