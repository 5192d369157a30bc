/*
 * Receives the brush produced by a BrushEngine hook for a BrushSettingsDialog3 and shows its
 * settings. Mode 0 builds a padded vertical layout inside a scroll view and lets the host fill it
 * through setupDialog. It then wraps the result in an AlertDialog, whose dismissal
 * DialogDismissListener handles, and shows it. Any other mode only calls setupDialog on the host.
 * In both modes a null brush shows a toast and nothing else happens.
 */
package app.dialog4;

import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.app.AlertDialog;

import app.brush12.AbstractBrush;
import app.engine.BrushEngine;
import kotlin.jvm.internal.Intrinsics;
import util.ToastUtil;

public final class ResultCallback implements BrushEngine.BrushHook {
    public final int mode;
    public final BrushSettingsDialog3 owner;

    public ResultCallback(BrushSettingsDialog3 brushSettingsDialog3, int m) {
        this.mode = m;
        this.owner = brushSettingsDialog3;
    }

    public final void showResult(AbstractBrush result) {
        switch (mode) {
            case 0: {
                BrushSettingsDialog3 host = this.owner;
                Intrinsics.checkNotNullParameter(host, "this$0");
                if (result == null) {
                    ToastUtil.show(host.themedContext.getString(2131820788));
                    return;
                }
                LinearLayout linearLayout = new LinearLayout(host.themedContext);
                // 1 is LinearLayout.VERTICAL, so the settings stack top to bottom.
                linearLayout.setOrientation(1);
                // 16 dp left and right, 4 dp top and bottom, converted to pixels by the host's
                // dpToPx.
                linearLayout.setPadding(host.dpToPx(16), host.dpToPx(4), host.dpToPx(16), host.dpToPx(4));
                // Stored on the host before setupDialog runs below, so that call finds this layout
                // already in place.
                host.container = linearLayout;
                ScrollView scrollView = new ScrollView(host.themedContext);
                // fillViewport stretches the layout to the scroll view's height when the content
                // is shorter.
                scrollView.setFillViewport(true);
                scrollView.addView(linearLayout);
                host.setupDialog(result);
                // The title is formatted with the host's name. The positive button has no click
                // listener, so it only closes the dialog, which fires DialogDismissListener.
                Object objCreate = new AlertDialog.Builder(host.themedContext, 2131886523).setTitle(host.themedContext.getString(2131820786, host.name)).setView(scrollView).setPositiveButton(2131820765, null).setOnDismissListener(new DialogDismissListener(host)).create();
                Intrinsics.checkNotNullExpressionValue(objCreate, "Builder(host, R.style.Th\u2026  }\n            .create()");
                AlertDialog alertDialog = (AlertDialog) objCreate;
                // host.dialog holds the showing dialog until DialogDismissListener sets it back to
                // null.
                host.dialog = alertDialog;
                alertDialog.show();
                break;
            }
            default: {
                BrushSettingsDialog3 host = this.owner;
                Intrinsics.checkNotNullParameter(host, "this$0");
                if (result == null) {
                    ToastUtil.show(host.themedContext.getString(2131820788));
                    return;
                }
                // No new dialog or layout is built in this mode.
                host.setupDialog(result);
                break;
            }
        }
    }
}
