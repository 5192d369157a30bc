/*
 * Guesses when a soft keyboard opens or closes from changes in the window's visible height. The
 * constructor registers a global layout listener on the activity's decor view; on each layout pass
 * it measures the visible frame, compares it with the last recorded height, and calls the callback
 * when the difference exceeds 200 pixels.
 */
package app.keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardVisibilityListener {

    public interface Callback {
        void onKeyboardShown(int keyboardHeight);
        void onKeyboardHidden(int keyboardHeight);
    }
    public View rootView;
    /**
     * May be null or set at any time; changes seen while it is null are not reported but still
     * move the baseline.
     */
    public Callback listener;
    /**
     * Visible frame height at the last reported change; 0 means no layout has been measured yet.
     */
    public int lastVisibleHeight;

    public KeyboardVisibilityListener(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                rootView.getWindowVisibleDisplayFrame(rect);
                int currentHeight = rect.height();
                // The first layout only records the baseline, so no callback fires for the initial
                // state.
                if (lastVisibleHeight == 0) {
                    lastVisibleHeight = currentHeight;
                    return;
                }
                if (lastVisibleHeight == currentHeight) {
                    return;
                }
                // 如果当前的可视区域小于上次记录的高度
                if (lastVisibleHeight - currentHeight > 200) {
                    // 键盘弹出了
                    if (listener != null) {
                        // Reports the shrink in pixels, e.g. a visible height going from 1920 to
                        // 1100 gives 820.
                        listener.onKeyboardShown(lastVisibleHeight - currentHeight);
                    }
                    // The baseline moves only after a reported change, so shifts of 200 pixels or
                    // less are ignored and later ones are still measured from the old height.
                    lastVisibleHeight = currentHeight;
                }
                // 如果当前可视区域大于上次记录的高度
                else if (currentHeight - lastVisibleHeight > 200) {
                    // 键盘收起了
                    if (listener != null) {
                        // Reports the growth in pixels, measured the same way as the shrink above.
                        listener.onKeyboardHidden(currentHeight - lastVisibleHeight);
                    }
                    lastVisibleHeight = currentHeight;
                }
            }
        });
    }

}
