/*
 * Handles the end-time controls of the create screen according to mode. Mode 0 opens a date-time
 * picker seeded with the current end time and tagged "end_time". Any other value clears the end
 * time, but only while its toggle is not yet selected.
 */
package app.create.click;

import android.view.View;

import cn.bririlia.animmaker.page.brivovan.activity.create.CreateActivityActivity;

import com.google.android.material.textfield.TextInputEditText;

import app.dialog4.DateTimePickerDialog;

public final class EndTimeClickListener implements View.OnClickListener {
    public final CreateActivityActivity activity;
    public final int mode;

    public EndTimeClickListener(CreateActivityActivity activity, int mode) {
        super();
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                DateTimePickerDialog.newInstance(activity.getEndTime(), "end_time")
                        .show(activity.getSupportFragmentManager(), "select_end_time_dialog");
                break;
            default:
                // Selecting the toggle clears the chosen end time
                if (!activity.viewBinding.endTimeIcon.isSelected()) {
                    ((TextInputEditText) activity.viewBinding.endTimeInput).setText("");
                    // Zero means no end time; at publish it becomes -1, which skips both end-time
                    // checks.
                    activity.setEndTime(0L);
                    activity.viewBinding.endTimeIcon.setSelected(true);
                }
                break;
        }
    }
}
