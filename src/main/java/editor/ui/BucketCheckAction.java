package editor.ui;

import app.brush10.AppSettings;
import cn.bririlia.animmaker.App;
import cn.bririlia.animmaker.page.edit.EditActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Runs after the quick-bucket switch changed (QuickBucketDialog): with the bucket tool active, the
 * bucket dialog is closed when quick bucket is now on and opened when it is off, as choosing the
 * bucket tool does.
 */
public final class BucketCheckAction implements Function0<Unit> {
    public final EditActivity activity;

    public BucketCheckAction(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public Unit invoke() {
        if (activity.getViewModel().getToolData().getValue() == EditViewModel.Tool.BUCKET) {
            AppSettings.getInstance(App.Companion.getApp());
            if (AppSettings.getBoolean("quick_bucket", false)) {
                activity.dismissBucketDialog();
            } else {
                activity.showBucketDialog();
            }
        }
        return Unit.INSTANCE;
    }
}
