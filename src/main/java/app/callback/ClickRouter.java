/*
 * Dispatches click events for many unrelated screens and dialogs through a single listener type.
 * Each instance pairs a host object with an integer action code. onClick casts the host to the
 * type that code expects and runs that screen's handler: switching main tabs, opening login or
 * input dialogs, saving settings, notifying a dialog's listener, or dismissing. Instances share no
 * state with each other beyond the global settings stores and the application object they read.
 * The only rule for callers is that the action code and host type must match when the router is
 * constructed.
 */
package app.callback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.api.SettingsStore;
import app.brush.ui.BrushListAdapter;
import app.brush10.AppSettings;
import app.util.MathUtils;
import app.brush12.AbstractBrush;
import app.collection.callback.InputSubmitListener;
import app.comment.CommentDialogFragment;
import app.comment.ReplySubmitListenerCopy;
import app.dialog.HeadFrameBuyDialog;
import app.dialog.HeadFrameConfirmDialog;
import app.dialog2.FrameInterpolationDialog;
import app.dialog3.SingleButtonDialog;
import app.dialog3.TwoButtonDialog;
import app.dialog3.NewConfirmDialog;
import app.dialog4.ActionMenuDialog;
import app.dialog4.ActionSheetDialog;
import app.dialog4.AudioRecordDialog;
import app.dialog4.BottomStickerMenuDialog;
import app.dialog4.BrushActionsDialog;
import app.dialog4.BrushPickerDialog;
import app.dialog4.BrushSettingsDialog3;
import app.dialog4.BrushSizeDialog;
import app.dialog4.BucketParamDialog;
import app.dialog4.ColorPickerDialog;
import app.dialog4.CommentMenuDialog;
import app.dialog4.CreateBrushDialog;
import app.dialog4.DateTimePickerDialog;
import app.dialog4.LayerFilterDialog;
import app.dialog4.MenuDialog;
import app.dialog4.PenSettingsDialog;
import app.dialog4.RenameBrushDialog;
import app.dialog4.StrokeSettingsSheet;
import app.dialog4.TextDialog;
import app.dialog4.TextInputDialog;
import app.dialog4.TextInputDialog2;
import app.dialog4.ThemePickerSheet;
import app.engine.BrushEngine;
import app.headframe.dialog.DeleteHeadFrameDialog;
import app.headframe.dialog.HeadFrameInfoDialog;
import app.brivovan.detail.DetailTask;

import cn.bririlia.animmaker.App;
import cn.bririlia.animmaker.MainActivity;
import cn.bririlia.animmaker.R;
import cn.bririlia.animmaker.collection.CollectionListsActivity;
import cn.bririlia.animmaker.collection.detail.CollectionDetailActivity;
import cn.bririlia.animmaker.page.login.LoginActivity;
import cn.bririlia.animmaker.page.user_home.UserHomeActivity;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import ui.binding.MainActivityBinding;
import kotlin.jvm.functions.Function1;

/**
 * The host type must match the action code: 0 is MainActivity, 1 CollectionListsActivity, 2
 * CollectionDetailActivity, and so on up to 28 HeadFrameInfoDialog. Any other code, including a
 * negative one, falls to the default branch and expects a SingleButtonDialog. A mismatched pair
 * only fails at click time, with a ClassCastException from the cast in that branch.
 */
public final class ClickRouter implements View.OnClickListener {
    /**
     * Selects the branch of the switch in onClick; it is fixed for the router's lifetime because
     * the field is final.
     */
    public final int action;
    /**
     * Held as Object so one class can serve every screen; each branch casts it back to its own
     * concrete type before use.
     */
    public final Object host;

    public ClickRouter(Object host, int action) {
        this.action = action;
        this.host = host;
    }

    /**
     * Every branch ends in return, so exactly one handler runs per click, and the clicked view
     * itself is never read.
     */
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int which = this.action;
        switch (which) {
            case 0:
                MainActivity mainActivity = (MainActivity) this.host;
                // Throws if the router was built with a null host, so none of the code below runs
                // for a null host.
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // The binding is read again before each tab change and checked each time; an unset
                // binding throws instead of failing later with a plain null dereference.
                MainActivityBinding binding = mainActivity.mMainActivityBinding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mMainActivityBinding");
                    throw null;
                }
                // Only the third tab stays selected, which matches page index 2 in the zero-based
                // ViewPager below.
                binding.firstTab.setSelected(false);
                binding = mainActivity.mMainActivityBinding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mMainActivityBinding");
                    throw null;
                }
                binding.secondTab.setSelected(false);
                binding = mainActivity.mMainActivityBinding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mMainActivityBinding");
                    throw null;
                }
                binding.thirdTab.setSelected(true);
                binding = mainActivity.mMainActivityBinding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mMainActivityBinding");
                    throw null;
                }
                binding.fourthTab.setSelected(false);
                binding = mainActivity.mMainActivityBinding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mMainActivityBinding");
                    throw null;
                }
                binding.viewPager.setCurrentItem(2);
                return;
            case 1:
                CollectionListsActivity collectionListsActivity = (CollectionListsActivity) this.host;
                Intrinsics.checkNotNullParameter(collectionListsActivity, "this$0");
                App.Companion appCompanion = App.Companion;
                // Called only for its side effect; the static getString below reads the stored
                // settings without using a returned instance.
                AppSettings.getInstance(appCompanion.getApp());
                // A non-empty stored token counts as logged in, so a missing token (default "")
                // sends the user to the login screen.
                boolean loggedIn = AppSettings.getString("token", "").length() > 0;
                if (!loggedIn) {
                    // Request code 1000 identifies this login round trip in the activity's result
                    // callback, and the "from" extra tells LoginActivity which flow started it.
                    Intent intent = new Intent(collectionListsActivity, LoginActivity.class);
                    intent.putExtra("from", "create_activity");
                    collectionListsActivity.startActivityForResult(intent, 1000);
                } else {
                    RenameBrushDialog renameBrushDialog = new RenameBrushDialog();
                    renameBrushDialog.width = 300;
                    String string = appCompanion.getApp().getString(R.string.please_input_collect_name);
                    Intrinsics.checkNotNullExpressionValue(string, "App.application.getStrin\u2026lease_input_collect_name)");
                    renameBrushDialog.title = string;
                    String string2 = appCompanion.getApp().getString(R.string.text_cancel);
                    Intrinsics.checkNotNullExpressionValue(string2, "App.application.getString(R.string.text_cancel)");
                    renameBrushDialog.message = string2;
                    String string3 = appCompanion.getApp().getString(R.string.text_confirm);
                    Intrinsics.checkNotNullExpressionValue(string3, "App.application.getString(R.string.text_confirm)");
                    renameBrushDialog.hint = string3;
                    renameBrushDialog.setHintResId(2131821860);
                    // Submitted text is handled by InputSubmitListener, which holds the activity.
                    renameBrushDialog.listener = new InputSubmitListener(collectionListsActivity);
                    FragmentManager supportFragmentManager = collectionListsActivity.getSupportFragmentManager();
                    FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                    // The dialog is added through a transaction under the tag "input_text_dialog"
                    // rather than shown directly; commit schedules it, so it appears
                    // asynchronously.
                    transaction.add(renameBrushDialog, "input_text_dialog");
                    transaction.commit();
                    // Keeps a reference to the open dialog on the activity so the activity can
                    // reach it after this handler returns.
                    collectionListsActivity.headerBinding = renameBrushDialog;
                }
                return;
            case 2:
                CollectionDetailActivity collectionDetailActivity = (CollectionDetailActivity) this.host;
                Intrinsics.checkNotNullParameter(collectionDetailActivity, "this$0");
                collectionDetailActivity.onBackPressed();
                return;
            case 3:
                AudioRecordDialog audioRecordDialog = (AudioRecordDialog) this.host;
                Intrinsics.checkNotNullParameter(audioRecordDialog, "this$0");
                AudioRecordDialog.RecordListener recordListener = audioRecordDialog.getListener();
                // With no listener set the recording is not reported, but the dialog still closes
                // below.
                if (recordListener != null) {
                    String wavPath = audioRecordDialog.getWavPath();
                    BrushListAdapter adapter = audioRecordDialog.adapter;
                    if (adapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("adapter");
                        throw null;
                    }
                    // Reports the wav path with the type of the list item at selectedPosition;
                    // selectedPosition must be a valid index into the current list, or get throws
                    // before the dialog can dismiss.
                    recordListener.onRecordFinished(wavPath, adapter.getCurrentList().get(adapter.selectedPosition).getType());
                }
                audioRecordDialog.dismiss();
                return;
            case 4:
                BrushActionsDialog brushActionsDialog = (BrushActionsDialog) this.host;
                Intrinsics.checkNotNullParameter(brushActionsDialog, "this$0");
                BrushActionsDialog.BrushActionsListener brushActionsListener = brushActionsDialog.listener;
                if (brushActionsListener != null) {
                    // Only notifies; this dialog stays open and any dismissal is left to the
                    // listener.
                    brushActionsListener.onDuplicate();
                }
                return;
            case 5:
                CommentMenuDialog commentMenuDialog = (CommentMenuDialog) this.host;
                Intrinsics.checkNotNullParameter(commentMenuDialog, "this$0");
                CommentMenuDialog.OnCommentMenuListener onCommentMenuListener = commentMenuDialog.getListener();
                if (onCommentMenuListener != null) {
                    // The block action is forwarded first, then the menu closes whether or not a
                    // listener was set.
                    onCommentMenuListener.onBlock();
                }
                commentMenuDialog.dismiss();
                return;
            case 6:
                DateTimePickerDialog dateTimePickerDialog = (DateTimePickerDialog) this.host;
                Intrinsics.checkNotNullParameter(dateTimePickerDialog, "this$0");
                DateTimePickerDialog.OnDateSelectedListener onDateSelectedListener = dateTimePickerDialog.getListener();
                if (onDateSelectedListener != null) {
                    // Passes both the tag the picker was opened with and the chosen time, so one
                    // listener can tell apart several pickers that share it.
                    onDateSelectedListener.onDateSelected(dateTimePickerDialog.getSelectTag(), dateTimePickerDialog.getSelectedTime());
                }
                dateTimePickerDialog.dismiss();
                return;
            case 7:
                ActionSheetDialog actionSheetDialog = (ActionSheetDialog) this.host;
                Intrinsics.checkNotNullParameter(actionSheetDialog, "this$0");
                ActionSheetDialog.ActionListener actionListener = actionSheetDialog.listener;
                if (actionListener != null) {
                    // The current damaged flag is read at click time and passed along; the sheet
                    // stays open.
                    actionListener.onFirstAction(actionSheetDialog.isDamaged());
                }
                return;
            case 8:
                StrokeSettingsSheet strokeSettingsSheet = (StrokeSettingsSheet) this.host;
                Intrinsics.checkNotNullParameter(strokeSettingsSheet, "this$0");
                AppSettings.getInstance(App.Companion.getApp());
                // The value given to the store is MathUtils.clamp(1, 0, 2); the other arguments of
                // that call form the 0 to 2 range, so the call yields 1 if they are its bounds.
                AppSettings.storeInt("stroke_smoothing_type", MathUtils.clamp(1, 0, 2));
                // Runs after the value is stored, so a refresh that reads settings sees the new
                // smoothing type.
                strokeSettingsSheet.refreshControls();
                return;
            case 9:
                BottomStickerMenuDialog bottomStickerMenuDialog = (BottomStickerMenuDialog) this.host;
                Intrinsics.checkNotNullParameter(bottomStickerMenuDialog, "this$0");
                Pair[] pairs = new Pair[2];
                // The analytics event records the runtime class name of the sticker type, so each
                // sticker subclass shows up as its own value.
                String simpleName = bottomStickerMenuDialog.getStickerType().getClass().getSimpleName();
                pairs[0] = new Pair<>("sticker", simpleName);
                pairs[1] = new Pair<>("fun", "edit");
                Map map = MapsKt.mapOf(pairs);
                // Analytics failures are caught and printed so they cannot stop the listener call
                // and the dismiss that follow.
                try {
                    MobclickAgent.onEventObject(App.Companion.getApp(), "sticker_menu", map);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                BottomStickerMenuDialog.OnStickerMenuListener onStickerMenuListener = bottomStickerMenuDialog.listener;
                if (onStickerMenuListener != null) {
                    onStickerMenuListener.onStickerDeleted();
                }
                bottomStickerMenuDialog.dismiss();
                return;
            case 10:
                BucketParamDialog bucketParamDialog = (BucketParamDialog) this.host;
                Intrinsics.checkNotNullParameter(bucketParamDialog, "this$0");
                BucketParamDialog.BucketParamListener bucketParamListener = bucketParamDialog.listener;
                if (bucketParamListener != null) {
                    // Cancellation is reported before dismissing, so the listener runs while the
                    // dialog still exists.
                    bucketParamListener.onCancelled();
                }
                bucketParamDialog.dismiss();
                return;
            case 11:
                ColorPickerDialog colorPickerDialog = (ColorPickerDialog) this.host;
                Intrinsics.checkNotNullParameter(colorPickerDialog, "this$0");
                // Cancel: no caller takes an empty colour (each parses it), so the picker only closes.
                colorPickerDialog.dismiss();
                return;
            case 12:
                TextInputDialog textInputDialog = (TextInputDialog) this.host;
                Intrinsics.checkNotNullParameter(textInputDialog, "this$0");
                // This branch only forwards to the listener's dismiss; the dialog does not dismiss
                // itself here.
                TextInputDialog.SubmitListener textInputListener = textInputDialog.getListener();
                if (textInputListener != null) {
                    textInputListener.dismiss();
                }
                return;
            case 13:
                CreateBrushDialog createBrushDialog = (CreateBrushDialog) this.host;
                Intrinsics.checkNotNullParameter(createBrushDialog, "this$0");
                CreateBrushDialog.CreateBrushListener createBrushListener = createBrushDialog.getListener();
                if (createBrushListener != null) {
                    // Confirmation is handed to the listener with no arguments; the dialog stays
                    // open unless the listener closes it.
                    createBrushListener.onConfirm();
                }
                return;
            case 14:
                BrushSettingsDialog3 brushSettingsDialog3 = (BrushSettingsDialog3) this.host;
                Intrinsics.checkNotNullParameter(brushSettingsDialog3, "this$0");
                AbstractBrush abstractBrush = brushSettingsDialog3.brush;
                // Read from the engine's static state at click time; the task is posted below
                // whatever its value.
                boolean enabled = BrushEngine.enabled;
                // The brush is handed to a DetailTask and run on the engine's worker rather than
                // on the UI thread, so its work finishes after this handler returns.
                BrushEngine.postToWorker(new DetailTask(abstractBrush, 6));
                AppCompatDialog alertDialog = brushSettingsDialog3.dialog;
                // The dialog field may be null if it was never shown, so the dismiss is guarded.
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
                return;
            case 15:
                LayerFilterDialog layerFilterDialog = (LayerFilterDialog) this.host;
                Intrinsics.checkNotNullParameter(layerFilterDialog, "this$0");
                // The selection is cleared before the listener runs, so the listener already sees
                // no filter selected.
                layerFilterDialog.selectedFilter = null;
                LayerFilterDialog.Listener filterListener = layerFilterDialog.listener;
                if (filterListener != null) {
                    filterListener.onFilterCleared();
                }
                View paramPage = layerFilterDialog.filterParamView;
                // The listener has already been told by this point, so an unset parameter view
                // throws only after the clear has been reported.
                if (paramPage == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("paramPage");
                    throw null;
                }
                // 8 is View.GONE and 0 below is View.VISIBLE, which swaps the dialog back from the
                // parameter page to the filter list.
                paramPage.setVisibility(8);
                View listPage = layerFilterDialog.filterListView;
                if (listPage == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("listPage");
                    throw null;
                }
                listPage.setVisibility(0);
                return;
            case 16:
                BrushPickerDialog brushPickerDialog = (BrushPickerDialog) this.host;
                Intrinsics.checkNotNullParameter(brushPickerDialog, "this$0");
                brushPickerDialog.importLauncher.launch(new String[]{"*/*"}, null);
                return;
            case 17:
                BrushSizeDialog brushSizeDialog = (BrushSizeDialog) this.host;
                Intrinsics.checkNotNullParameter(brushSizeDialog, "this$0");
                BrushSizeDialog.SizeListener sizeListener = brushSizeDialog.listener;
                if (sizeListener != null) {
                    // Same cancel-then-dismiss order as the other parameter dialogs: the listener
                    // runs while the dialog still exists.
                    sizeListener.onCancelled();
                }
                brushSizeDialog.dismiss();
                return;
            case 18:
                PenSettingsDialog penSettingsDialog = (PenSettingsDialog) this.host;
                Intrinsics.checkNotNullParameter(penSettingsDialog, "this$0");
                SettingsStore.Companion settingsCompanion = SettingsStore.Companion;
                // All three shape pen values are written to the MMKV store before the listener
                // runs, so the listener can read the saved values.
                SettingsStore settingsStore = settingsCompanion.getInstance();
                boolean fill = penSettingsDialog.smoothLines;
                // The value saved under "shape_pen_fill" comes from the dialog's smoothLines
                // field.
                settingsStore.mmkv.putBoolean("shape_pen_fill", fill);
                SettingsStore settingsStore2 = settingsCompanion.getInstance();
                int size = penSettingsDialog.penSize;
                settingsStore2.mmkv.putInt("shape_pen_size", size);
                SettingsStore settingsStore3 = settingsCompanion.getInstance();
                boolean roundCorner = penSettingsDialog.roundCorners;
                settingsStore3.mmkv.putBoolean("shape_pen_round_corner", roundCorner);
                PenSettingsDialog.PenListener penListener = penSettingsDialog.listener;
                if (penListener != null) {
                    penListener.onPenApplied();
                }
                penSettingsDialog.dismiss();
                return;
            case 19:
                TextDialog textDialog = (TextDialog) this.host;
                Intrinsics.checkNotNullParameter(textDialog, "this$0");
                TextDialog.TextDialogListener textDialogListener = textDialog.listener;
                if (textDialogListener != null) {
                    // Neutral action only; the dialog stays open unless the listener closes it.
                    textDialogListener.onNeutral();
                }
                return;
            case 20:
                MenuDialog menuDialog = (MenuDialog) this.host;
                Intrinsics.checkNotNullParameter(menuDialog, "this$0");
                // Hides the menu's panel rather than dismissing the dialog.
                menuDialog.showPanel(false);
                return;
            case 21:
                ThemePickerSheet themePickerSheet = (ThemePickerSheet) this.host;
                Intrinsics.checkNotNullParameter(themePickerSheet, "this$0");
                // Picks the theme at index 0 in the sheet.
                themePickerSheet.selectTheme(0);
                return;
            case 22:
                ActionMenuDialog actionMenuDialog = (ActionMenuDialog) this.host;
                Intrinsics.checkNotNullParameter(actionMenuDialog, "this$0");
                ActionMenuDialog.ActionMenuListener itemListener = actionMenuDialog.listener;
                if (itemListener != null) {
                    // Reports item 1 before dismissing.
                    itemListener.onItemSelected(1);
                }
                actionMenuDialog.dismiss();
                return;
            case 23:
                CommentDialogFragment commentDialogFragment = (CommentDialogFragment) this.host;
                Intrinsics.checkNotNullParameter(commentDialogFragment, "this$0");
                // Loaded before the login check but used only as the hint of the input field on
                // the logged-in path.
                String string4 = commentDialogFragment.getString(R.string.submit_hint);
                Intrinsics.checkNotNullExpressionValue(string4, "getString(R.string.submit_hint)");
                // Reply target id and name are reset to null on both paths, so text entered from
                // this button is not attached to a previous reply target.
                commentDialogFragment.getViewModel().setReplyToId(null);
                commentDialogFragment.getViewModel().setReplyToName(null);
                AppSettings.getInstance(App.Companion.getApp());
                if (AppSettings.getString("token", "").length() > 0) {
                    Context requireContext = commentDialogFragment.requireContext();
                    Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
                    // The second constructor argument is passed through unchanged to the dialog.
                    TextInputDialog textInputDialog2 = new TextInputDialog(requireContext, 2131886831);
                    EditText inputField = textInputDialog2.inputField;
                    // The input field must already exist once the dialog is constructed; if it is
                    // null this throws before the hint is set.
                    Intrinsics.checkNotNull(inputField);
                    inputField.setHint(string4);
                    // Submitted text goes to ReplySubmitListenerCopy, which holds the fragment and
                    // so can reach its view model.
                    textInputDialog2.setListener(new ReplySubmitListenerCopy(commentDialogFragment));
                    textInputDialog2.show();
                } else {
                    FragmentActivity requireActivity = commentDialogFragment.requireActivity();
                    Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");
                    // Without a stored token the user goes to login, tagged "comment" as the
                    // source.
                    LoginActivity.start(requireActivity, "comment");
                }
                return;
            case 24:
                HeadFrameBuyDialog headFrameBuyDialog = (HeadFrameBuyDialog) this.host;
                Intrinsics.checkNotNullParameter(headFrameBuyDialog, "this$0");
                // Unlike most branches here, this one dismisses before notifying, and the listener
                // still receives the dismissed dialog instance.
                headFrameBuyDialog.dismiss();
                NewConfirmDialog.ButtonClick buttonClick = headFrameBuyDialog.listener;
                if (buttonClick != null) {
                    buttonClick.onLeftClick(headFrameBuyDialog);
                }
                return;
            case 25:
                HeadFrameConfirmDialog headFrameConfirmDialog = (HeadFrameConfirmDialog) this.host;
                Intrinsics.checkNotNullParameter(headFrameConfirmDialog, "this$0");
                String string5 = headFrameConfirmDialog.getString(R.string.confirm_delete_head_frame);
                Intrinsics.checkNotNullExpressionValue(string5, "getString(R.string.confirm_delete_head_frame)");
                String string6 = headFrameConfirmDialog.getString(R.string.confirm_delete_head_frame_subtitle);
                Intrinsics.checkNotNullExpressionValue(string6, "getString(R.string.confi\u2026lete_head_frame_subtitle)");
                String string7 = headFrameConfirmDialog.getString(R.string.btn_cancel);
                Intrinsics.checkNotNullExpressionValue(string7, "getString(R.string.btn_cancel)");
                String string8 = headFrameConfirmDialog.getString(R.string.btn_confirm);
                Intrinsics.checkNotNullExpressionValue(string8, "getString(R.string.btn_confirm)");
                // This click does not act on its own; it opens a confirmation dialog whose texts
                // travel in the argument bundle under the params_ keys.
                TwoButtonDialog twoButtonDialog = new TwoButtonDialog();
                twoButtonDialog.width = 270;
                Bundle bundle = new Bundle();
                bundle.putString("params_title", string5);
                bundle.putString("params_sub_title", string6);
                bundle.putString("params_left_btn_text", string7);
                bundle.putString("params_right_btn_text", string8);
                twoButtonDialog.setArguments(bundle);
                // Shown on the child fragment manager, so the confirmation belongs to this dialog
                // rather than to the activity.
                twoButtonDialog.show(headFrameConfirmDialog.getChildFragmentManager(), "delete_confirm_dialog");
                return;
            case 26:
                FrameInterpolationDialog frameInterpolationDialog = (FrameInterpolationDialog) this.host;
                Intrinsics.checkNotNullParameter(frameInterpolationDialog, "this$0");
                FrameInterpolationDialog.FrameInterpolationListener frameInterpolationListener = frameInterpolationDialog.listener;
                if (frameInterpolationListener != null) {
                    // Passes the current override flag read from the settings store, not any state
                    // held by the dialog.
                    frameInterpolationListener.onInterpolationChanged(SettingsStore.Companion.getInstance().isOverrideFrameInterpolation());
                }
                frameInterpolationDialog.dismiss();
                return;
            case 27:
                DeleteHeadFrameDialog deleteHeadFrameDialog = (DeleteHeadFrameDialog) this.host;
                Intrinsics.checkNotNullParameter(deleteHeadFrameDialog, "this$0");
                // Already on this user's home page: nothing to open
                if (deleteHeadFrameDialog.requireActivity() instanceof UserHomeActivity) {
                    // The activity's user id is checked as a String and must not be null, or the
                    // check below throws.
                    Object value = deleteHeadFrameDialog.getUserId();
                    Intrinsics.checkNotNullExpressionValue(value, "<get-homeOpenId>(...)");
                    // Comparing with the head frame's author id means the early return applies
                    // only when the page shown is the author's own; this return also skips the
                    // dismiss.
                    if (Intrinsics.areEqual((String) value, deleteHeadFrameDialog.getHeadFrame().getAuthorId())) {
                        return;
                    }
                }
                // On every other path the dialog closes first, then the author's home page opens
                // using the author id and name.
                deleteHeadFrameDialog.dismiss();
                Context requireContext2 = deleteHeadFrameDialog.requireContext();
                Intrinsics.checkNotNullExpressionValue(requireContext2, "requireContext()");
                UserHomeActivity.startByOpenId(requireContext2, deleteHeadFrameDialog.getHeadFrame().getAuthorId(), deleteHeadFrameDialog.getHeadFrame().getAuthor());
                return;
            case 28:
                HeadFrameInfoDialog headFrameInfoDialog = (HeadFrameInfoDialog) this.host;
                Intrinsics.checkNotNullParameter(headFrameInfoDialog, "this$0");
                // Dismisses first, then reports the right-button click with the dismissed dialog
                // as its argument.
                headFrameInfoDialog.dismiss();
                NewConfirmDialog.ButtonClick infoButtonClick = headFrameInfoDialog.buttonClickListener;
                if (infoButtonClick != null) {
                    infoButtonClick.onRightClick(headFrameInfoDialog);
                }
                return;
            default:
                // Catches every action code not listed above, so a bad code combined with a
                // non-SingleButtonDialog host fails here with a ClassCastException.
                SingleButtonDialog singleButtonDialog = (SingleButtonDialog) this.host;
                Intrinsics.checkNotNullParameter(singleButtonDialog, "this$0");
                // Dismisses before notifying, so onConfirm receives a dialog that is already
                // closing.
                singleButtonDialog.dismiss();
                SingleButtonDialog.ButtonClick buttonClick2 = singleButtonDialog.listener;
                if (buttonClick2 != null) {
                    buttonClick2.onConfirm(singleButtonDialog);
                }
                return;
        }
    }
}
