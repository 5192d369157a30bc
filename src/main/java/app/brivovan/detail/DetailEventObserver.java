/*
 * Handles five kinds of LiveData update for a BrivovanDetailActivity, chosen by the `kind` fixed
 * at construction. Kind 0 takes a plain Integer and kind 2 a UiState count, and both write the
 * count into the subtitle with non-positive values shown as "0". Kind 1 only shows a toast per
 * state. Kind 3 reacts to state 3 with either a confirm dialog or a toast. Any other kind submits
 * the emitted list to the activity's tagAdapter.
 */
package app.brivovan.detail;

import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.ListAdapter;

import app.basevm.UiState;
import ui.binding.PlayerViewBinding;
import app.dialog4.ConfirmDialog;

import cn.bririlia.animmaker.App;
import cn.bririlia.animmaker.R;
import cn.bririlia.animmaker.page.brivovan_detail.BrivovanDetailActivity;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class DetailEventObserver implements Observer {
    public final BrivovanDetailActivity activity;
    // Selects which of the activity's LiveData sources this observer handles.
    public final int kind;

    public DetailEventObserver(BrivovanDetailActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                BrivovanDetailActivity brivovanDetailActivity = this.activity;
                // Kind 0 expects a bare Integer rather than a UiState. A null emission throws
                // NullPointerException on unboxing.
                int intValue = ((Integer) obj).intValue();
                int defaultIndex = BrivovanDetailActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(brivovanDetailActivity, "this$0");
                // Only positive counts are shown as they are: 12 shows "12", while 0 or -3 show
                // "0".
                if (intValue > 0) {
                    PlayerViewBinding binding = brivovanDetailActivity.viewBinding;
                    if (binding != null) {
                        binding.subtitle.setText(String.valueOf(intValue));
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("mViewBinding");
                    throw null;
                }
                PlayerViewBinding binding2 = brivovanDetailActivity.viewBinding;
                if (binding2 != null) {
                    binding2.subtitle.setText("0");
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("mViewBinding");
                throw null;
            case 1:
                BrivovanDetailActivity brivovanDetailActivity2 = this.activity;
                UiState uiState = (UiState) obj;
                int defaultIndex2 = BrivovanDetailActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(brivovanDetailActivity2, "this$0");
                // State 2 and state 3 each show their own toast. Other states do nothing.
                int state = uiState.state;
                if (state == 2) {
                    Toast.makeText(brivovanDetailActivity2, 2131821816, 0).show();
                    return;
                } else if (state == 3) {
                    Toast.makeText(brivovanDetailActivity2, 2131821815, 0).show();
                    return;
                } else {
                    return;
                }
            case 2:
                BrivovanDetailActivity brivovanDetailActivity3 = this.activity;
                UiState uiState2 = (UiState) obj;
                int defaultIndex3 = BrivovanDetailActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(brivovanDetailActivity3, "this$0");
                if (uiState2.state == 2) {
                    Object count = uiState2.value;
                    Intrinsics.checkNotNull(count);
                    // A non-null value is required, and it may be any Number. The text uses the
                    // value's own string form: Integer 7 shows "7", and a Double 2.5 passes the
                    // check (intValue 2) and shows "2.5".
                    if (((Number) count).intValue() > 0) {
                        PlayerViewBinding binding3 = brivovanDetailActivity3.viewBinding;
                        if (binding3 != null) {
                            binding3.subtitle.setText(String.valueOf(uiState2.value));
                            return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("mViewBinding");
                        throw null;
                    }
                    PlayerViewBinding binding4 = brivovanDetailActivity3.viewBinding;
                    if (binding4 != null) {
                        binding4.subtitle.setText("0");
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("mViewBinding");
                    throw null;
                }
                // Any state other than 2 resets the subtitle to "0".
                PlayerViewBinding binding5 = brivovanDetailActivity3.viewBinding;
                if (binding5 != null) {
                    binding5.subtitle.setText("0");
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("mViewBinding");
                throw null;
            case 3:
                BrivovanDetailActivity brivovanDetailActivity4 = this.activity;
                UiState uiState3 = (UiState) obj;
                int defaultIndex4 = BrivovanDetailActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(brivovanDetailActivity4, "this$0");
                // Only state 3 is handled. A true value opens the confirm dialog; false or null
                // shows a toast instead.
                if (uiState3.state == 3) {
                    Boolean bool = (Boolean) uiState3.value;
                    if (bool == null ? false : bool.booleanValue()) {
                        ConfirmDialog confirmDialog = new ConfirmDialog();
                        // Title, message and button text come from string resources.
                        String string = brivovanDetailActivity4.getResources().getString(R.string.user_forbidden);
                        Intrinsics.checkNotNullExpressionValue(string, "this@BrivovanDetailActivity…(R.string.user_forbidden)");
                        confirmDialog.title = string;
                        String string2 = brivovanDetailActivity4.getResources().getString(R.string.user_forbidden_tips);
                        Intrinsics.checkNotNullExpressionValue(string2, "this@BrivovanDetailActivity…ring.user_forbidden_tips)");
                        confirmDialog.message = string2;
                        String string3 = brivovanDetailActivity4.getResources().getString(R.string.text_confirm);
                        Intrinsics.checkNotNullExpressionValue(string3, "this@BrivovanDetailActivity…ng(R.string.text_confirm)");
                        confirmDialog.buttonText = string3;
                        // The listener is built around the dialog instance it belongs to.
                        confirmDialog.listener = new DialogDismissListener(confirmDialog);
                        // The margin is 15 dp converted to pixels and rounded by adding 0.5 before
                        // truncating. At density 2.75: 41.25 + 0.5 = 41.75, giving 41 px. At
                        // density 3: 45.5, giving 45 px.
                        confirmDialog.margin = (int) ((App.Companion.getChannelName().getResources().getDisplayMetrics().density * 15.0f) + 0.5f);
                        FragmentManager supportFragmentManager = brivovanDetailActivity4.getSupportFragmentManager();
                        androidx.fragment.app.FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                        // The dialog is added under the tag "forbidden_dialog" without checking
                        // for an existing fragment with that tag, so each qualifying emission adds
                        // a new one. commit schedules the transaction, and committing after the
                        // activity has saved its state throws IllegalStateException.
                        transaction.add(confirmDialog, "forbidden_dialog");
                        transaction.commit();
                        return;
                    }
                    Toast.makeText(brivovanDetailActivity4, 2131820880, 0).show();
                    return;
                }
                return;
            default:
                BrivovanDetailActivity brivovanDetailActivity5 = this.activity;
                UiState uiState4 = (UiState) obj;
                int defaultIndex5 = BrivovanDetailActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(brivovanDetailActivity5, "this$0");
                // The adapter must already be assigned, or this throws. The state is not checked:
                // `value` is cast to List and submitted whenever it is non-null, and a null value
                // throws at checkNotNull.
                ListAdapter likeAdapter = brivovanDetailActivity5.tagAdapter;
                if (likeAdapter != null) {
                    Object items = uiState4.value;
                    Intrinsics.checkNotNull(items);
                    likeAdapter.submitList((List) items);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("mLikeAdapter");
                throw null;
        }
    }
}
