/*
 * Handles two buttons on the background music preview screen, chosen by action. Action 0 asks for
 * confirmation through a two-button dialog. Any other action saves the chosen music path and its
 * start and end times in two places, the settings for the current project and the activity result,
 * then closes the screen.
 */
package app.ui.bgmusic;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.api.SettingsStore;
import app.dialog3.TwoButtonDialog;
import cn.bririlia.animmaker.R;
import cn.bririlia.animmaker.bean.PreviewBgMusicInfo;
import cn.bririlia.animmaker.page.edit.bg_music.PreviewBgMusicActivity;

import com.google.gson.Gson;

import kotlin.jvm.internal.Intrinsics;

public final /* synthetic */ class BgMusicActionListener implements View.OnClickListener {
    public final /* synthetic */ int action;
    public final PreviewBgMusicActivity activity;

    public /* synthetic */ BgMusicActionListener(PreviewBgMusicActivity previewBgMusicActivity, int action) {
        this.action = action;
        this.activity = previewBgMusicActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                PreviewBgMusicActivity activity = this.activity;
                int requestCode = PreviewBgMusicActivity.REQUEST_CODE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                String string = activity.getString(R.string.confirm_del);
                Intrinsics.checkNotNullExpressionValue(string, "this.getString(R.string.confirm_del)");
                String string2 = activity.getString(R.string.confirm_del_bg_music);
                Intrinsics.checkNotNullExpressionValue(string2, "this.getString(R.string.confirm_del_bg_music)");
                String string3 = activity.getString(R.string.btn_cancel);
                Intrinsics.checkNotNullExpressionValue(string3, "this.getString(R.string.btn_cancel)");
                String string4 = activity.getString(R.string.btn_confirm);
                Intrinsics.checkNotNullExpressionValue(string4, "this.getString(R.string.btn_confirm)");
                // This click only shows the dialog, under the tag new_confirm_dialog; nothing is
                // deleted here.
                TwoButtonDialog.newInstance(string, string2, string3, string4).show(activity.getSupportFragmentManager(), "new_confirm_dialog");
                return;
            }
            default: {
                PreviewBgMusicActivity activity = this.activity;
                int requestCode = PreviewBgMusicActivity.REQUEST_CODE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // The same info object feeds both the stored JSON and the returned extra, so both
                // describe the same path and range.
                PreviewBgMusicInfo info = new PreviewBgMusicInfo(activity.getMusicPath(), activity.getStartTime(), activity.getEndTime());
                SettingsStore companion = SettingsStore.Companion.getInstance();
                String projectId = activity.getProjectId();
                String json = new Gson().toJson(info);
                Intrinsics.checkNotNullExpressionValue(json, "Gson().toJson(previewBgMusicInfo)");
                // Stored as a Gson JSON string keyed by the project id, so a later read has to
                // parse it back into PreviewBgMusicInfo.
                companion.setBgMusicInfo(projectId, json);
                Intent intent = new Intent();
                // putExtra with an object compiles only for a Parcelable or Serializable value, so
                // the info is passed in that form under the key data.
                intent.putExtra("data", info);
                // The result is set before finish, so the caller receives RESULT_OK together with
                // the extra.
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
                return;
            }
        }
    }
}
