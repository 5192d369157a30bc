package audioclip;

import cn.bririlia.animmaker.page.music.clip.ClipActivity;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * The clip confirm of ClipActivity (drawing2.ClickHandler kind 13), launched on the io dispatcher
 * while the loading dialog shows: back on the main thread it closes the dialog and hands the chosen
 * range back through ClipActivity.save().
 */
public final class ClipTask implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final ClipActivity activity;

    public ClipTask(ClipActivity activity, Continuation<? super ClipTask> completion) {
        this.activity = activity;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        activity.runOnUiThread(() -> {
            activity.loadingDialog.dismiss();
            activity.save();
        });
        return Unit.INSTANCE;
    }
}
