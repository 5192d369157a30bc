/*
 * Routes clicks from many screens through one View.OnClickListener. Each instance pairs a target
 * object with an integer actionId, and onClick switches on that id, casts the target to the type
 * that case expects and runs that screen's handling. Most cases are short UI actions such as
 * closing a screen, showing a dialog or toggling a flag. A few cases validate form input before
 * starting a Retrofit AnimApi request with RxJava callbacks, or launch a coroutine. The id and
 * target are fixed at construction, and any id outside 0 to 23 falls to the agreement-view branch.
 */
package ai.task;

import controller.SymmetricViewController;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import cn.bririlia.animmaker.App;
import cn.bririlia.animmaker.bean.net.SearchInfoResp;
import cn.bririlia.animmaker.collection.CollectionListsActivity;
import cn.bririlia.animmaker.page.ai.AiShareImportActivity;
import cn.bririlia.animmaker.page.bindphone.BindPhoneNumberActivity;
import cn.bririlia.animmaker.page.edit.manager.FrameManagerActivity;
import cn.bririlia.animmaker.page.edit.settings.DrawingAbordActivity;
import cn.bririlia.animmaker.page.edit.upload_avatar_frame.UploadAvatarFrameActivity;
import cn.bririlia.animmaker.page.edit.upload_comment_frame.UploadCommentFrameActivity;
import cn.bririlia.animmaker.page.brivovan_detail.BrivovanDetailActivity;
import cn.bririlia.animmaker.page.syvirex.SyvirexActivity;
import cn.bririlia.animmaker.page.login.LoginActivity;
import cn.bririlia.animmaker.page.mine.profile.color.CustomSettingColorActivity;
import cn.bririlia.animmaker.page.music.clip.ClipActivity;
import cn.bririlia.animmaker.page.photopreview.PhotoPreviewActivity;
import cn.bririlia.animmaker.page.save.SaveActivity;
import cn.bririlia.animmaker.page.shoubi.give.GivingShoubiActivity;
import cn.bririlia.animmaker.page.sticker.StickerActivity;
import cn.bririlia.animmaker.page.upload.search_activity.SearchActivityActivity;
import cn.bririlia.animmaker.page.user_home.UserHomeActivity;
import cn.bririlia.animmaker.page.web.WebviewActivity;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;

import app.render.AgreementView;
import app.api.UnsafeSslConfig;
import app.api.AnimApi;
import app.api.LoginManager;
import app.avatar.ErrorToastAction2;
import app.avatar.ShowProgressLambda;
import app.avatar.UploadAvatarFrameViewModel;
import app.avatar.UploadAvatarLambda;
import app.avatar.UploadFailHandler;
import app.avatar.UploadTask;
import app.callback.CallbackRouter;
import kotlin.jvm.functions.Function0;
import app.colorpicker.CustomColorInputCallback;
import databinding.ActivityClipBinding;
import databinding.ActivitySearchBinding;
import ui.binding.BindPhoneBinding;
import ui.binding.EditorBinding;
import app.dialog4.ActionSheetDialog2;
import app.dialog4.ColorPickerDialog;
import app.dialog4.PenSettingsDialog;
import org.greenrobot.eventbus.EventBus;
import app.feed.WorkDetailFragment;
import app.syvirex.ui.SyvirexResultSaver;
import kotlin.Pair;
import kotlin.Unit;
import listener.ShapeSettingListener;
import app.message2.TextStyleMsg;
import io.reactivex.rxjava3.internal.observers.LambdaObserver;
import app.events.EventDispatcher;
import app.events.PhoneBindViewModel;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.schedulers.Schedulers;
import app.brush10.AppSettings;
import app.share.ShareDialogFragment;
import app.clicks.StrokeColorDialogHandler;
import app.clicks.StrokeColorFragment;
import app.clicks.TextAlignFragment;
import app.clicks.TextStyleFragment;
import app.upgrade.UpgradeDialogFragment;
import util.ToastUtil;
import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

/** Shared click listener; actionId selects which screen's click handling runs on target. */
public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Chooses the switch case in onClick. Values 0 to 23 each have their own case, and any other
     * value, negative ones included, takes the default branch.
     */
    public final int actionId;
    /**
     * Object the chosen case acts on. It is held as Object, so its runtime type must match the
     * cast in the case for actionId, or onClick throws ClassCastException.
     */
    public final Object target;

    public ClickDispatcher(Object target, int actionId) {
        this.actionId = actionId;
        this.target = target;
    }

    /**
     * Every case returns right after its work, so only one case's handling runs per click.
     */
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.actionId) {
            case 0:
                // The import screen's WebView is read at click time, so the page loaded at that
                // moment is the one read.
                AiShareImportActivity aiShareImportActivity = (AiShareImportActivity) this.target;
                WebView webView = aiShareImportActivity.webView;
                // The script clones each pre element, strips line-number and gutter children from
                // the clone, and joins the remaining text with newlines. It returns one JSON
                // string with the title, URL, ready state, body text length, code length, a count
                // of "<svg" occurrences across text plus code, and the text and code themselves,
                // which AiShareImportCallback receives.
                webView.evaluateJavascript("\n(function () {\n  var strip = function (el) {\n    var c = el.cloneNode(true);\n    var g = c.querySelectorAll('[class*=\"linenumber\"],[class*=\"line-number\"],[class*=\"gutter\"]');\n    for (var i = 0; i < g.length; i++) { g[i].parentNode.removeChild(g[i]); }\n    return c.textContent || '';\n  };\n  var pres = document.querySelectorAll('pre'), code = '';\n  for (var i = 0; i < pres.length; i++) { code += strip(pres[i]) + '\\n'; }\n  var t = document.body ? document.body.innerText : '';\n  return JSON.stringify({t: document.title, u: location.href, r: document.readyState,\n    n: t.length, c: code.length, svg: (t + code).split('<svg').length - 1, text: t, code: code});\n})()\n", new AiShareImportCallback(aiShareImportActivity));
                return;
            case 1:
                BindPhoneNumberActivity bindPhoneNumberActivity = (BindPhoneNumberActivity) this.target;
                BindPhoneBinding bindPhoneBinding = bindPhoneNumberActivity.viewBinding;
                // Checks stop at the first failure, each with its own toast: empty, not exactly 11
                // characters, rejected by isValidPhone, equal to the number LoginManager already
                // holds, then the code checks. For example a 10-character entry stops at the
                // second check and never reaches isValidPhone.
                String valueOf = String.valueOf(bindPhoneBinding.phoneInput.getText());
                if (valueOf.length() == 0) {
                    ToastUtil.show(2131821443);
                    return;
                } else if (valueOf.length() != 11) {
                    ToastUtil.show(2131821444);
                    return;
                } else if (!bindPhoneNumberActivity.getViewModel().isValidPhone(valueOf)) {
                    ToastUtil.show(2131821442);
                    return;
                } else if (Objects.equals(valueOf, LoginManager.INSTANCE.getPhoneNumber())) {
                    ToastUtil.show(2131821189);
                    return;
                } else {
                    BindPhoneBinding bindPhoneBinding2 = bindPhoneNumberActivity.viewBinding;
                    String code = String.valueOf(bindPhoneBinding2.codeInput.getText());
                    // The code must be non-empty and exactly 6 characters, so a 5-character code
                    // shows the second toast and sends nothing.
                    if (code.length() == 0) {
                        ToastUtil.show(2131821476);
                        return;
                    } else if (code.length() != 6) {
                        ToastUtil.show(2131821458);
                        return;
                    } else {
                        // The progress message is posted before the request. The request runs on
                        // Schedulers.io() and results arrive on the main thread. Success goes
                        // to EventDispatcher with the entered number and errors go to
                        // CallbackRouter. The view model's phone field is sent alongside the new
                        // number and code.
                        PhoneBindViewModel viewModel = bindPhoneNumberActivity.getViewModel();
                        viewModel.messageLiveData.postValue(App.Companion.getApp().getString(2131820691));
                        ((AnimApi) UnsafeSslConfig.retrofit.create(AnimApi.class)).bindPhone(valueOf, code, viewModel.phone).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new LambdaObserver<>(new EventDispatcher(viewModel, valueOf, 0), new CallbackRouter(viewModel, 12), Functions.EMPTY_ACTION, Functions.emptyConsumer()));
                        return;
                    }
                }
            case 2:
                FrameManagerActivity frameManagerActivity = (FrameManagerActivity) this.target;
                // Back is delegated to the activity, so its own back handling decides what closing
                // does.
                frameManagerActivity.onBackPressed();
                return;
            case 3:
                DrawingAbordActivity drawingAbordActivity = (DrawingAbordActivity) this.target;
                // Shows a fresh bottom action sheet under the tag "bottom_sampling" on each click.
                new ActionSheetDialog2().show(drawingAbordActivity.getSupportFragmentManager(), "bottom_sampling");
                return;
            case 4:
                TextAlignFragment textAlignFragment = (TextAlignFragment) this.target;
                // Selects tab index 1 of the alignment fragment.
                textAlignFragment.setSelectedTab(1);
                return;
            case 5:
                StrokeColorFragment strokeColorFragment = (StrokeColorFragment) this.target;
                // The dialog hides alpha through the "show_slpha" argument, is 270 wide and starts
                // at black. StrokeColorDialogHandler receives the picked colour.
                ColorPickerDialog colorPickerDialog = new ColorPickerDialog();
                Bundle bundle = new Bundle();
                bundle.putBoolean("show_slpha", false);
                colorPickerDialog.setArguments(bundle);
                colorPickerDialog.width = 270;
                colorPickerDialog.setInitialColor("#000000");
                colorPickerDialog.colorCallback = new StrokeColorDialogHandler(colorPickerDialog);
                // Shown with the fragment's child manager, so the dialog is tied to this fragment
                // rather than to the activity.
                colorPickerDialog.show(strokeColorFragment.getChildFragmentManager(), "mColorPickerDialog");
                return;
            case 6:
                TextStyleFragment textStyleFragment = (TextStyleFragment) this.target;
                // Each click flips italic and syncs the centre button's selected state to match.
                textStyleFragment.italicSelected = !textStyleFragment.italicSelected;
                textStyleFragment.getBinding().centerImage.setSelected(textStyleFragment.italicSelected);
                // Turning italic on clears underline and its button. Turning italic off leaves
                // underline as it was, so the two are not both set after this path.
                if (textStyleFragment.italicSelected) {
                    textStyleFragment.underlineSelected = false;
                    textStyleFragment.getBinding().rightImage.setSelected(false);
                }
                // All three flags are posted, not just the changed one, so subscribers get the
                // full current style in one message.
                EventBus.getDefault().post(new TextStyleMsg(textStyleFragment.boldSelected, textStyleFragment.underlineSelected, textStyleFragment.italicSelected));
                return;
            case 7:
                UploadAvatarFrameActivity uploadAvatarFrameActivity = (UploadAvatarFrameActivity) this.target;
                AppSettings.getInstance(App.Companion.getApp());
                String string = AppSettings.getString("token", "");
                // An empty stored token sends the user to login with request code 1000. None of
                // the form fields are checked on this path.
                if (!(string.length() > 0)) {
                    Intent intent = new Intent(uploadAvatarFrameActivity, LoginActivity.class);
                    intent.putExtra("from", "upload_frame_avatar");
                    uploadAvatarFrameActivity.startActivityForResult(intent, 1000);
                    return;
                }
                // TextUtils.isEmpty only rejects a zero-length name, so a name of spaces passes.
                String uploadName = String.valueOf(uploadAvatarFrameActivity.binding.inputField.getText());
                if (TextUtils.isEmpty(uploadName)) {
                    ToastUtil.show(2131821459);
                    return;
                }
                // The frame-rate field must be non-empty, parse as an int and be above zero, in
                // that order. For example "abc" stops at the parse check and "0" at the positive
                // check.
                String valueOf4 = String.valueOf(uploadAvatarFrameActivity.binding.secondInputField.getText());
                if (TextUtils.isEmpty(valueOf4)) {
                    ToastUtil.show(2131821460);
                    return;
                } else if (StringsKt.toIntOrNull(valueOf4) == null) {
                    ToastUtil.show(2131821470);
                    return;
                } else if (Integer.parseInt(valueOf4) <= 0) {
                    ToastUtil.show(2131821515);
                    return;
                } else if (Integer.parseInt(valueOf4) < 4 && uploadAvatarFrameActivity.getProject().getFrames().size() == 1) {
                    ToastUtil.show(2131821685);
                    return;
                } else if (Integer.parseInt(valueOf4) < 8 && uploadAvatarFrameActivity.getProject().getFrames().size() >= 2) {
                    ToastUtil.show(2131821023);
                    return;
                } else {
                    UploadAvatarFrameViewModel viewModel2 = uploadAvatarFrameActivity.getViewModel();
                    int frameRate = Integer.parseInt(valueOf4);
                    String firstFramePath = uploadAvatarFrameActivity.getViewModel().getFirstFramePath();
                    // Name and rate go onto the view model and a title is posted before any
                    // network call starts.
                    viewModel2.setUploadName(uploadName);
                    viewModel2.setFrameRate(frameRate);
                    viewModel2.getTitleLiveData().postValue(App.Companion.getApp().getString(2131821833));
                    ShowProgressLambda showProgressLambda = new ShowProgressLambda(viewModel2);
                    UploadAvatarLambda uploadAvatarLambda = new UploadAvatarLambda(viewModel2);
                    ErrorToastAction2 errorToastAction2 = ErrorToastAction2.INSTANCE;
                    // Only the first frame's file is used, and its file name requests the upload
                    // token. Subscription and observation both use the io scheduler, so UploadTask
                    // gets the token off the main thread along with the file and the progress,
                    // upload and error callbacks. A failed token request goes to UploadFailHandler
                    // with the same error action.
                    File file = new File(firstFramePath);
                    ((AnimApi) UnsafeSslConfig.retrofit.create(AnimApi.class)).getUploadToken(file.getName()).observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe(new LambdaObserver<>(new UploadTask(file, errorToastAction2, uploadAvatarLambda, showProgressLambda, 0), new UploadFailHandler(errorToastAction2, 0), Functions.EMPTY_ACTION, Functions.emptyConsumer()));
                    return;
                }
            case 8:
                UploadCommentFrameActivity uploadCommentFrameActivity = (UploadCommentFrameActivity) this.target;
                WebviewActivity.Companion companion = WebviewActivity.Companion;
                // Opens a fixed help page in WebviewActivity, titled with a string resource read
                // from the activity.
                String string2 = uploadCommentFrameActivity.getString(2131821832);
                companion.startWebView(uploadCommentFrameActivity, "https://support.qq.com/embed/phone/PRODUCT_ID/blog/773514", string2);
                return;
            case 9:
                ShapeSettingListener shapeSettingListener = (ShapeSettingListener) this.target;
                // The pen settings dialog is hosted by the listener's activity, not by the
                // listener.
                new PenSettingsDialog().show(shapeSettingListener.activity.getSupportFragmentManager(), "shape_setting");
                return;
            case 10:
                SymmetricViewController editorFragment = (SymmetricViewController) this.target;
                Map map = MapsKt.mapOf(new Pair<>("action", "close"));
                // Analytics errors are caught and printed, so a failing event call cannot stop
                // symmetry from being turned off.
                try {
                    MobclickAgent.onEventObject(App.Companion.getApp(), "symmetric", map);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Sets symmetry to 0 on the drawing view, then hides the four-way panel.
                editorFragment.binding.drawView.setSymmetric(0);
                editorFragment.binding.layoutFour.setVisibility(View.GONE);
                return;
            case 11:
                WorkDetailFragment workDetailFragment = (WorkDetailFragment) this.target;
                // requireContext throws IllegalStateException if the fragment is no longer
                // attached when the click arrives.
                BrivovanDetailActivity.Companion.start(workDetailFragment.requireContext(), workDetailFragment.mData);
                return;
            case 12:
                SyvirexActivity syvirexActivity = (SyvirexActivity) this.target;
                // As with the symmetry case, the analytics event is guarded so the save still
                // starts if it throws.
                try {
                    MobclickAgent.onEvent(App.Companion.getApp(), "clk_syvirex_download");
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                // The save runs on the IO dispatcher inside the activity's lifecycle scope, so it
                // stays off the main thread and is cancelled when that lifecycle is destroyed.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(syvirexActivity), Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, continuation) -> new SyvirexResultSaver(syvirexActivity).save(continuation));
                return;
            case 13:
                CustomSettingColorActivity customSettingColorActivity = (CustomSettingColorActivity) this.target;
                // At most five custom colours. With five already present the picker is not shown.
                if (customSettingColorActivity.getColors().size() >= 5) {
                    ToastUtil.show(2131821323);
                    return;
                }
                // Same dialog setup as the stroke colour case. CustomColorInputCallback receives
                // both the dialog and the activity.
                ColorPickerDialog colorPickerDialog2 = new ColorPickerDialog();
                Bundle bundle2 = new Bundle();
                bundle2.putBoolean("show_slpha", false);
                colorPickerDialog2.setArguments(bundle2);
                colorPickerDialog2.width = 270;
                colorPickerDialog2.setInitialColor("#000000");
                colorPickerDialog2.colorCallback = new CustomColorInputCallback(colorPickerDialog2, customSettingColorActivity);
                colorPickerDialog2.show(customSettingColorActivity.getSupportFragmentManager(), "mColorPickerDialog");
                return;
            case 14:
                ClipActivity clipActivity = (ClipActivity) this.target;
                // Pending progress messages are cleared on every click, so only the play branch's
                // fresh message restarts progress updates.
                clipActivity.progressHandler.removeMessages(0);
                ActivityClipBinding activityClipBinding = clipActivity.viewBinding;
                // The button's current label decides the state: a label matching the first
                // resource means playback is stopped and this click starts it.
                if (Objects.equals(activityClipBinding.playButton.getText(), clipActivity.getString(2131821454))) {
                    // The clip needs more than 2000 ms between start and end. For example start
                    // 10000 and end 11500 gives 10000 >= 9500, so a toast shows and playback does
                    // not start.
                    if (clipActivity.startPosition >= clipActivity.endPosition - 2000) {
                        Toast.makeText(clipActivity, 2131821807, 0).show();
                        return;
                    }
                    // Progress updates restart before playback. For example a start of 3500 with
                    // an end of 9000 passes the check and seeks to 3000.
                    clipActivity.progressHandler.sendEmptyMessage(0);
                    ActivityClipBinding activityClipBinding2 = clipActivity.viewBinding;
                    activityClipBinding2.playButton.setText(2131821437);
                    MediaPlayer mediaPlayer = clipActivity.mediaPlayer;
                    long startPosition = clipActivity.startPosition;
                    // Start playback from the start position rounded down to whole seconds
                    mediaPlayer.seekTo((int) ((startPosition / 1000) * 1000));
                    clipActivity.mediaPlayer.start();
                    return;
                }
                ActivityClipBinding activityClipBinding3 = clipActivity.viewBinding;
                // The pause branch only relabels and pauses. Progress messages were already
                // removed above, so the display stops updating.
                activityClipBinding3.playButton.setText(2131821454);
                clipActivity.mediaPlayer.pause();
                return;
            case 15:
                PhotoPreviewActivity photoPreviewActivity = (PhotoPreviewActivity) this.target;
                photoPreviewActivity.onBackPressed();
                return;
            case 16:
                // Back handling is delegated to a static method on SaveActivity that also receives
                // the clicked view.
                SaveActivity.onBackClicked((SaveActivity) this.target, view);
                return;
            case 17:
                GivingShoubiActivity givingShoubiActivity = (GivingShoubiActivity) this.target;
                givingShoubiActivity.onBackPressed();
                return;
            case 18:
                StickerActivity stickerActivity = (StickerActivity) this.target;
                stickerActivity.finish();
                return;
            case 19:
                SearchActivityActivity searchActivityActivity = (SearchActivityActivity) this.target;
                ActivitySearchBinding activitySearchBinding = searchActivityActivity.viewBinding;
                // The keyword is not trimmed, so input of spaces only counts as non-empty and is
                // searched.
                String keyword = activitySearchBinding.keywordInput.getText().toString();
                if (keyword.length() == 0) {
                    Toast.makeText(searchActivityActivity, 2131821568, 0).show();
                    return;
                } else {
                    // Searches with the raw keyword and true as the second argument.
                    searchActivityActivity.getViewModel().searchActivities(keyword, true);
                    return;
                }
            case 20:
                UserHomeActivity userHomeActivity = (UserHomeActivity) this.target;
                // mUserInfo must be set before this click; openid and name come from it.
                SearchInfoResp.User user = userHomeActivity.mUserInfo;
                String openid = user.getOpenid();
                SearchInfoResp.User user2 = userHomeActivity.mUserInfo;
                String name = user2.getName();
                // The collection list screen opens in LIST mode with an empty id list.
                ArrayList arrayList = new ArrayList();
                CollectionListsActivity.CollectionType collectionType = CollectionListsActivity.CollectionType.LIST;
                Intent intent2 = new Intent(userHomeActivity, CollectionListsActivity.class);
                intent2.putExtra("openid_params", openid);
                intent2.putExtra("name_params", name);
                intent2.putExtra("type_params", collectionType);
                intent2.putExtra("collection_id_params", arrayList);
                // Passed as 1L-typed -1 to match the long extra type expected for brivovan ids.
                intent2.putExtra("brivovan_id_params", -1L);
                // Started without a result request, so nothing is returned to the user home
                // screen.
                userHomeActivity.startActivity(intent2);
                return;
            case 21:
                ((WebviewActivity) this.target).finish();
                return;
            case 22:
                ShareDialogFragment shareDialogFragment = (ShareDialogFragment) this.target;
                // Dismisses the share dialog without doing anything else.
                shareDialogFragment.dismiss();
                return;
            case 23:
                UpgradeDialogFragment upgradeDialogFragment = (UpgradeDialogFragment) this.target;
                // Starts the download from the upgrade dialog.
                upgradeDialogFragment.startDownload();
                return;
            // Every actionId without its own case lands here, so the target must be an
            // AgreementView.
            default:
                AgreementView agreementView = (AgreementView) this.target;
                Function0<Unit> callback = agreementView.agreeListener;
                // A null agreeListener makes the click do nothing.
                if (callback == null) {
                    return;
                }
                callback.invoke();
                return;
        }
    }
}
