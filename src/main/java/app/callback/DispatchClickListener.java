/*
 * Routes button clicks from many screens and dialogs through one listener class. Each instance
 * holds an integer action code and the owning object. onClick switches on the code, casts the
 * owner to the type that code expects and runs that button's handler. Most handlers forward to a
 * listener interface kept by a dialog and often dismiss it. Others validate typed input with
 * toasts on failure, persist settings such as recent colors and layer filter values, send
 * analytics events, or start activities and dialogs. Exceptions from any handler, checked ones
 * included, are rethrown unchanged.
 */
package app.callback;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;

import cn.bririlia.animmaker.App;
import cn.bririlia.animmaker.MainActivity;
import cn.bririlia.animmaker.R;
import cn.bririlia.animmaker.page.activity_detail.ActivityDetailActivity;
import cn.bririlia.animmaker.page.ai.AiShareImportActivity;
import cn.bririlia.animmaker.page.bindphone.BindPhoneNumberActivity;
import cn.bririlia.animmaker.page.create.CreateProjectActivity;
import cn.bririlia.animmaker.page.create.canvas_size.CanvasSizeActivity;
import cn.bririlia.animmaker.page.create.canvas_size.CanvasSizeBinding;
import cn.bririlia.animmaker.page.crop.CropActivity;
import cn.bririlia.animmaker.page.user_home.UserHomeActivity;
import cn.bririlia.animmaker.page.web.WebviewActivity;

import com.steelkiwi.cropiwa.CropIwaView;
import com.steelkiwi.cropiwa.config.CropIwaSaveConfig;
import com.umeng.analytics.MobclickAgent;

import app.api.FileHelper;
import app.api.LoginManager;
import app.api.SettingsStore;
import app.brush10.AppSettings;
import app.util.MathUtils;
import app.brushes2.LayerFilterDefaults;
import app.brushes2.LayerFilterParam;
import app.brushes2.LayerFilterType;
import app.dialog.HeadFrameBuyDialog;
import app.dialog.HeadFrameConfirmDialog;
import app.dialog3.TwoButtonDialog;
import app.dialog3.NewConfirmDialog;
import app.dialog4.ActionMenuDialog;
import app.dialog4.ActionSheetDialog;
import app.dialog4.ActionSheetDialog2;
import app.dialog4.BottomStickerMenuDialog;
import app.dialog4.BrushActionsDialog;
import app.dialog4.BrushPickerDialog;
import app.dialog4.ColorPickerDialog;
import app.dialog4.CommentMenuDialog;
import app.dialog4.ComponentPickerDialog;
import app.dialog4.LayerFilterDialog;
import app.dialog4.LiquifyToolDialog;
import app.dialog4.OnionSkinDialog;
import app.dialog4.RenameBrushDialog;
import app.dialog4.StrokeSettingsSheet;
import app.dialog4.TextInputDialog;
import app.dialog4.ThemePickerSheet;
import app.dialog4.ToolMenuDialog;
import app.dialog4.WheelPickerDialog;
import app.headframe.dialog.DeleteHeadFrameDialog;
import app.headframe.dialog.HeadFrameInfoDialog;
import app.editor.layer.LayerListDialog;
import app.listeners.SendSmsDialog;
import util.ToastUtil;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import ui.binding.ActivityCreateBinding;
import ui.binding.BindPhoneBinding;
import ui.binding.CropBinding;
import ui.binding.MainActivityBinding;
import ui.binding.PanelBinding2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;
import kotlin.ranges.IntRange;
import kotlin.ranges.IntProgression;
import kotlin.collections.MapsKt;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import kotlin.ResultKt;

/**
 * One immutable instance per button: the (target, action) pair chosen at construction fixes which
 * branch of onClick runs and which object it acts on.
 */
public final class DispatchClickListener implements View.OnClickListener {
    /**
     * Selects the switch branch in onClick; codes 0 through 28 each have a case, and every other
     * value, negative ones included, falls to the crop handler in the default branch.
     */
    public final int action;
    /**
     * Owner whose fields and methods the handler uses; it must be of the type the action code
     * expects, otherwise the cast at the top of that case throws ClassCastException.
     */
    public final Object target;

    public DispatchClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    /**
     * Runs exactly one handler per click, picked by action, and every branch ends in a return.
     */
    @Override
    public final void onClick(View it) {
        // Wraps the whole switch so any Throwable, including the checked IOException that
        // createNewFile can throw, leaves through sneakyThrow unchanged instead of being wrapped.
        try {

        int i = action; Object owner = target;

        // Scratch boolean reused by cases 6, 10, 26 and 28; it starts false on every click, and
        // cases 26 and 28 rely on that to make "length == 0 ? true : flag" mean just "is empty".
        boolean flag = false;

        switch (i) {
            // Home tab: highlights the first tab, clears the other three and shows pager page 0.
            case 0:
                MainActivity this$0 = (MainActivity) owner;
                int defaultTab = MainActivity.DEFAULT_TAB;
                // Fails fast if the owner is null before any binding is touched.
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                MainActivityBinding viewBinding = this$0.mMainActivityBinding;
                // The binding is re-read and re-checked before each use; clicking before it has
                // been assigned throws UninitializedPropertyAccessException.
                if (viewBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mMainActivityBinding");
                    throw null;
                }
                viewBinding.firstTab.setSelected(true);
                MainActivityBinding viewBinding2 = this$0.mMainActivityBinding;
                if (viewBinding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mMainActivityBinding");
                    throw null;
                }
                viewBinding2.fourthTab.setSelected(false);
                MainActivityBinding viewBinding3 = this$0.mMainActivityBinding;
                if (viewBinding3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mMainActivityBinding");
                    throw null;
                }
                viewBinding3.secondTab.setSelected(false);
                MainActivityBinding viewBinding4 = this$0.mMainActivityBinding;
                if (viewBinding4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mMainActivityBinding");
                    throw null;
                }
                viewBinding4.thirdTab.setSelected(false);
                MainActivityBinding viewBinding5 = this$0.mMainActivityBinding;
                if (viewBinding5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mMainActivityBinding");
                    throw null;
                }
                // Page 0 matches the first tab selected above, so the highlighted tab and the
                // visible page agree.
                viewBinding5.viewPager.setCurrentItem(0);
                return;
            // Brush delete; the listener is optional and the dialog is left open, since no dismiss
            // follows.
            case 1:
                BrushActionsDialog this$02 = (BrushActionsDialog) owner;
                int noValue = BrushActionsDialog.NO_VALUE;
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                BrushActionsDialog.BrushActionsListener brushActionsListener = this$02.listener;
                if (brushActionsListener != null) {
                    brushActionsListener.onDelete();
                }

                return;
            // Comment menu action that depends on who the current user is: the stored openId is
            // compared first with getMyOpenId, then with getAuthorOpenId, and otherwise the canDel
            // flag decides.
            case 2:
                CommentMenuDialog this$03 = (CommentMenuDialog) owner;
                int defaultValue = CommentMenuDialog.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(this$03, "this$0");
                App.Companion companion = App.Companion;
                // AppSettings is initialised with the application before each read, so every
                // branch works even if nothing else has initialised it yet.
                AppSettings.init(companion.getApp());
                if (Intrinsics.areEqual(AppSettings.getString("openId", ""), this$03.getMyOpenId())) {
                    CommentMenuDialog.OnCommentMenuListener onCommentMenuListener = this$03.getListener();
                    if (onCommentMenuListener != null) {
                        // Current user matches getMyOpenId, so the listener's onTop runs.
                        onCommentMenuListener.onTop();
                    }
                } else {
                    AppSettings.init(companion.getApp());
                    if (Intrinsics.areEqual(AppSettings.getString("openId", ""), this$03.getAuthorOpenId())) {
                        CommentMenuDialog.OnCommentMenuListener onCommentMenuListener2 = this$03.getListener();
                        if (onCommentMenuListener2 != null) {
                            // Current user matches the author id, so onEdit runs instead.
                            onCommentMenuListener2.onEdit();
                        }
                    } else {
                        AppSettings.init(companion.getApp());
                        // canDel defaults to false when the key is absent; then no listener call
                        // is made and the click only closes the menu.
                        if (AppSettings.getBoolean("canDel", false)) {
                            CommentMenuDialog.OnCommentMenuListener onCommentMenuListener3 = this$03.getListener();
                            if (onCommentMenuListener3 != null) {
                                onCommentMenuListener3.onLike();
                            }
                        }
                    }
                }
                // Reached on all three paths, so the menu closes even when no listener method ran.
                this$03.dismiss();
                return;
            // Sheet delete action; the listener is optional and the sheet stays open.
            case 3:
                ActionSheetDialog this$04 = (ActionSheetDialog) owner;
                int defaultIndex = ActionSheetDialog.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(this$04, "this$0");
                ActionSheetDialog.ActionListener actionListener = this$04.listener;
                if (actionListener != null) {
                    actionListener.delete();
                }

                return;
            // Primary action: notifies the listener first, then dismisses the sheet.
            case 4:

                ActionSheetDialog2 this$05 = (ActionSheetDialog2) owner;
                int defaultCode = ActionSheetDialog2.defaultCode;
                Intrinsics.checkNotNullParameter(this$05, "this$0");
                ActionSheetDialog2.ActionListener actionListener2 = this$05.listener;
                if (actionListener2 != null) {
                    actionListener2.onPrimary();
                }
                this$05.dismiss();
                return;

            // Rename entry of the tool menu; the menu is not dismissed here.
            case 5:
                ToolMenuDialog this$06 = (ToolMenuDialog) owner;
                int tagId = ToolMenuDialog.TAG_ID;
                Intrinsics.checkNotNullParameter(this$06, "this$0");
                ToolMenuDialog.MenuListener menuListener = this$06.listener;
                if (menuListener != null) {
                    menuListener.onRename();
                }

                return;
            // Expands or collapses the pressure-mapping panel on the stroke settings sheet.
            case 6:

                StrokeSettingsSheet this$07 = (StrokeSettingsSheet) owner;
                int defaultMode = StrokeSettingsSheet.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(this$07, "this$0");

                PanelBinding2 panelBinding2 = this$07.binding;
                if (panelBinding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("vb");
                    throw null;
                }
                // toggle the panel: expand it when it is currently hidden
                if (panelBinding2.mappingPanel.getVisibility() != 0) {
                    // Any state other than VISIBLE (0), whether INVISIBLE or GONE, counts as
                    // hidden, so the click opens the panel; a visible panel leaves flag false and
                    // is closed.
                    flag = true;
                }
                PanelBinding2 panelBinding22 = this$07.binding;
                if (panelBinding22 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("vb");
                    throw null;
                }
                // 0 is View.VISIBLE and 8 is View.GONE, so a collapsed panel also gives up its
                // layout space.
                panelBinding22.mappingPanel.setVisibility(flag ? 0 : 8);
                PanelBinding2 panelBinding23 = this$07.binding;
                if (panelBinding23 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("vb");
                    throw null;
                }

                // The label tracks the new state: it reads "collapse" while the panel is open and
                // the mapping title while it is closed.
                panelBinding23.toggleText.setText(flag ? this$07.getString(R.string.collapse) : this$07.getString(R.string.pen_pressure_mapping));
                return;
            // Sticker skew: logs an analytics event, then notifies the listener and closes the
            // menu.
            case 7:
                BottomStickerMenuDialog this$08 = (BottomStickerMenuDialog) owner;
                int defaultIndex2 = BottomStickerMenuDialog.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(this$08, "this$0");

                // The event records the runtime class simple name of the sticker type, so
                // subclasses are reported under their own names.
                Pair<String, String> pair = new Pair<>("sticker", this$08.getStickerType().getClass().getSimpleName());
                Pair<String, String> pair2 = new Pair<>("fun", "skew");

                Map eventParams = MapsKt.mapOf(pair, pair2);
                // Analytics errors are only printed, so the listener call and the dismiss below
                // still happen.
                try {
                    MobclickAgent.onEventObject(App.Companion.getApp(), "sticker_menu", eventParams);
                }
                catch (Exception e2) {
                    e2.printStackTrace();
                }

                BottomStickerMenuDialog.OnStickerMenuListener onStickerMenuListener = this$08.listener;
                if (onStickerMenuListener != null) {
                    onStickerMenuListener.onSkew();
                }
                this$08.dismiss();
                return;
            // Confirms the wheel: hands the item currently held as the temporary pick to the
            // listener without dismissing.
            case 8:
                WheelPickerDialog this$09 = (WheelPickerDialog) owner;
                int defaultFlag = WheelPickerDialog.defaultFlag;
                Intrinsics.checkNotNullParameter(this$09, "this$0");

                WheelPickerDialog.WheelPickerListener wheelPickerListener = this$09.getListener();
                if (wheelPickerListener != null) {
                    wheelPickerListener.onItemPicked(this$09.getTempItem());
                }

                return;
            // Confirms a color: records it in the recent-colors history and then passes it to the
            // color callback.
            case 9:
                ColorPickerDialog this$010 = (ColorPickerDialog) owner;
                int tagId2 = ColorPickerDialog.TAG_ID;
                Intrinsics.checkNotNullParameter(this$010, "this$0");

                SettingsStore settingsStore = SettingsStore.Companion.getInstance();
                String selectedColor = this$010.selectedColor;
                // Throws NullPointerException if the shared store instance is null.
                Objects.requireNonNull(settingsStore);
                Intrinsics.checkNotNullParameter(selectedColor, "color");
                // An empty color string skips the history update, but the callback below is still
                // invoked with it.
                if (selectedColor.length() != 0) {
                    // move the color to the front of the recent list and keep at most 8 entries
                    List recentColors = CollectionsKt.toMutableList(settingsStore.getRecentColors());
                    ((ArrayList) recentColors).remove(selectedColor);
                    ((ArrayList) recentColors).add(0, selectedColor);
                    // remove then add(0) moves a reused color to the front instead of duplicating
                    // it, and take(8) drops the oldest; for example stored A|B|C with B picked is
                    // saved as B|A|C, and a new color added to eight saved entries pushes out the
                    // last. The limit of -1 means joinToString never truncates.
                    settingsStore.mmkv.putString("recent_colors", CollectionsKt.joinToString(CollectionsKt.take(recentColors, 8), "|", "", "", -1, "...", null));
                }

                // The callback is optional; with none set only the history changes.
                Function1 callback = this$010.colorCallback;
                if (callback != null) {
                    callback.invoke(this$010.selectedColor);
                }

                return;
            // Submits a comment: trims the text, rejects it if empty, otherwise hands it to the
            // listener, hides the keyboard, clears the field and dismisses.
            case 10:
                TextInputDialog this$011 = (TextInputDialog) owner;
                int unset = TextInputDialog.UNSET;
                Intrinsics.checkNotNullParameter(this$011, "this$0");

                EditText editText = this$011.inputField;
                // The input field must exist when the button is clicked; checkNotNull throws
                // otherwise.
                Intrinsics.checkNotNull(editText);
                String rawText = editText.getText().toString();
                // For empty text end is -1, so the loop never runs and trimmed becomes "".
                int end = rawText.length() - 1;

                // trim leading and trailing whitespace
                int start = 0;
                // While flag is false the scan moves start forward past leading whitespace; the
                // first non-whitespace character sets flag, and from then on it moves end
                // backward. Example: "  hi " gives start 2 and end 3, so the result is "hi"; "   "
                // drives start past end and gives "".
                while (start <= end) {
                    // Any character with code 32 or below (space and control characters) counts as
                    // whitespace.
                    boolean isWhitespace = Intrinsics.compare(rawText.charAt(!flag ? start : end), 32) <= 0;
                    if (!flag) {
                        if (!isWhitespace) {
                            flag = true;
                        } else {
                            start++;
                        }
                    } else if (!isWhitespace) {
                        break;
                    } else {
                        end--;
                    }
                }
                // end is inclusive, hence end + 1 as the exclusive bound of subSequence.
                String trimmed = rawText.subSequence(start, end + 1).toString();
                if (!TextUtils.isEmpty(trimmed)) {
                    TextInputDialog.SubmitListener submitListener = this$011.getListener();
                    // A submit listener must have been set; checkNotNull throws if it is missing,
                    // and that is rethrown from onClick.
                    Intrinsics.checkNotNull(submitListener);
                    submitListener.onSubmit(trimmed);

                    InputMethodManager inputMethodManager = this$011.inputMethodManager;
                    Intrinsics.checkNotNull(inputMethodManager);

                    // The keyboard is shown and then hidden from the field's window, so it ends up
                    // hidden after a successful submit.
                    inputMethodManager.showSoftInput(this$011.inputField, 2);
                    InputMethodManager inputMethodManager2 = this$011.inputMethodManager;
                    Intrinsics.checkNotNull(inputMethodManager2);
                    EditText editText2 = this$011.inputField;
                    Intrinsics.checkNotNull(editText2);
                    inputMethodManager2.hideSoftInputFromWindow(editText2.getWindowToken(), 0);
                    EditText editText3 = this$011.inputField;
                    Intrinsics.checkNotNull(editText3);
                    // The field is cleared only after the trimmed text has been passed to the
                    // listener.
                    editText3.setText("");
                    try {
                        MobclickAgent.onEvent(App.Companion.getApp(), "post_comments");
                    }
                    catch (Exception e3) {
                        e3.printStackTrace();
                    }

                    this$011.dismiss();
                }
                else {
                    // 0 is Toast.LENGTH_SHORT; the dialog stays open so the user can type again.
                    Toast.makeText(this$011.getContext(), R.string.error_comment_empty, 0).show();
                }

                return;
            // Confirms a brush rename through the listener; the dialog is not dismissed here.
            case 11:

                RenameBrushDialog this$012 = (RenameBrushDialog) owner;
                int noValue2 = RenameBrushDialog.NO_VALUE;
                Intrinsics.checkNotNullParameter(this$012, "this$0");

                RenameBrushDialog.RenameListener renameListener = this$012.listener;
                if (renameListener != null) {
                    renameListener.onConfirm();
                }

                return;
            // Applies the selected layer filter: clamps and saves its parameter values as
            // defaults, notifies the listener and closes the dialog.
            case 12:
                LayerFilterDialog this$013 = (LayerFilterDialog) owner;
                int noValue3 = LayerFilterDialog.NO_VALUE;
                Intrinsics.checkNotNullParameter(this$013, "this$0");

                LayerFilterType layerFilterType = this$013.selectedFilter;
                // With no filter selected the dialog just closes, without setting confirmed or
                // calling the listener.
                if (layerFilterType != null) {
                    // Marks that the dialog closed through confirmation rather than cancellation.
                    this$013.confirmed = true;
                    LayerFilterDefaults layerFilterDefaults = LayerFilterDefaults.INSTANCE;
                    Map<String, Integer> map = this$013.indexByName;
                    Intrinsics.checkNotNullParameter(map, "values");
                    // Filters without parameters skip the saving step but still reach the listener
                    // call below.
                    if (!layerFilterType.params.isEmpty()) {
                        HashMap hashMap = new HashMap();
                        for (LayerFilterParam param : layerFilterType.params) {
                            // Signed parameters accept -100..100, unsigned ones 0..100.
                            IntProgression range = param.signed ? new IntRange(-100, 100) : new IntRange(0, 100);
                            String name = param.key;
                            Integer num = map.get(name);
                            // A missing value falls back to the parameter's default, and every
                            // value is clamped into its range; for example a signed value of 150
                            // is stored as 100 and an unsigned -5 as 0.
                            hashMap.put(name, MathUtils.clamp(num == null ? param.getDef() : num.intValue(), range.getFirst(), range.getLast()));
                        }
                        // Replaces only this filter's entry, keyed by its enum name; saved values
                        // of other filters stay in the map.
                        layerFilterDefaults.getDefaults().put(layerFilterType.name(), hashMap);
                        try {
                            // Serialises the whole defaults map as nested JSON, filter name to
                            // parameter name to integer, for example {"F":{"k":20}}, and stores it
                            // as one string setting.
                            JSONObject root = new JSONObject();
                            for (Map.Entry<String, HashMap<String, Integer>> entry : layerFilterDefaults.getDefaults().entrySet()) {
                                String key = entry.getKey();
                                Map<String, Integer> value = entry.getValue();
                                JSONObject filterJson = new JSONObject();
                                for (Map.Entry<String, Integer> valueEntry : value.entrySet()) {
                                    filterJson.put(valueEntry.getKey(), valueEntry.getValue().intValue());
                                }
                                root.put(key, filterJson);
                            }

                            AppSettings.init(App.Companion.getApp());
                            String json = root.toString();
                            Intrinsics.checkNotNullExpressionValue(json, "root.toString()");
                            AppSettings.putString("layer_filter_confirmed_values", json);
                        }
                        catch (Throwable error) {
                            // A failure is wrapped and discarded, so the in-memory defaults stay
                            // updated while the stored string keeps its previous value, and the
                            // listener is still notified.
                            ResultKt.createFailure(error);
                        }
                    }
                    LayerFilterDialog.Listener filterListener = this$013.listener;
                    if (filterListener != null) {
                        // The listener receives a new HashMap copy of indexByName holding the
                        // unclamped values, so later edits to the dialog's map do not reach it.
                        filterListener.onFilterApplied(layerFilterType, new HashMap(this$013.indexByName));
                    }
                }
                this$013.dismiss();
                return;
            // Closes the liquify tool; the listener hears onDismissed before the dialog is
            // dismissed.
            case 13:
                LiquifyToolDialog this$014 = (LiquifyToolDialog) owner;
                int tagId3 = LiquifyToolDialog.TAG_ID;
                Intrinsics.checkNotNullParameter(this$014, "this$0");

                LiquifyToolDialog.Listener listener = this$014.listener;
                if (listener != null) {
                    listener.onDismissed();
                }
                this$014.dismiss();
                return;
            // Applies onion skin settings: passes the current alpha and the previous/next frame
            // switches to the listener, then dismisses.
            case 14:
                OnionSkinDialog this$015 = (OnionSkinDialog) owner;
                int tagId4 = OnionSkinDialog.TAG_ID;
                Intrinsics.checkNotNullParameter(this$015, "this$0");

                OnionSkinDialog.SettingsListener settingsListener = this$015.getListener();
                if (settingsListener != null) {
                    settingsListener.onSettingsChanged(this$015.getAlpha(), this$015.getShowPreFrame(), this$015.getShowNextFrame());
                }
                this$015.dismiss();
                return;
            // Opens the settings view for the pen currently selected in the picker.
            case 15:
                BrushPickerDialog this$016 = (BrushPickerDialog) owner;
                BrushPickerDialog.ThumbnailRenderer thumbnailRenderer = BrushPickerDialog.ThumbnailRenderer;
                Intrinsics.checkNotNullParameter(this$016, "this$0");
                this$016.showBrushSettings(this$016.selectedPen);
                return;
            // Selects the fixed theme index bound to this button.
            case 16:
                ThemePickerSheet this$017 = (ThemePickerSheet) owner;
                int defaultTheme = ThemePickerSheet.DEFAULT_THEME;
                Intrinsics.checkNotNullParameter(this$017, "this$0");
                this$017.selectTheme(2);
                return;
            // Reports position 0 to the menu listener, then dismisses.
            case 17:
                ActionMenuDialog this$018 = (ActionMenuDialog) owner;
                int defaultPosition = ActionMenuDialog.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(this$018, "this$0");

                ActionMenuDialog.ActionMenuListener actionMenuListener = this$018.listener;
                if (actionMenuListener != null) {
                    actionMenuListener.onItemSelected(0);
                }
                this$018.dismiss();
                return;
            // Opens the component picker on top of the layer list, centred and attached to the
            // list's child fragment manager, so the list stays open.
            case 18:
                LayerListDialog this$019 = (LayerListDialog) owner;
                int defaultPosition2 = LayerListDialog.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(this$019, "this$0");
                ComponentPickerDialog componentFragment = new ComponentPickerDialog();
                componentFragment.gravity = Gravity.CENTER;
                componentFragment.show(this$019.getChildFragmentManager(), "component_picker");
                return;
            // Builds a delete confirmation dialog from string resources and shows it as a child of
            // the buy dialog.
            case 19:
                HeadFrameBuyDialog this$020 = (HeadFrameBuyDialog) owner;
                int initialCount = HeadFrameBuyDialog.INITIAL_COUNT;
                Intrinsics.checkNotNullParameter(this$020, "this$0");

                String string = this$020.getString(R.string.confirm_delete);
                Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.confirm_delete)");
                String string2 = this$020.getString(R.string.confirm_delete_head_frame_subtitle);
                Intrinsics.checkNotNullExpressionValue(string2, "getString(R.string.confi\u2026lete_head_frame_subtitle)");
                String string3 = this$020.getString(R.string.btn_cancel);
                Intrinsics.checkNotNullExpressionValue(string3, "getString(R.string.btn_cancel)");
                String string4 = this$020.getString(R.string.btn_confirm);
                Intrinsics.checkNotNullExpressionValue(string4, "getString(R.string.btn_confirm)");

                TwoButtonDialog confirmDialog = new TwoButtonDialog();
                // Width is fixed at 270 here; title, subtitle and both button labels travel as
                // fragment arguments under the params_* keys.
                confirmDialog.width = 270;
                Bundle arguments = new Bundle();
                arguments.putString("params_title", string);
                arguments.putString("params_sub_title", string2);
                arguments.putString("params_left_btn_text", string3);
                arguments.putString("params_right_btn_text", string4);
                confirmDialog.setArguments(arguments);
                confirmDialog.show(this$020.getChildFragmentManager(), "delete_confirm_dialog");
                return;
            // Left button: the dialog is dismissed first, then the listener gets onLeftClick with
            // the dialog itself.
            case 20:
                HeadFrameConfirmDialog this$021 = (HeadFrameConfirmDialog) owner;
                int initialCount2 = HeadFrameConfirmDialog.INITIAL_COUNT;
                Intrinsics.checkNotNullParameter(this$021, "this$0");
                this$021.dismiss();

                NewConfirmDialog.ButtonClick buttonClick = this$021.listener;
                if (buttonClick != null) {
                    buttonClick.onLeftClick(this$021);
                }
                return;
            // Right button: dismisses first, then reports onRightClick with the dialog, if a
            // listener is set.
            case 21:
                DeleteHeadFrameDialog this$022 = (DeleteHeadFrameDialog) owner;
                DeleteHeadFrameDialog.Companion companion2 = DeleteHeadFrameDialog.Companion;
                Intrinsics.checkNotNullParameter(this$022, "this$0");
                this$022.dismiss();

                NewConfirmDialog.ButtonClick buttonClick2 = this$022.buttonClickListener;
                if (buttonClick2 != null) {
                    buttonClick2.onRightClick(this$022);
                }
                return;
            // Opens the head frame author's home page.
            case 22:
                HeadFrameInfoDialog this$023 = (HeadFrameInfoDialog) owner;
                int defaultValue2 = HeadFrameInfoDialog.defaultValue;
                Intrinsics.checkNotNullParameter(this$023, "this$0");
                // When the dialog is already shown inside a UserHomeActivity the click does
                // nothing; otherwise the dialog closes and the author's page starts by openId.
                if (!(this$023.requireActivity() instanceof UserHomeActivity)) {
                    this$023.dismiss();
                    Context requireContext = this$023.requireContext();
                    Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
                    UserHomeActivity.startByOpenId(requireContext, this$023.getHeadFrame().getAuthorId(), this$023.getHeadFrame().getAuthor());
                }
                return;
            // Right button of the two-button dialog: dismisses, then reports onRightClick with the
            // dialog.
            case 23:
                TwoButtonDialog this$024 = (TwoButtonDialog) owner;
                int defaultId = TwoButtonDialog.DEFAULT_ID;
                Intrinsics.checkNotNullParameter(this$024, "this$0");
                this$024.dismiss();

                TwoButtonDialog.ButtonClick buttonClick3 = this$024.listener;
                if (buttonClick3 != null) {
                    buttonClick3.onRightClick(this$024);
                }
                return;
            // Opens the rules page in a web view, using getText as the URL and the activity rules
            // string as the title.
            case 24:
                ActivityDetailActivity this$025 = (ActivityDetailActivity) owner;
                int defaultIndex3 = ActivityDetailActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(this$025, "this$0");

                WebviewActivity.Companion companion4 = WebviewActivity.Companion;
                String url = this$025.getText();
                String string5 = this$025.getString(R.string.activity_rules);
                Intrinsics.checkNotNullExpressionValue(string5, "getString(R.string.activity_rules)");
                companion4.startWebView(this$025, url, string5);
                return;
            // Loads the URL typed on the import screen.
            case 25:
                AiShareImportActivity this$026 = (AiShareImportActivity) owner;
                int noFlags = AiShareImportActivity.NO_FLAGS;
                Intrinsics.checkNotNullParameter(this$026, "this$0");
                this$026.loadUrlFromInput();

                return;
            // Validates the new phone number in order: not empty, exactly 11 characters, accepted
            // by the view model, and different from the logged-in number. Only then is the SMS
            // dialog shown.
            case 26:
                BindPhoneNumberActivity this$027 = (BindPhoneNumberActivity) owner;
                int defaultState = BindPhoneNumberActivity.defaultState;
                Intrinsics.checkNotNullParameter(this$027, "this$0");

                BindPhoneBinding bindPhoneBinding = this$027.viewBinding;
                if (bindPhoneBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
                    throw null;
                }
                // String.valueOf turns a null Editable into "null", which then fails the length
                // check instead of throwing.
                String phoneNum = String.valueOf(bindPhoneBinding.phoneInput.getText());
                if (phoneNum.length() == 0 ? true : flag) {
                    ToastUtil.show(R.string.error_phone_null);
                }
                else if (phoneNum.length() != 11) {
                    ToastUtil.show(R.string.error_phone_length);
                }
                else if (!this$027.getViewModel().isValidPhone(phoneNum)) {
                    ToastUtil.show(R.string.error_phone_incorrect);
                }
                else if (Intrinsics.areEqual(phoneNum, LoginManager.INSTANCE.getPhoneNumber())) {
                    ToastUtil.show(R.string.error_phone_same);
                }
                else {
                    // The phone number goes to the SMS dialog as an argument under
                    // params_phone_number.
                    SendSmsDialog sendSmsDialog = new SendSmsDialog();
                    Bundle bundle = new Bundle();
                    bundle.putString("params_phone_number", phoneNum);
                    sendSmsDialog.setArguments(bundle);
                    sendSmsDialog.show(this$027.getSupportFragmentManager(), "send_sms");
                }
                return;
            // Starts the canvas size screen through the activity's result launcher, so the chosen
            // size returns to this activity.
            case 27:
                CreateProjectActivity this$028 = (CreateProjectActivity) owner;
                int defaultType = CreateProjectActivity.DEFAULT_TYPE;
                Intrinsics.checkNotNullParameter(this$028, "this$0");
                ActivityResultLauncher<Intent> launcher = this$028.getLauncher();
                Intrinsics.checkNotNullParameter(launcher, "resultLauncher");
                launcher.launch(new Intent(this$028, CanvasSizeActivity.class), null);
                return;
            // Validates the requested canvas size and returns it to the caller as RESULT_OK (-1),
            // then finishes.
            case 28:
                CanvasSizeActivity this$029 = (CanvasSizeActivity) owner;
                int defaultSize = CanvasSizeActivity.DEFAULT_SIZE;
                Intrinsics.checkNotNullParameter(this$029, "this$0");

                CanvasSizeBinding activityCreateBinding = this$029.viewBinding;
                if (activityCreateBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
                    throw null;
                }
                Editable widthText = ((EditText) activityCreateBinding.etWidth).getText();
                Intrinsics.checkNotNullExpressionValue(widthText, "viewBinding.etWidth.text");
                // Both inputs are trimmed, so text made only of spaces counts as empty.
                String widthInput = StringsKt.trim(widthText).toString();
                CanvasSizeBinding activityCreateBinding2 = this$029.viewBinding;
                if (activityCreateBinding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
                    throw null;
                }
                Editable heightText = ((EditText) activityCreateBinding2.etHeight).getText();
                Intrinsics.checkNotNullExpressionValue(heightText, "viewBinding.etHeight.text");
                String heightInput = StringsKt.trim(heightText).toString();
                if (widthInput.length() == 0 ? true : flag) {
                    ToastUtil.show(R.string.width_cannot_be_empty);
                }
                else if (heightInput.length() == 0 ? true : flag) {
                    ToastUtil.show(R.string.height_cannot_be_empty);
                }
                else {
                    Integer parsedWidth = StringsKt.toIntOrNull(widthInput);

                    // Text that does not parse as an Int (letters, too large a value) makes the
                    // click do nothing: no toast and no result.
                    if (parsedWidth != null) {
                        int width = parsedWidth.intValue();
                        Integer parsedHeight = StringsKt.toIntOrNull(heightInput);
                        if (parsedHeight != null) {
                            int height = parsedHeight.intValue();
                            // Both sides must be even; the parity checks run before the preset
                            // checks. For example 601 x 800 fails here with the width error.
                            if (width % 2 != 0) {
                                ToastUtil.show(R.string.error_width);
                            }
                            else if (height % 2 != 0) {
                                ToastUtil.show(R.string.error_height);
                            }
                            else {
                                // 720x2880 and 300x300 are preset sizes that skip the range checks
                                if (width != 720 || height != 2880) {
                                    if (width == 300 && height == 300) {
                                        Intent intent = new Intent();
                                        intent.putExtra("width", width);
                                        intent.putExtra("height", height);
                                        intent.putExtra("createType", this$029.createType);
                                        this$029.setResult(-1, intent);
                                    }
                                    else if (width < 600) {
                                        ToastUtil.show(R.string.width_too_small);
                                        // Each range failure returns before finish, so the screen
                                        // stays open for correction.
                                        return;
                                    }
                                    else if (height < 600) {
                                        ToastUtil.show(R.string.height_too_small);
                                        return;
                                    }
                                    else if (width > 2000) {
                                        ToastUtil.show(R.string.width_too_big);
                                        return;
                                    }
                                    else if (height > 2000) {
                                        ToastUtil.show(R.string.height_too_big);
                                        return;
                                    }
                                    else {
                                        Intent intent2 = new Intent();
                                        intent2.putExtra("width", width);
                                        intent2.putExtra("height", height);
                                        intent2.putExtra("createType", this$029.createType);
                                        this$029.setResult(-1, intent2);
                                    }

                                }
                                else {
                                    // The 720 x 2880 preset returns only width and height, without
                                    // the createType extra the other two paths include.
                                    Intent intent3 = new Intent();
                                    intent3.putExtra("width", width);
                                    intent3.putExtra("height", height);
                                    this$029.setResult(-1, intent3);
                                }
                                // Reached only after one of the three setResult calls, so the
                                // caller always gets a size when this screen closes here.
                                this$029.finish();

                            }
                        }
                    }
                }

                return;
            // Any action outside 0..28 is the crop screen's save button, and the target must be a
            // CropActivity.
            default:
                CropActivity this$030 = (CropActivity) owner;
                int defaultCropMode = CropActivity.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(this$030, "this$0");

                CropBinding cropBinding = this$030.viewBinding;
                if (cropBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
                    throw null;
                }
                CropIwaView cropIwaView = cropBinding.cropView;
                // The output file is named by the current time in milliseconds with a .png suffix
                // inside the pictures directory.
                File file = new File(FileHelper.INSTANCE.getPicsDir(), System.currentTimeMillis() + ".png");
                // createNewFile can throw IOException, which escapes through the outer catch and
                // sneakyThrow.
                file.createNewFile();
                Uri fromFile = Uri.fromFile(file);
                Intrinsics.checkNotNullExpressionValue(fromFile, "fromFile(file)");
                // Saves as PNG at quality 100, and outWidth is passed for both dimensions of
                // setSize, so the requested output is square.
                CropIwaSaveConfig saveOptions = new CropIwaSaveConfig.Builder(fromFile)
                        .setCompressFormat(Bitmap.CompressFormat.PNG)
                        .setSize(this$030.getCropParams().outWidth, this$030.getCropParams().outWidth)
                        .setQuality(100)
                        .build();
                // Starts cropping the current selection into the file URI built above.
                cropIwaView.crop(saveOptions);

                return;
        }

        }
        catch (Throwable thrown) {
            // The helper never returns normally; the throw keyword only tells the compiler this
            // path ends here.
            throw sneakyThrow(thrown);
        }
    }

    // rethrows checked exceptions (e.g. from createNewFile) without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased at run time, so the cast checks nothing and the original Throwable is thrown
        // as is, with its type and stack trace.
        throw (T) thrown;
    }
}
