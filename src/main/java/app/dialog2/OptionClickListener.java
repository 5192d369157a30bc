/*
 * Click handler for FrameRateDialog chosen by $r8$classId. Id 0 confirms: it writes the dialog's
 * currentProgress and selectedIndex through SettingsStore's mmkv under defaultFrameInpolationCount
 * and defaultFrameInpolationInterpolator, then dismisses. Any other id clears the selection, marks
 * interpolator option 2 and sets selectedIndex to 2.
 */
package app.dialog2;

import android.view.View;

import app.api.SettingsStore;

import ui.binding.FrameRateBinding;

public final class OptionClickListener implements View.OnClickListener {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ FrameRateDialog f$0;

    public /* synthetic */ OptionClickListener(FrameRateDialog frameRateDialog, int classId) {
        this.$r8$classId = classId;
        this.f$0 = frameRateDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.$r8$classId) {
            case 0: {
                FrameRateDialog dialog = this.f$0;
                SettingsStore.Companion companion = SettingsStore.Companion;
                // Both values are saved before dismiss is called.
                companion.getInstance().mmkv.putInt("defaultFrameInpolationCount", dialog.currentProgress);
                companion.getInstance().mmkv.putInt("defaultFrameInpolationInterpolator", dialog.selectedIndex);
                dialog.dismiss();
                break;
            }
            default: {
                FrameRateDialog dialog = this.f$0;
                dialog.clearSelection();
                FrameRateBinding binding = dialog.viewBinding;
                binding.interpolatorOption2.setSelected(true);
                dialog.selectedIndex = 2;
                break;
            }
        }
    }
}
