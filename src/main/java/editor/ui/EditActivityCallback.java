/*
 * Routes editor events to an EditActivity. One callback object serves as a LiveData observer, a
 * SwitchButton listener and a popup-menu listener, and the mode chosen at construction decides
 * what onChanged does with its value. Mode 0 takes the selected tool: it tears down liquify when
 * another tool is picked, marks the matching tool view, and sets up liquify or bucket mode. Mode 1
 * pushes a bitmap and rectangle into the stroke performer's layer sink, and other modes reload the
 * background image. The menu handler opens dialogs and screens, saving the current frame first
 * where a later step needs it.
 */
package editor.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.api.FileHelper;
import app.brush10.AppSettings;
import app.brush10.BrushPresets;
import app.brush10.StrokePerformer;
import canvas.CanvasState;
import app.dialog4.BrushActionsDialog;
import dialog.GridLineDialog;
import app.dialog4.CreateBrushDialog;
import app.dialog4.LiquifyTool;
import app.dialog4.LiquifyToolDialog;
import app.dialog4.OnionSkinDialog;
import app.draw.LayerSnapshot;
import app.frame.DrawFrame;
import app.mesh.warp.MeshWarp;
import listener.LikeClickListener;
import app.drawing2.ClickHandler;
import util.ToastUtil;
import loading.LoadingDialog;
import ai.task.ClickDispatcher;
import controller.SymmetricViewController;
import brush3.Brush;
import stroke.TaperedStroke;
import app.liquify.LiquifyBrush;
import kotlin.jvm.internal.Intrinsics;
import ui.binding.EditorBinding;
import cn.bririlia.animmaker.App;
import cn.bririlia.animmaker.page.edit.EditActivity;
import cn.bririlia.animmaker.page.create_video.CreateVideoActivity;
import cn.bririlia.animmaker.page.edit.settings.DrawingAbordActivity;
import cn.bririlia.animmaker.view.DrawView;
import cn.bririlia.shdrawing.BrushTool;

import com.suke.widget.SwitchButton;

import androidx.lifecycle.Observer;
import androidx.appcompat.widget.PopupMenu;

import java.io.File;
import java.util.Objects;
import kotlin.Unit;
import kotlin.Pair;
import com.shehuan.nicedialog.BaseNiceDialog;

/**
 * The casts in onChanged assume each mode observes a matching value type: Tool for mode 0, Pair
 * for mode 1 and Unit otherwise. Any other type throws ClassCastException.
 */
public final class EditActivityCallback implements Observer, SwitchButton.OnCheckedChangeListener,
        PopupMenu.OnMenuItemClickListener {

    /**
     * Every handler reads or changes this activity's bindings, view model and fragment manager.
     */
    public final EditActivity activity;
    // Selects which observed value onChanged handles.
    public final int mode;

    public EditActivityCallback(EditActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onChanged(Object value) {
        switch (this.mode) {
            case 0:
                EditActivity this$0 = this.activity;
                EditViewModel.Tool tool = (EditViewModel.Tool) value;
                int defaultIndex = EditActivity.DEFAULT_INDEX;
                // Throws if the activity is null, before any view is touched.
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                // Runs for every value other than LIQUIFY, null included. The inner teardown acts
                // only while liquifyActive is set, so picking other tools twice in a row restores
                // the brush only once.
                if (tool != EditViewModel.Tool.LIQUIFY) {
                    // Leaving the liquify tool: restore the normal drawing state.
                    DrawView drawView = this$0.getViewBinding().drawView;
                    if (drawView.liquifyActive) {
                        drawView.liquifyActive = false;
                        drawView.liquifyReady = false;
                        // Only a TaperedStroke current brush gets flipped reset and the stored pen
                        // brush reselected; a brush of any other type stays selected.
                        Brush brush = BrushPresets.getInstance().drawingHelper.getBrush();
                        TaperedStroke taperedStroke = brush instanceof TaperedStroke ? (TaperedStroke) brush : null;
                        if (taperedStroke != null) {
                            taperedStroke.flipped = false;
                            // the liquify brush gives way to the pen's brush (kept when liquify began)
                            AppSettings.getInstance(drawView.getContext());
                            // When no pen was stored, the selection falls back to "pen".
                            BrushPresets.getInstance().drawingHelper.selectBrush(drawView.getContext(), AppSettings.getString("select_pen", "pen"));
                        }
                        StrokePerformer strokePerformer = drawView.drawingPerform;
                        if (strokePerformer != null) {
                            // Unlocks the performer that the liquify case locks.
                            strokePerformer.isLocked = false;
                        }
                        DrawFrame drawFrame = drawView.drawFrame;
                        if (drawFrame != null) {
                            // Turns off the preview that the liquify case turns on.
                            drawFrame.setShowPreview(false);
                        }
                        // Releases whatever MeshWarp.setSource left as the warp source. Nulling
                        // the static field afterwards keeps a recycled bitmap from being read
                        // again.
                        Bitmap bitmap = MeshWarp.sourceBitmap;
                        if (bitmap != null && !bitmap.isRecycled()) {
                            MeshWarp.sourceBitmap.recycle();
                        }
                        MeshWarp.sourceBitmap = null;
                        // Pen settings are applied last, after the brush has been switched back.
                        drawView.applyPenSetting();
                    }
                    // Found by the same tag the bar is shown with, so a bar left open is closed.
                    // dismissAllowingStateLoss does not throw if the activity state was already
                    // saved.
                    Fragment fragment = this$0.getSupportFragmentManager().findFragmentByTag("liquify_tool_bar");
                    LiquifyToolDialog liquifyToolDialog = fragment instanceof LiquifyToolDialog ? (LiquifyToolDialog) fragment : null;
                    if (liquifyToolDialog != null) {
                        liquifyToolDialog.dismissAllowingStateLoss();
                    }
                    // The two views disabled while the liquify bar is open take their state back
                    // from canUndo and canRedo. A null LiveData value counts as false.
                    FrameLayout frameLayout = this$0.getViewBinding().shadowThirteen;
                    Boolean undoEnabled = this$0.getViewModel().getCanUndo().getValue();
                    frameLayout.setEnabled(undoEnabled == null ? false : undoEnabled.booleanValue());
                    FrameLayout frameLayout2 = this$0.getViewBinding().shadowEight;
                    Boolean redoEnabled = this$0.getViewModel().getCanRedo().getValue();
                    frameLayout2.setEnabled(redoEnabled == null ? false : redoEnabled.booleanValue());
                }
                // All six tool views are deselected first, so the switch below marks at most one.
                // A tool without a case leaves all six unselected.
                this$0.getViewBinding().shadowSeven.setSelected(false);
                this$0.getViewBinding().shadowTwo.setSelected(false);
                this$0.getViewBinding().shadowTen.setSelected(false);
                this$0.getViewBinding().shadowTwelve.setSelected(false);
                this$0.getViewBinding().shadowThree.setSelected(false);
                this$0.getViewBinding().shadowOne.setSelected(false);
                // Maps the enum to 1-based numbers (the first constant gives 1) and null to -1,
                // which matches no case. Cases 1, 2, 5 and 6 close the shape view controller;
                // cases 3 and 4 leave it open.
                switch (tool == null ? -1 : tool.ordinal() + 1) {
                    case 1:
                        this$0.getViewBinding().shadowSeven.setSelected(true);
                        this$0.getShapeViewController().close();
                        this$0.getViewBinding().stubBinding.icon.setImageResource(2131231432);
                        break;
                    case 2:
                        this$0.getViewBinding().shadowTwo.setSelected(true);
                        this$0.getShapeViewController().close();
                        this$0.getViewBinding().stubBinding.icon.setImageResource(2131231216);
                        break;
                    case 3:
                        this$0.getViewBinding().shadowTen.setSelected(true);
                        this$0.getViewBinding().stubBinding.icon.setImageResource(2131231436);
                        break;
                    case 4:
                        this$0.getViewBinding().shadowTwelve.setSelected(true);
                        this$0.getViewBinding().stubBinding.icon.setImageResource(2131231474);
                        break;
                    case 5:
                        this$0.getShapeViewController().close();
                        this$0.getViewBinding().shadowOne.setSelected(true);
                        this$0.getViewBinding().stubBinding.icon.setImageResource(2131231348);
                        break;
                    case 6:
                        this$0.getShapeViewController().close();
                        this$0.getViewBinding().shadowThree.setSelected(true);
                        this$0.getViewBinding().stubBinding.icon.setImageResource(2131231251);
                        // Case 6 enters liquify. The brush setup runs only when liquify is not
                        // already active, but the tool bar below is shown either way.
                        DrawView drawView2 = this$0.getViewBinding().drawView;
                        if (!drawView2.liquifyActive) {
                            BrushPresets instance = BrushPresets.getInstance();
                            Context context = drawView2.getContext();
                            Resources resources = drawView2.getContext().getResources();
                            // Presets are loaded on first use only.
                            if (!instance.loaded) {
                                instance.load(context, resources);
                            }
                            // Takes the first liquify brush. With an empty list, nothing in this
                            // block runs and the drawing state is unchanged, though the bar still
                            // opens.
                            LiquifyBrush singleOrNull = instance.liquifyBrushes.isEmpty() ? null : instance.liquifyBrushes.get(0);
                            if (singleOrNull != null) {
                                drawView2.liquifyActive = true;
                                BrushTool brushTool = BrushPresets.getInstance().drawingHelper;
                                Context context2 = drawView2.getContext();
                                Objects.requireNonNull(brushTool);
                                // The liquify brush replaces the current brush directly and
                                // receives the stored alpha and size. Listeners are notified only
                                // after both values are set.
                                brushTool.currentBrush = singleOrNull;
                                singleOrNull.setOpacity(brushTool.getAlpha(context2));
                                brushTool.currentBrush.setPressure(brushTool.getSize(context2));
                                brushTool.currentBrush.setOpacity(brushTool.getAlpha(context2));
                                brushTool.notifyListeners();
                                // flipped and isLocked are the flags the teardown branch above
                                // resets.
                                singleOrNull.flipped = true;
                                StrokePerformer strokePerformer2 = drawView2.drawingPerform;
                                if (strokePerformer2 != null) {
                                    strokePerformer2.isLocked = true;
                                }
                                DrawFrame drawFrame2 = drawView2.drawFrame;
                                if (drawFrame2 != null) {
                                    drawFrame2.setShowPreview(true);
                                }
                                LayerSnapshot selectedSheet;
                                // The selected sheet's bitmap becomes the warp source. If there is
                                // no frame or sheet, or the bitmap is recycled, MeshWarp is left
                                // untouched.
                                Bitmap bitmap2 = drawFrame2 != null && (selectedSheet = drawFrame2.getSelectedSheet()) != null ? selectedSheet.getBitmap() : null;
                                if (bitmap2 != null && !bitmap2.isRecycled()) {
                                    MeshWarp.setSource(bitmap2);
                                }
                            }
                        }
                        DrawFrame currentFrame = this$0.getCurrentFrame();
                        LayerSnapshot currentSheet;
                        // Stores the current frame's selected-sheet bitmap on the activity, or
                        // null when there is no frame or sheet.
                        this$0.setSavedBitmap(currentFrame == null || (currentSheet = currentFrame.getSelectedSheet()) == null ? null : currentSheet.getBitmap());
                        this$0.applyBrushSettings();
                        // The activity's getters go into the dialog's argument keys as they stand:
                        // getTransition as mode, getFrameRate as size, getStrokeSize as strength
                        // and getOpacity as hardness.
                        LiquifyTool mode = this$0.getTransition();
                        int size = this$0.getFrameRate();
                        int strength = this$0.getStrokeSize();
                        int hardness = this$0.getOpacity();
                        Intrinsics.checkNotNullParameter(mode, "mode");
                        LiquifyToolDialog liquifyToolDialog2 = new LiquifyToolDialog();
                        Bundle bundle = new Bundle();
                        // The enum is stored by its name so the Bundle holds it as a plain string.
                        bundle.putString("mode", mode.name());
                        bundle.putInt("size", size);
                        bundle.putInt("strength", strength);
                        bundle.putInt("hardness", hardness);
                        liquifyToolDialog2.setArguments(bundle);
                        // Events from the bar go back to the activity through
                        // EditActivityToolCallbacks.
                        liquifyToolDialog2.listener = new EditActivityToolCallbacks(this$0);
                        // Gravity.BOTTOM docks the bar at the bottom of the screen.
                        liquifyToolDialog2.gravity = Gravity.BOTTOM;
                        // This is the tag looked up when another tool is chosen, and that lookup
                        // is how the bar gets dismissed.
                        liquifyToolDialog2.show(this$0.getSupportFragmentManager(), "liquify_tool_bar");
                        // Both views stay disabled while the bar is open. The teardown branch
                        // re-enables them from canUndo and canRedo.
                        this$0.getViewBinding().shadowThirteen.setEnabled(false);
                        this$0.getViewBinding().shadowEight.setEnabled(false);
                        break;
                }
                // The bucket branch returns early on both outcomes of the quick_bucket check, so
                // the non-bucket reset below never runs for it.
                if (tool == EditViewModel.Tool.BUCKET) {
                    App.Companion companion = App.Companion;
                    AppSettings.getInstance(companion.getApp());
                    // Maps the stored fill size (30..400) to a 0..100 progress value.
                    double progress = (Math.max(AppSettings.getInt("fill_size", 100), 30) - 30) * 100.0 / 370;
                    // With the default 100, the value is (100 - 30) * 100 / 370 = 18.9, which
                    // truncates to 18. Stored values under 30 give 0.
                    this$0.getViewBinding().seekBarTwo.setProgress((int) progress);
                    this$0.getViewBinding().seekBarTwoWrapper.setVisibility(View.VISIBLE);
                    this$0.getViewBinding().drawView.bucketActive = true;
                    AppSettings.getInstance(companion.getApp());
                    // With quick_bucket off, which is the default, the bucket dialog opens. With
                    // it on, bucket mode starts without a dialog.
                    if (!AppSettings.getBoolean("quick_bucket", false)) {
                        this$0.showBucketDialog();
                        return;
                    }
                    return;
                }
                // Other tools show the brush pressure as a percentage, so 0.5 becomes 50. Bucket
                // mode, its dialog, its view-model state and the preview bitmap are then cleared.
                float pressureProgress = BrushPresets.getInstance().drawingHelper.getBrush().pressure * 100;
                this$0.getViewBinding().seekBarTwo.setProgress((int) pressureProgress);
                this$0.updateLeafVisibility();
                this$0.getViewBinding().drawView.bucketActive = false;
                this$0.dismissBucketDialog();
                this$0.getViewModel().resetBucket();
                this$0.getViewBinding().drawView.clearPreviewBitmap();
                return;
            // Expects a Pair of Bitmap and Rect; the casts fail on anything else.
            case 1:
                EditActivity this$02 = this.activity;
                Pair pair = (Pair) value;
                int defaultIndex2 = EditActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                StrokePerformer drawingPerform = this$02.getViewBinding().drawView.getDrawingPerform();
                StrokePerformer.LayerSink listener;
                // The push happens only when both a performer and its sink exist. The third
                // argument is passed through unchanged.
                if (drawingPerform != null && (listener = drawingPerform.listener) != null) {
                    listener.pushBitmap((Bitmap) pair.getFirst(), (Rect) pair.getSecond(), 3);
                }
                // The loading dialog is dismissed whether or not the push happened.
                LoadingDialog loadingDialog = this$02.getLoadingDialog();
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    return;
                }
                return;
            // Any mode other than 0 and 1 lands here. The Unit value carries no data; it only
            // triggers a background reload from the avatar image file in the share directory.
            default:
                EditActivity this$03 = this.activity;
                Unit unit = (Unit) value;
                int defaultIndex3 = EditActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(this$03, "this$0");
                String absolutePath = new File(FileHelper.INSTANCE.getShareDir(), FileHelper.AVATAR_IMAGE_NAME).getAbsolutePath();
                Intrinsics.checkNotNullExpressionValue(absolutePath, "File(FileUtils.shareFile\u2026s.avatarImg).absolutePath");
                this$03.updateBackground(absolutePath);
                return;
        }
    }

    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        EditActivity this$0 = this.activity;
        int defaultIndex = EditActivity.DEFAULT_INDEX;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // Each toggle sets the draw view's pose edit mode directly from the checked state.
        this$0.getViewBinding().drawView.setPoseEditMode(isChecked);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        EditActivity this$0 = this.activity;
        int defaultIndex = EditActivity.DEFAULT_INDEX;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Integer itemId = item == null ? null : Integer.valueOf(item.getItemId());
        if (itemId != null && itemId.intValue() == 2131296532) {
            // Negating flips mirrorX between 1 and -1 on each click; going from 1 to -1 turns
            // mirroring on. The toast text is chosen by whether the new value is -1.
            CanvasState.mirrorX = -CanvasState.mirrorX;
            this$0.updateZoomText();
            this$0.getViewBinding().drawView.invalidate();
            ToastUtil.show(CanvasState.mirrorX == -1 ? "镜像视图已开启，再次点击恢复" : "镜像视图已恢复");
        } else if (itemId != null && itemId.intValue() == 2131296545) {
            // Added through a transaction with commitAllowingStateLoss, so it does not throw after
            // the activity state is saved. The dialog width is set to 270.
            BaseNiceDialog onionSkinDialog = new OnionSkinDialog();
            onionSkinDialog.width = 270;
            FragmentManager fragmentManager = this$0.getSupportFragmentManager();
            androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(onionSkinDialog, "OnionSkinDialog");
            transaction.commitAllowingStateLoss();
        } else if (itemId != null && itemId.intValue() == 2131296503) {
            // Opened the same way as the onion-skin dialog.
            BaseNiceDialog gridLineDialog = new GridLineDialog();
            gridLineDialog.width = 270;
            FragmentManager fragmentManager2 = this$0.getSupportFragmentManager();
            fragmentManager2.beginTransaction().add(gridLineDialog, "GridLineDialog").commitAllowingStateLoss();
        } else if (itemId != null && itemId.intValue() == 2131296578) {
            // Shown docked at the bottom under the tag ratioSelect, with its actions routed
            // through BackgroundDialogActions.
            BrushActionsDialog brushActionsDialog = new BrushActionsDialog();
            brushActionsDialog.listener = new BackgroundDialogActions(brushActionsDialog, this$0);
            brushActionsDialog.gravity = Gravity.BOTTOM;
            brushActionsDialog.show(this$0.getSupportFragmentManager(), "ratioSelect");
        } else if (itemId != null && itemId.intValue() == 2131296601) {
            SymmetricViewController symmetricViewController = this$0.symmetricViewController;
            // symmetricViewController is late-initialised. Choosing this item before it is set
            // throws an uninitialised-property exception.
            if (symmetricViewController == null) {
                Intrinsics.throwUninitializedPropertyAccessException("symmetricViewController");
                throw null;
            }
            // Shows the symmetry controls, selects an axis and puts the draw view in symmetric
            // mode 1. It then binds three control images to listeners built with fixed action
            // codes.
            symmetricViewController.binding.layoutFour.setVisibility(View.VISIBLE);
            symmetricViewController.selectAxis(true);
            symmetricViewController.binding.drawView.setSymmetric(1);
            symmetricViewController.binding.imageSeven.setOnClickListener(new LikeClickListener(symmetricViewController, 13));
            symmetricViewController.binding.imageSix.setOnClickListener(new ClickHandler(symmetricViewController, 8));
            symmetricViewController.binding.imageThree.setOnClickListener(new ClickDispatcher(symmetricViewController, 10));
        } else if (itemId != null && itemId.intValue() == 2131296426) {
            // Opens DrawingAbordActivity for this project, passing the project id under
            // params_project_id.
            String proId = this$0.getProject().getProId();
            Intrinsics.checkNotNullParameter(proId, "projectId");
            Intent intent = new Intent(this$0, DrawingAbordActivity.class);
            intent.putExtra("params_project_id", proId);
            this$0.startActivity(intent);
        } else if (itemId != null && itemId.intValue() == 2131296489) {
            this$0.trackMenuClick("frame_manager");
            // The dialog cannot be cancelled by the user. It is stored in loadingDialog, which the mode 1
            // branch of onChanged dismisses.
            LoadingDialog loadingDialog = new LoadingDialog(this$0);
            loadingDialog.setCancelable(false);
            loadingDialog.touchOutside = false;
            loadingDialog.setMessage("保存绘画中...");
            this$0.setLoadingDialog(loadingDialog);
            loadingDialog.show();
            // The save finishes through SaveAndOpenAction. With no current frame, the dialog is
            // dismissed at once so the non-cancellable dialog does not stay on screen.
            DrawFrame drawFrame = this$0.getCurrentFrame();
            if (drawFrame != null) {
                drawFrame.save(true, false, new SaveAndOpenAction(this$0));
            } else {
                loadingDialog.dismiss();
            }
        } else if (itemId != null && itemId.intValue() == 2131296558) {
            this$0.trackMenuClick("quick_goto");
            // A text-input dialog that asks for a frame to go to. Its listener, FrameGotoCallback,
            // is built with the activity passed twice.
            CreateBrushDialog createBrushDialog = new CreateBrushDialog();
            createBrushDialog.width = 270;
            String string = this$0.getString(2131821466);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.please_input_goto_pos)");
            createBrushDialog.setTitle(string);
            String string2 = this$0.getString(2131821729);
            Intrinsics.checkNotNullExpressionValue(string2, "context.getString(R.string.text_cancel)");
            createBrushDialog.setMessage(string2);
            String string3 = this$0.getString(2131821732);
            Intrinsics.checkNotNullExpressionValue(string3, "context.getString(R.string.text_confirm)");
            createBrushDialog.setHint(string3);
            // The default text is formatted with the frame range; for example, 12 frames give
            // "1-12".
            String string4 = this$0.getString(2131821457, Intrinsics.stringPlus("1-", Integer.valueOf(this$0.getProject().getFrames().size())));
            Intrinsics.checkNotNullExpressionValue(string4, "context.getString(R.stri\u2026-${project.frames.size}\")");
            createBrushDialog.setDefaultText(string4);
            createBrushDialog.setListener(new FrameGotoCallback(this$0, this$0));
            FragmentManager supportFragmentManager = this$0.getSupportFragmentManager();
            androidx.fragment.app.FragmentTransaction transaction3 = supportFragmentManager.beginTransaction();
            transaction3.add(createBrushDialog, "input_text_dialog");
            transaction3.commitAllowingStateLoss();
            this$0.textDialog = createBrushDialog;
        } else if (itemId != null && itemId.intValue() == cn.bririlia.animmaker.R.id.menu_share) {
            // Nothing happens when there is no current frame. Otherwise the follow-up below runs
            // inside the save callback.
            DrawFrame shareFrame = this$0.getCurrentFrame();
            // The frame being drawn is saved first (merge.png included), as Preview and the frame
            // manager do, so the export shows it; the stroke counts go along for the upload check.
            if (shareFrame != null) {
                // The callback returns Unit.INSTANCE because save takes a Kotlin function that
                // returns Unit.
                shareFrame.save(true, false, () -> {
                    // An avatar-frame (type 1) or comment-frame (type 2) project is put up for sale in the store.
                    int saleType = this$0.getProject().getType();
                    if (saleType == 1 || saleType == 2) {
                        Intent sale = new Intent(this$0, saleType == 1 ? cn.bririlia.animmaker.page.edit.upload_avatar_frame.UploadAvatarFrameActivity.class
                                : cn.bririlia.animmaker.page.edit.upload_comment_frame.UploadCommentFrameActivity.class);
                        sale.putExtra("params_project", this$0.getProject());
                        this$0.startActivity(sale);
                        return Unit.INSTANCE;
                    }
                    // Any other project type goes to video creation, carrying the project and the
                    // undo/redo manager's draw info.
                    Intent intent = new Intent(this$0, CreateVideoActivity.class);
                    intent.putExtra("params_project", this$0.getProject());
                    intent.putExtra("params_drawinfo", app.draw.UndoRedoManager.INSTANCE.getDrawInfo());
                    this$0.startActivity(intent);
                    return Unit.INSTANCE;
                });
            }
        }
        return true;
    }
}
