/*
 * Completes a project export on the history screen. A RESULT_OK result while a zip path is
 * recorded shows a saving indicator and starts the export coroutine on the IO dispatcher. When the
 * observed LiveData emits, it shows a toast and triggers an automatic refresh of the list.
 */
package history;

import android.app.Activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.Observer;


import kotlin.Unit;


import kotlin.jvm.internal.Intrinsics;
import util.ToastUtil;

import ui.binding.StatusBinding;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;


public final class ExportResultHandler implements ActivityResultCallback<ActivityResult>, Observer {
    public final HistoryFragment fragment;

    public ExportResultHandler(HistoryFragment historyFragment) {
        this.fragment = historyFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        final HistoryFragment historyFragment = this.fragment;
        Unit unit = (Unit) obj;
        boolean pendingRefresh = HistoryFragment.pendingRefresh;
        Intrinsics.checkNotNullParameter(historyFragment, "this$0");
        // The Unit value carries nothing, so every emission gives the same toast and refresh.
        ToastUtil.show(2131821220);
        StatusBinding statusBinding = historyFragment.binding;
        if (statusBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // autoRefresh runs the refresh animation and calls the layout's refresh listener, if one
        // is set.
        statusBinding.refreshLayout.autoRefresh();
    }

    @Override
    public final void onActivityResult(ActivityResult activityResult) {
        HistoryFragment historyFragment = this.fragment;
        boolean pendingRefresh = HistoryFragment.pendingRefresh;
        Intrinsics.checkNotNullParameter(historyFragment, "this$0");
        boolean skip = true;
        // The export needs RESULT_OK and a non-empty lastZipPath; otherwise the result is
        // dropped without a message.
        if (activityResult.getResultCode() == Activity.RESULT_OK && !(historyFragment.getLastZipPath().length() == 0)) {
            skip = false;
        }
        // For example, a RESULT_OK result with an empty lastZipPath leaves skip true, so nothing
        // runs.
        if (!skip) {
            String string = historyFragment.requireContext().getString(2131821565);
            Intrinsics.checkNotNullExpressionValue(string, "requireContext().getString(R.string.saving)");
            historyFragment.showLoading(string);
            // The coroutine runs in the fragment's lifecycle scope, so destroying the fragment
            // cancels the export; the whole ActivityResult is passed on.
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(historyFragment), Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, continuation) -> new ExportProjectSuspend(historyFragment, activityResult).invoke(continuation));
        }
    }
}
