/*
 * Serves two buttons of the project creation screen, chosen by the action code: 0 goes back, and
 * any other value validates the form and creates a project. Creation reads the name and a numeric
 * label, and rejects an empty name or a zero crop dimension with a toast. Otherwise it hides the
 * keyboard, flags the history list for refresh, builds a project record under a random UUID, logs
 * an analytics event and hands the record to a coroutine on the IO dispatcher within the
 * activity's lifecycle scope.
 */
package app.create.project;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.activity.ComponentActivity;

import api.KeyboardUtils;
import cn.bririlia.animmaker.App;
import cn.bririlia.animmaker.R;
import cn.bririlia.animmaker.page.create.CreateProjectActivity;
import cn.bririlia.animmaker.page.edit.project.ProjectBean;

import com.umeng.analytics.MobclickAgent;

import history.HistoryFragment;

import kotlin.Pair;

import java.util.Map;

import kotlin.collections.MapsKt;


import ui.binding.ScreenBinding;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;


public final class CreateProjectClickListener implements View.OnClickListener {
    public final int action;
    public final CreateProjectActivity activity;

    public CreateProjectClickListener(CreateProjectActivity createProjectActivity, int action) {
        this.action = action;
        this.activity = createProjectActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                ComponentActivity activity = this.activity;
                activity.onBackPressed();
                return;
            default:
                final CreateProjectActivity createProjectActivity = this.activity;
                final ScreenBinding screenBinding = createProjectActivity.mViewBinding;
                final String obj = ((EditText) screenBinding.inputField).getText().toString();
                final ScreenBinding screenBinding2 = createProjectActivity.mViewBinding;
                // Parsed before any check, so a non-numeric label throws NumberFormatException
                // even when the name is empty.
                int parseInt = Integer.parseInt(screenBinding2.labelTwo.getText().toString());
                if (TextUtils.isEmpty(obj)) {
                    Toast.makeText(createProjectActivity, R.string.project_hint, 0).show();
                    return;
                } else if (createProjectActivity.getCropWidth() == 0 || createProjectActivity.getCropHeight() == 0) {
                    Toast.makeText(createProjectActivity, R.string.create_project_error, 0).show();
                    return;
                } else {
                    ScreenBinding screenBinding3 = createProjectActivity.mViewBinding;
                    KeyboardUtils.hideKeyboard(createProjectActivity, (EditText) screenBinding3.inputField);
                    ScreenBinding screenBinding4 = createProjectActivity.mViewBinding;
                    ((EditText) screenBinding4.inputField).clearFocus();
                    // Static flag raised before the coroutine is launched, whatever that coroutine
                    // later does.
                    HistoryFragment.pendingRefresh = true;
                    // The label value is the sixth argument; the name is the second, after the
                    // fresh UUID.
                    final ProjectBean projectBean = new ProjectBean(java.util.UUID.randomUUID().toString(), obj, "", createProjectActivity.getCropWidth(), createProjectActivity.getCropHeight(), parseInt, createProjectActivity.getBackground(), 0L, false, createProjectActivity.getType(), new java.util.ArrayList<>());

                    Pair[] pairs = new Pair[3];
                    pairs[0] = new Pair("pro", obj);
                    String widthText = String.valueOf(createProjectActivity.getCropWidth());
                    pairs[1] = new Pair("width", widthText);
                    String heightText = String.valueOf(createProjectActivity.getCropHeight());
                    pairs[2] = new Pair("height", heightText);
                    // The three pairs become the analytics payload; width and height are sent as
                    // strings.
                    Map map = MapsKt.mapOf(pairs);
                    try {
                        MobclickAgent.onEventObject(App.Companion.getChannelName(), "create_pro1", map);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The lifecycle scope cancels the coroutine when the activity is destroyed,
                    // and the IO dispatcher keeps the work off the main thread.
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(createProjectActivity), Dispatchers.getIO(), CoroutineStart.DEFAULT, new ObserveProjectCoroutine(projectBean, createProjectActivity, null));
                    return;
                }
        }
    }
}
