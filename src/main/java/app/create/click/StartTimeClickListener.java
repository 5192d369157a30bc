/*
 * Handles the start-time controls of the create screen according to mode. Mode 0 opens a date-time
 * picker seeded with the current start time and tagged "start_time". Any other value clears the
 * start time, but only while its toggle is not yet selected.
 */
package app.create.click;

import android.view.View;

import cn.bririlia.animmaker.page.brivovan.activity.create.CreateActivityActivity;

import com.google.android.material.textfield.TextInputEditText;

import app.dialog4.DateTimePickerDialog;

public final class StartTimeClickListener implements View.OnClickListener {
    public final int mode;

    public StartTimeClickListener(CreateActivityActivity activity, int mode) {
        super();
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                DateTimePickerDialog.newInstance(activity.getStartTime(), "start_time")
                        .show(activity.getSupportFragmentManager(), "select_start_time_dialog");
                break;
            default:
                // Selecting the toggle clears the chosen start time
                if (!activity.viewBinding.startTimeIcon.isSelected()) {
                    ((TextInputEditText) activity.viewBinding.startTimeInput).setText("");
                    // Zero means unset; at publish it is replaced by the current time in
                    // milliseconds.
                    activity.setStartTime(0L);
                    activity.viewBinding.startTimeIcon.setSelected(true);
                }
                break;
        }
    }

    public final CreateActivityActivity activity;
}
