/*
 * Sticker animation controls: type 0 builds and starts a playback between each sticker's saved
 * start and end poses, and any other type moves the selected sticker one position earlier in the
 * sticker list. Playback needs both a startAttributes and an endAttributes entry for a sticker's
 * tag; stickers missing either are left out. One MatrixInterpolator is built per included sticker,
 * the easing comes from the frame interpolation setting, and animHandler is then sent a message
 * with what 0 carrying the frame count.
 */
package app.edit.listener;

import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import app.api.SettingsStore;
import app.canvas.sticker.Sticker;
import app.edit.listener.StickerViewController.StickerAttribute;
import app.matrix.MatrixInterpolator;
import cn.bririlia.animmaker.R;
import util.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import kotlin.jvm.internal.Intrinsics;

public final class StickerArrangeClickListener implements View.OnClickListener {

    public final StickerViewController owner;
    public final int type;

    public StickerArrangeClickListener(StickerViewController stickerViewController, int i) {
        this.type = i;
        this.owner = stickerViewController;
    }

    @Override
    public final void onClick(View view) {

        switch (this.type) {
            case 0:
                StickerViewController this$0 = this.owner;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                // The selection is cleared even when the hint below stops the playback.
                this$0.getBinding().stickerView.setCurrentSticker(null);
                // With the stop toggle selected and no end pose saved, there is nothing to animate
                // toward, so only the hint is shown.
                if (this$0.getBinding().stopToggle.isSelected() && this$0.endAttributes.isEmpty()) {
                    ToastUtil.show(R.string.sticker_no_end_attr_hint);
                    return;
                }
                // In edit mode the current poses become the end state, replacing any saved end
                // pose of the same sticker, unless a playback is still moving them.
                if (this$0.getBinding().editToggle.isSelected() && !this$0.animHandler.hasMessages(0)) {
                    Iterator<Sticker> it = this$0.getBinding().stickerView.getStickers().iterator();
                    while (it.hasNext()) {
                        Sticker sticker = it.next();
                        String stickerTag = sticker.getStickerTag();
                        Map<String, StickerAttribute> map = this$0.endAttributes;
                        Matrix matrix = new Matrix(sticker.getMatrix());
                        int i = sticker.alpha;
                        map.put(stickerTag, new StickerAttribute(matrix, i));
                    }
                }
                // Only stickers with both poses are animated; for example, with start poses for A
                // and B and an end pose for B only, the list holds just B.
                List<Sticker> stickers = this$0.getBinding().stickerView.getStickers();
                ArrayList arrayList = new ArrayList();
                for (Sticker sticker : stickers) {
                    if (this$0.endAttributes.containsKey(sticker.getStickerTag()) && this$0.startAttributes.containsKey(sticker.getStickerTag())) {
                        arrayList.add(sticker);
                    }
                }
                this$0.setStickers(arrayList);
                // A new map replaces the evaluators of any earlier run, so stickers that have been
                // dropped since no longer take part.
                this$0.setStickerEvaluators(new LinkedHashMap<>());
                for (Sticker sticker : this$0.getStickers()) {
                    Map<String, MatrixInterpolator> map2 = this$0.getStickerEvaluators();
                    if (map2 != null) {
                        String str = sticker.getStickerTag();
                        Map<String, StickerAttribute> map3 = this$0.startAttributes;
                        StickerAttribute start = map3.get(str);
                        // Both lookups succeed because the filter above kept only stickers with
                        // both entries.
                        Intrinsics.checkNotNull(start);
                        Map<String, StickerAttribute> map4 = this$0.endAttributes;
                        StickerAttribute end = map4.get(sticker.getStickerTag());
                        Intrinsics.checkNotNull(end);
                        // Each evaluator is keyed by the sticker tag and interpolates from its
                        // start attribute to its end attribute.
                        map2.put(str, new MatrixInterpolator(str, start, end));
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("stickerEvaluators");
                        throw null;
                    }
                }
                // Linear is used for setting value 0 and for any value outside 1 to 5.
                Interpolator linearInterpolator = new LinearInterpolator();
                SettingsStore.Companion companion = SettingsStore.Companion;
                switch (companion.getInstance().getDefaultFrameInpolationInterpolator()) {
                    case 1:
                        linearInterpolator = new AccelerateInterpolator();
                        break;
                    case 2:
                        linearInterpolator = new DecelerateInterpolator();
                        break;
                    case 3:
                        linearInterpolator = new BounceInterpolator();
                        break;
                    case 4:
                        linearInterpolator = new AccelerateDecelerateInterpolator();
                        break;
                    case 5:
                        linearInterpolator = new AnticipateInterpolator();
                        break;
                }
                this$0.setInterpolator(linearInterpolator);
                // All pending messages and callbacks are removed, so an earlier playback stops
                // before this one starts.
                this$0.animHandler.removeCallbacksAndMessages(null);
                Handler handler = this$0.animHandler;
                Message msg = Message.obtain();
                msg.what = 0;
                // arg1 starts at 0 and arg2 carries the configured frame interpolation count; both
                // are read by animHandler when it handles message 0.
                msg.arg1 = 0;
                msg.arg2 = companion.getInstance().getDefaultFrameInpolationCount();
                handler.sendMessage(msg);
                return;
            default:
                StickerViewController this$02 = this.owner;
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                // Nothing happens unless a sticker is selected.
                if (this$02.getBinding().stickerView.getCurrentSticker() != null) {
                    List<Sticker> stickers2 = this$02.getBinding().stickerView.getStickers();
                    int index = stickers2.indexOf(this$02.getBinding().stickerView.getCurrentSticker());
                    // Index 0 cannot move any earlier, and -1, for a sticker not in the list, is
                    // skipped too; a sticker at index 2 swaps places with the one at index 1.
                    if (index > 0) {
                        Sticker tmp = this$02.getBinding().stickerView.getStickers().get(index);
                        stickers2.set(index, stickers2.get(index - 1));
                        stickers2.set(index - 1, tmp);
                        this$02.getBinding().stickerView.invalidate();
                        ToastUtil.show(R.string.sticker_layer_forward_hint);
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
