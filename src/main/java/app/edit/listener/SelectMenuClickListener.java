/*
 * Toolbar click handler for the lasso selection: type 0 checks the size of the selection path and
 * opens the bottom tool menu, and any other type dismisses the owner's popup and switches to panel
 * 2.
 */
package app.edit.listener;

import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;
import android.widget.Toast;

import app.dialog4.ToolMenuDialog;
import popup.Popup;
import cn.bririlia.animmaker.R;
import kotlin.jvm.internal.Intrinsics;

public final class SelectMenuClickListener implements View.OnClickListener {
    public final ToolbarController owner;
    public final int type;

    public SelectMenuClickListener(ToolbarController toolbarController, int i) {
        this.type = i;
        this.owner = toolbarController;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                ToolbarController this$0 = this.owner;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Path lassoPath = this$0.binding.drawingView.getDrawSelectPath();
                Intrinsics.checkNotNullParameter(lassoPath, "lassoPath");
                RectF rectF = new RectF();
                lassoPath.computeBounds(rectF, true);
                // A selection 10 px or less in either dimension is rejected; for example, a 200 x
                // 8 lasso shows the too-small tip and opens no menu.
                if (rectF.width() <= 10.0f || rectF.height() <= 10.0f) {
                    Toast.makeText(this$0.activity, R.string.tip_lasso_too_small, Toast.LENGTH_SHORT).show();
                } else {
                        ToolMenuDialog dialog = new ToolMenuDialog();
                        // CropSaveRoutine receives both the dialog and the toolbar controller, and
                        // is installed before show so it is in place when the menu appears.
                        dialog.listener = new CropSaveRoutine(dialog, this$0);
                        dialog.show(this$0.activity.getSupportFragmentManager(), "bottom_menu_select");
                }
                return;
            default:
                ToolbarController this$02 = this.owner;
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                Popup popup = this$02.popup;
                // The popup is null when none has been shown yet.
                if (popup != null) {
                    popup.dismiss();
                }
                // Type 1 of this class is wired to the select item of the text popup.
                this$02.setPanel(2);
                return;
        }
    }
}
