/*
 * Forwards a click on an ActionSheetDialog view to the sheet's ActionListener. The mode fixed at
 * construction picks the callback, so one class serves two buttons.
 */
package app.dialog4;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

/**
 * Mode 0 reports onBackgroundClick. Any other mode passes isDamaged() to onSecondAction. Neither mode closes the sheet,
 * and both do nothing without a listener.
 */
public final class ActionClickListener implements View.OnClickListener {
    /**
     * Picks the callback. Only 0 has its own branch, and every other value takes the default
     * branch.
     */
    public final int mode;
    public final ActionSheetDialog owner;

    public ActionClickListener(ActionSheetDialog actionsheetdialog, int m) {
        this.mode = m;
        this.owner = actionsheetdialog;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                ActionSheetDialog sheet = this.owner;
                int defaultIndex = ActionSheetDialog.DEFAULT_INDEX;
                // Throws if the owner is null, before any listener lookup happens.
                Intrinsics.checkNotNullParameter(sheet, "this$0");
                // The listener is read from the sheet on each click, so a listener set or replaced
                // after this object was built is still the one called.
                ActionSheetDialog.ActionListener listener = sheet.listener;
                if (listener == null) break;
                listener.onBackgroundClick();
                break;
            }
            default: {
                ActionSheetDialog sheet = this.owner;
                int defaultIndex = ActionSheetDialog.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(sheet, "this$0");
                ActionSheetDialog.ActionListener listener = sheet.listener;
                // isDamaged() is evaluated at click time, so the listener gets the sheet's current
                // state rather than the state when the button was wired.
                if (listener != null) listener.onSecondAction(sheet.isDamaged());
                break;
            }
        }
    }
}
