/*
 * Stand-in for NiceDialog (com.github.Othershe:NiceDialog, package com.shehuan.nicedialog). The Maven
 * registry does not serve it (JitPack only). Like the library, BaseNiceDialog is a DialogFragment that
 * inflates the subclass's layout, hands it to convertView() through a ViewHolder, and in onStart()
 * sizes the window: width in dp (0 = screen width minus margin dp on each side), gravity, dim amount.
 * Only the members that the app uses are here.
 */
package com.shehuan.nicedialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public abstract class BaseNiceDialog extends DialogFragment {
    /** Left and right margin in dp, used when width is 0. */
    public int margin;
    /** Width in dp; 0 means full screen width minus the margins. */
    public int width;
    /** Height in dp; 0 means wrap content. */
    public int height;
    public float dimAmount = 0.5f;
    public int gravity = Gravity.CENTER;
    /** Whether a touch outside (or back) cancels the dialog. */
    public boolean outCancel = true;

    public abstract int intLayoutId();

    public abstract void convertView(ViewHolder holder, BaseNiceDialog dialog);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(intLayoutId(), container, false);
        convertView(new ViewHolder(view), this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        setCancelable(outCancel);
        if (getDialog() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = dimAmount;
        lp.gravity = gravity;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        if (width == 0) {
            lp.width = dm.widthPixels - 2 * dp(margin, dm);
        } else {
            lp.width = dp(width, dm);
        }
        lp.height = height == 0 ? WindowManager.LayoutParams.WRAP_CONTENT : dp(height, dm);
        window.setAttributes(lp);
    }

    /** Shows the dialog as a new fragment of the manager, tagged with the current time, as the library does. */
    public BaseNiceDialog show(FragmentManager manager) {
        FragmentTransaction ft = manager.beginTransaction();
        if (isAdded()) {
            ft.remove(this).commit();
        }
        ft.add(this, String.valueOf(System.currentTimeMillis()));
        ft.commitAllowingStateLoss();
        return this;
    }

    private static int dp(int value, DisplayMetrics dm) {
        return (int) (value * dm.density + 0.5f);
    }
}
