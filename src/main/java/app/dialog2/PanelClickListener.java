/*
 * Click handler for FrameRateDialog chosen by $r8$classId: id 0 dismisses the dialog, and any
 * other id clears the selection, marks interpolator option 3 and sets selectedIndex to 3.
 */
package app.dialog2;

import android.view.View;

import ui.binding.FrameRateBinding;

public final class PanelClickListener implements View.OnClickListener {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ FrameRateDialog f$0;

    public /* synthetic */ PanelClickListener(FrameRateDialog frameRateDialog, int classId) {
        this.$r8$classId = classId;
        this.f$0 = frameRateDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.$r8$classId) {
            case 0: {
                // Unlike the confirm branch in OptionClickListener, nothing is written to settings
                // here.
                this.f$0.dismiss();
                break;
            }
            default: {
                FrameRateDialog dialog = this.f$0;
                dialog.clearSelection();
                FrameRateBinding binding = dialog.viewBinding;
                binding.interpolatorOption3.setSelected(true);
                dialog.selectedIndex = 3;
                break;
            }
        }
    }
}
