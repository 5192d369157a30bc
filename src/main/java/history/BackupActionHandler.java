/*
 * Serves the history screen in three roles. As an Observer it redraws the project list and the
 * empty view when the view model emits. As a PopupMenu listener it opens a zip picker, a help web
 * page or the old-projects screen. As an ActivityResultCallback it takes a picked zip, checks its
 * display name and starts an import coroutine on the IO dispatcher. The picker goes through the
 * fragment's launcher, and the fragment's binding and adapter must exist before the observer
 * fires.
 */
package history;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.widget.PopupMenu;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.ListAdapter;

import app.util.MathUtils;
import app.document.DocumentFileUtils;

import cn.bririlia.animmaker.R;
import cn.bririlia.animmaker.page.history.old.OldProjectActivity;
import cn.bririlia.animmaker.page.web.WebviewActivity;


import kotlin.Unit;

import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Objects;


import kotlin.jvm.internal.Intrinsics;
import util.ToastUtil;

import ui.binding.StatusBinding;
import androidx.lifecycle.ViewModelKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class BackupActionHandler implements ActivityResultCallback<ActivityResult>, Observer, PopupMenu.OnMenuItemClickListener {
    public final HistoryFragment fragment;

    public BackupActionHandler(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object obj) {
        HistoryFragment historyFragment = this.fragment;
        // The Unit value carries no data; the projects are read from the view model on each
        // emission.
        Unit unit = (Unit) obj;
        boolean pendingRefresh = HistoryFragment.pendingRefresh;
        Intrinsics.checkNotNullParameter(historyFragment, "this$0");
        StatusBinding statusBinding = historyFragment.binding;
        // binding and mAdapter must be set before any emission; a null value throws instead of
        // being skipped.
        if (statusBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // The empty view shows only for zero projects; one or more projects hides it with GONE.
        statusBinding.emptyLayout.setVisibility(historyFragment.getViewModel().getProjects().isEmpty() ? View.VISIBLE : View.GONE);
        StatusBinding statusBinding2 = historyFragment.binding;
        if (statusBinding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        statusBinding2.refreshLayout.finishRefresh();
        ListAdapter listAdapter = historyFragment.mAdapter;
        if (listAdapter != null) {
            // A new ArrayList is submitted so ListAdapter gets a different instance and diffs it,
            // because it ignores a resubmit of the list it already holds.
            listAdapter.submitList(new ArrayList(historyFragment.getViewModel().getProjects()));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
            throw null;
        }
    }

    @Override
    public void onActivityResult(ActivityResult activityResult) {
        HistoryFragment historyFragment = this.fragment;
        boolean pendingRefresh = HistoryFragment.pendingRefresh;
        Intrinsics.checkNotNullParameter(historyFragment, "this$0");
        // Any result other than RESULT_OK ends here with no message.
        if (activityResult.getResultCode() != Activity.RESULT_OK) {
            return;
        }
        Intent intent = activityResult.getData();
        // A missing Intent or Uri means nothing was picked, and the callback returns quietly.
        Uri data = intent == null ? null : intent.getData();
        if (data == null) {
            return;
        }
        // The display name comes from the document provider. A null name ends the callback with no
        // message, and a name that fails either check gets a toast.
        String queryString = DocumentFileUtils.queryString(historyFragment.requireContext(), data, "_display_name", null);
        if (queryString != null) {
            // Both the .zip suffix and the _shdh_v3 marker are required, matched case-sensitively.
            // For example, "a_shdh_v3.zip" passes, while "a.zip" and "a_shdh_v3.rar" fail.
            if (!StringsKt.endsWith(queryString, ".zip", false)) {
                ToastUtil.show(2131821399);
                return;
            } else if (!StringsKt.contains(queryString, "_shdh_v3", false)) {
                ToastUtil.show(2131821399);
                return;
            } else {
                String string = historyFragment.getString(2131821228);
                Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.importing)");
                // Loading is shown before the import moves to the IO dispatcher. The import runs
                // in the view model's scope, so it is cancelled when the view model is cleared.
                historyFragment.showLoading(string);
                HistoryViewModel viewModel = historyFragment.getViewModel();
                Objects.requireNonNull(viewModel);
                BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, continuation) -> new ImportZipCoroutine(queryString, data, viewModel).invoke(continuation));
                return;
            }
        }
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        HistoryFragment historyFragment = this.fragment;
        boolean pendingRefresh = HistoryFragment.pendingRefresh;
        Intrinsics.checkNotNullParameter(historyFragment, "this$0");
        Integer num = menuItem == null ? null : Integer.valueOf(menuItem.getItemId());
        // Item ids are compared after a null check, so a null menu item matches no branch and
        // still returns true.
        if (num == null || num.intValue() != 2131297118) {
            if (num != null && num.intValue() == 2131297123) {
                WebviewActivity.Companion companion = WebviewActivity.Companion;
                Context requireContext = historyFragment.requireContext();
                Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
                companion.startWebView(requireContext, "https://support.example/backup-help", "\u624b\u7ed8\u52a8\u753b\u4f5c\u54c1\u5907\u4efd");
            }
            // Projects of the old format (projects/<id>) are listed and converted on their own screen.
            if (num != null && num.intValue() == R.id.menu_old_projects) {
                historyFragment.startActivity(new Intent(historyFragment.requireContext(), OldProjectActivity.class));
            }
        } else {
            // The picker is limited to openable zip documents; if the launcher is null, the click
            // is consumed with no effect.
            Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
            intent.addCategory("android.intent.category.OPENABLE");
            intent.setType("application/zip");
            ActivityResultLauncher<Intent> launcher = historyFragment.getPickLauncher();
            if (launcher != null) {
                launcher.launch(intent, null);
            }
        }
        // Returns true for every item, including items it does not handle.
        return true;
    }
}
