/*
 * Click handler for FrameRateDialog whose branch is fixed by $r8$classId: 0 selects interpolator
 * option 0, and any other value selects option 4. Both branches clear the dialog's selection
 * before marking the new option view and storing its number in selectedIndex.
 */
package app.dialog2;

import android.view.View;

import ui.binding.FrameRateBinding;

public final class ModeClickListener implements View.OnClickListener {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ FrameRateDialog f$0;

    public /* synthetic */ ModeClickListener(FrameRateDialog frameRateDialog, int classId) {
        this.$r8$classId = classId;
        this.f$0 = frameRateDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Only id 0 is tested, so every other id takes the default branch.
        switch (this.$r8$classId) {
            case 0: {
                FrameRateDialog dialog = this.f$0;
                dialog.clearSelection();
                FrameRateBinding binding = dialog.viewBinding;
                binding.interpolatorOption0.setSelected(true);
                dialog.selectedIndex = 0;
                break;
            }
            default: {
                FrameRateDialog dialog = this.f$0;
                dialog.clearSelection();
                FrameRateBinding binding = dialog.viewBinding;
                binding.interpolatorOption4.setSelected(true);
                dialog.selectedIndex = 4;
                break;
            }
        }
    }
}
