package editor.ui;

import app.api.SettingsStore;
import app.project.ProjectManager;
import cn.bririlia.animmaker.page.edit.EditActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import loading.LoadingDialog;

/**
 * The editor's "save" menu, run once the current frame is saved: saves the project, records the
 * save time, closes the loading dialog and leaves the editor.
 */
public final class SaveAndNavigateAction implements Function0<Unit> {
    public final EditActivity activity;

    public SaveAndNavigateAction(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public Unit invoke() {
        ProjectManager.INSTANCE.saveProject(activity.getProject(), () -> {
            SettingsStore.Companion.getInstance().setLastSaveTime(activity.getProject().getProId());
            LoadingDialog loadingDialog = activity.getLoadingDialog();
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            activity.finish();
            return Unit.INSTANCE;
        });
        return Unit.INSTANCE;
    }
}
