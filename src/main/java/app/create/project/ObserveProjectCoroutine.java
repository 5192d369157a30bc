package app.create.project;

import android.view.View;

import app.project.ProjectManager;

import cn.bririlia.animmaker.page.create.CreateProjectActivity;
import cn.bririlia.animmaker.page.edit.EditActivity;
import cn.bririlia.animmaker.page.edit.project.ProjectBean;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * The coroutine body that saves a new project: once saved, it shows the bottom bar for 3 seconds,
 * opens the project in EditActivity and finishes the create screen.
 */
public final class ObserveProjectCoroutine implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    private final ProjectBean bean;
    private final CreateProjectActivity activity;

    public ObserveProjectCoroutine(ProjectBean bean, CreateProjectActivity activity, Continuation<? super ObserveProjectCoroutine> completion) {
        this.bean = bean;
        this.activity = activity;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        ProjectManager.INSTANCE.saveProject(bean, () -> {
            // The view and activity calls run on the UI thread, whatever thread the save callback
            // uses.
            activity.runOnUiThread(() -> {
                View frameBottom = activity.mViewBinding.frameBottom;
                frameBottom.setVisibility(View.VISIBLE);
                frameBottom.postDelayed(() -> frameBottom.setVisibility(View.GONE), 3000L);
                EditActivity.launch(activity, bean);
                activity.finish();
            });
            return Unit.INSTANCE;
        });
        return Unit.INSTANCE;
    }
}
