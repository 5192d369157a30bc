/*
 * Sticker menu click handler whose type chooses among opening the frame rate dialog, closing the
 * sticker layer, deleting the selected sticker and entering edit mode for end poses. Entering edit
 * mode saves each sticker's current matrix and alpha as its start pose, then shows any saved end
 * pose in its place. StickerArrangeClickListener later pairs these start poses with end poses for
 * playback.
 */
package app.edit.listener;

import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;

import app.canvas.sticker.Sticker;
import app.edit.listener.StickerViewController.StickerAttribute;
import app.dialog2.FrameRateDialog;
import common.ClickChecker;
import cn.bririlia.animmaker.R;
import util.ToastUtil;

import java.util.Iterator;
import java.util.Map;
import kotlin.jvm.internal.Intrinsics;

public final class StickerMenuClickListener implements View.OnClickListener {

    public final StickerViewController owner;
    public final int type;

    public StickerMenuClickListener(StickerViewController stickerViewController, int i) {
        this.type = i;
        this.owner = stickerViewController;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                StickerViewController this$0 = this.owner;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                // The project's fps is handed to the dialog as a Serializable Integer under the
                // params_fps key.
                int fpsAtLeastOne = this$0.getActivity().getProject().getFpsAtLeastOne();
                FrameRateDialog fragment = new FrameRateDialog();
                Bundle bundle = new Bundle();
                bundle.putSerializable("params_fps", fpsAtLeastOne);
                fragment.setArguments(bundle);
                fragment.show(this$0.getActivity().getSupportFragmentManager(), "FrameInterpolationSettingFragment");
                return;
            case 1:
                StickerViewController this$02 = this.owner;
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                // Hiding comes first; then both the sticker list and the view's children are
                // emptied, so no sticker is left when the layer is shown again.
                this$02.hide();
                this$02.getBinding().stickerView.getStickers().clear();
                this$02.getBinding().stickerView.removeAllViews();
                return;
            case 2:
                StickerViewController this$03 = this.owner;
                Intrinsics.checkNotNullParameter(this$03, "this$0");
                if (this$03.getBinding().stickerView.getCurrentSticker() != null) {
                    // remove(Object) drops the first equal element; the selection is cleared
                    // afterwards so it no longer points at the removed sticker.
                    this$03.getBinding().stickerView.getStickers().remove(this$03.getBinding().stickerView.getCurrentSticker());
                    this$03.getBinding().stickerView.setCurrentSticker(null);
                    this$03.getBinding().stickerView.invalidate();
                    ToastUtil.show(R.string.delete_sticker);
                    return;
                }
                return;
            default:
                StickerViewController this$04 = this.owner;
                Intrinsics.checkNotNullParameter(this$04, "this$0");
                // ignore clicks that follow the previous accepted one within 500 ms
                long currentTimeMillis = System.currentTimeMillis();
                boolean accepted;
                // lastClickTime is a static field of ClickChecker, shared with every other reader
                // of it; for example, clicks at 1000 and 1400 ms accept the first and ignore the
                // second, and a click at 1500 ms is accepted again.
                if (currentTimeMillis - ClickChecker.lastClickTime >= 500L) {
                    ClickChecker.lastClickTime = currentTimeMillis;
                    accepted = true;
                } else {
                    accepted = false;
                }
                // When edit mode is already on, the click does nothing, so the start poses saved
                // earlier are not overwritten by poses that already show end values.
                if (accepted && !this$04.getBinding().editToggle.isSelected()) {
                    // Start poses are rebuilt from scratch, so tags of stickers deleted since the
                    // last capture are dropped.
                    this$04.startAttributes.clear();
                    Iterator<Sticker> it = this$04.getBinding().stickerView.getStickers().iterator();
                    while (it.hasNext()) {
                        Sticker sticker = it.next();
                        String stickerTag = sticker.getStickerTag();
                        Map<String, StickerAttribute> map = this$04.startAttributes;
                        // The matrix is copied, so moving the sticker later leaves the saved start
                        // pose unchanged.
                        map.put(stickerTag, new StickerAttribute(new Matrix(sticker.getMatrix()), sticker.alpha));
                        // A sticker without an end pose keeps its current pose on screen.
                        if (this$04.endAttributes.containsKey(stickerTag)) {
                            Map<String, StickerAttribute> map2 = this$04.endAttributes;
                            Intrinsics.checkNotNull(map2.get(stickerTag));
                            sticker.getMatrix().set(map2.get(stickerTag).getMatrix());
                            Map<String, StickerAttribute> map3 = this$04.endAttributes;
                            Intrinsics.checkNotNull(map3.get(stickerTag));
                            sticker.setAlpha(map3.get(stickerTag).getAlpha());
                        }
                    }
                    // With edit selected and stop cleared, the next arrange click of type 0 saves
                    // the edited poses as end poses.
                    this$04.getBinding().stopToggle.setSelected(false);
                    this$04.getBinding().editToggle.setSelected(true);
                    this$04.getBinding().stickerView.invalidate();
                    return;
                }
                return;
        }
    }
}
