package app.userhome;

import android.content.Context;
import android.content.Intent;

import app.dialog4.TextInputDialog2;

import cn.bririlia.animmaker.page.point.GetShoubiActivity;
import cn.bririlia.animmaker.page.user_home.UserHomeActivity;

/**
 * The "watch a video to earn coins" dialog on the user's own home: confirming closes it and opens
 * the screen that plays the reward video; cancelling only closes it.
 */
public final class BrushShape implements TextInputDialog2.TextInputListener {
    public final TextInputDialog2 dialog;
    public final Context context;
    public final UserHomeActivity activity;

    public BrushShape(TextInputDialog2 dialog, Context context, UserHomeActivity activity) {
        this.dialog = dialog;
        this.context = context;
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        dialog.dismiss();
        activity.startActivity(new Intent(context, GetShoubiActivity.class));
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }
}
