/*
 * Handles a pick from a list of bundled sound effects, where the chosen index selects both the
 * asset file name and the display name. On first use the effect's WAV is copied from assets into
 * an sfx folder under the app's files directory. Its duration is then measured, and it is applied
 * as background music covering its full length. Any failure is caught and discarded.
 */
package app.ui.bgmusic;

import android.content.DialogInterface;
import android.widget.Toast;

import app.util.MathUtils;
import cn.bririlia.animmaker.page.edit.bg_music.PreviewBgMusicActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ResultKt;
import kotlin.io.CloseableKt;
import kotlin.io.ByteStreamsKt;


public final /* synthetic */ class SoundEffectPickListener implements DialogInterface.OnClickListener {
    public final PreviewBgMusicActivity activity;
    public final String[] files;
    public final String[] names;

    public /* synthetic */ SoundEffectPickListener(PreviewBgMusicActivity previewBgMusicActivity, String[] files, String[] names) {
        this.activity = previewBgMusicActivity;
        this.files = files;
        this.names = names;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        PreviewBgMusicActivity activity = this.activity;
        String[] files = this.files;
        String[] names = this.names;
        int requestCode = PreviewBgMusicActivity.REQUEST_CODE;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(files, "$files");
        Intrinsics.checkNotNullParameter(names, "$names");
        try {
            // files and names must share one order and hold at least i+1 entries, because the
            // index comes straight from the dialog.
            File out = new File(activity.getFilesDir(), "sfx/" + files[i] + ".wav");
            File parent = out.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            // Copy the bundled effect out of the assets once.
            if (!out.exists()) {
                InputStream input = activity.getAssets().open("sfx/" + files[i] + ".wav");
                try {
                    FileOutputStream output = new FileOutputStream(out);
                    try {
                        Intrinsics.checkNotNullExpressionValue(input, "input");
                        ByteStreamsKt.copyTo(input, output, 8192);
                    } catch (Throwable e) {
                        CloseableKt.closeFinally(output, e);
                        // A partly written file is deleted after a failed copy, so the exists
                        // check will not reuse it on the next pick.
                        out.delete();
                        throw e;
                    }
                    CloseableKt.closeFinally(output, null);
                } catch (Throwable e) {
                    CloseableKt.closeFinally(input, e);
                    throw e;
                }
                CloseableKt.closeFinally(input, null);
            }
            long duration = MathUtils.getMediaDuration(out.getAbsolutePath());
            String absolutePath = out.getAbsolutePath();
            Intrinsics.checkNotNullExpressionValue(absolutePath, "out.absolutePath");
            // Start 0 and end equal to the duration select the whole effect; the fourth argument
            // also receives the duration.
            activity.applyBgMusic(absolutePath, 0L, duration, duration);
            activity.refreshBgMusicUi();
            Toast.makeText(activity, "已选用「" + names[i] + "」，可裁剪后确认", 0).show();
        } catch (Throwable e) {
            // The failure result is discarded, so any error shows no message and skips the
            // remaining steps.
            ResultKt.createFailure(e);
        }
    }
}
