/*
 * Click handler for FrameRateDialog whose branch is fixed by $r8$classId: id 0 selects
 * interpolator option 1, and any other id selects option 5. Each branch clears the selection,
 * marks the option view and records its number in selectedIndex, the value OptionClickListener
 * saves on confirm.
 */
package app.dialog2;

import android.view.View;

import ui.binding.FrameRateBinding;

public final class TileClickListener implements View.OnClickListener {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ FrameRateDialog f$0;

    public /* synthetic */ TileClickListener(FrameRateDialog frameRateDialog, int classId) {
        this.$r8$classId = classId;
        this.f$0 = frameRateDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // All ids other than 0 fall through to option 5.
        switch (this.$r8$classId) {
            case 0: {
                FrameRateDialog dialog = this.f$0;
                dialog.clearSelection();
                FrameRateBinding binding = dialog.viewBinding;
                binding.interpolatorOption1.setSelected(true);
                dialog.selectedIndex = 1;
                break;
            }
            default: {
                FrameRateDialog dialog = this.f$0;
                dialog.clearSelection();
                FrameRateBinding binding = dialog.viewBinding;
                binding.interpolatorOption5.setSelected(true);
                dialog.selectedIndex = 5;
                break;
            }
        }
    }
}
