/*
 * Handles long presses for the edit screen and the detail screen, and the action number chooses
 * the behaviour. Action 0 opens the quick bucket dialog, with a BucketCheckAction run when it is
 * dismissed. Action 1 opens the pen type dialog. Any other action opens a photo preview screen for
 * the detail item's URL.
 */
package editor.ui;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import cn.bririlia.animmaker.page.edit.EditActivity;
import cn.bririlia.animmaker.page.brivovan_detail.BrivovanDetailActivity;
import cn.bririlia.animmaker.page.photopreview.PhotoPreviewActivity;

import app.api.response.BrivovanListsResp;
import app.dialog4.QuickBucketDialog;
import kotlin.jvm.internal.Intrinsics;

/**
 * Long-click handler shared by edit and detail screens; {@code action} selects the view served.
 */
public final class EditLongClickListener implements View.OnLongClickListener {
    /**
     * For actions 0 and 1 this must be an EditActivity. For any other action it must be a
     * BrivovanDetailActivity, or the cast fails.
     */
    public final int action;
    public final Object target;

    public EditLongClickListener(AppCompatActivity appCompatActivity, int action) {
        this.action = action;
        this.target = appCompatActivity;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (this.action) {
            case 0:
                final EditActivity editActivity = (EditActivity) this.target;
                final int action = EditActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(editActivity, "this$0");
                QuickBucketDialog quickBucketDialog = new QuickBucketDialog();
                // The dismiss callback is attached before show, so it is already in place when the
                // dialog closes.
                quickBucketDialog.setOnDismissCallback(new BucketCheckAction(editActivity));
                quickBucketDialog.show(editActivity.getSupportFragmentManager(), "bucket_mode_dialog");
                return true;
            case 1:
                final EditActivity editActivity2 = (EditActivity) this.target;
                final int action2 = EditActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(editActivity2, "this$0");
                editActivity2.showPenTypeDialog();
                // Returning false reports this long press as not consumed, unlike the other two
                // branches.
                return false;
            default:
                final BrivovanDetailActivity brivovanDetailActivity = (BrivovanDetailActivity) this.target;
                final int action3 = BrivovanDetailActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(brivovanDetailActivity, "this$0");
                BrivovanListsResp.Brivovan brivovan = brivovanDetailActivity.data;
                // The detail item's data must be loaded by this point. If it is null, an
                // UninitializedPropertyAccessException naming mData is raised, and the throw after
                // it is never reached.
                if (brivovan != null) {
                    String url = brivovan.getUrl();
                    Intrinsics.checkNotNullParameter(url, "url");
                    Intent intent = new Intent(brivovanDetailActivity, PhotoPreviewActivity.class);
                    // The URL is passed on unchanged under the extra key preview_url.
                    intent.putExtra("preview_url", url);
                    brivovanDetailActivity.startActivity(intent);
                    return true;
                }
                Intrinsics.throwUninitializedPropertyAccessException("mData");
                throw null;
        }
    }
}
