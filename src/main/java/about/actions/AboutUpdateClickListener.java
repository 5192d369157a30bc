/*
 * Handles four About-screen items chosen by the constructor's type: a storage write permission
 * request, a rapid-tap version display, an update check and a theme-mode picker. The tap counter
 * shares the activity's startTime and counter fields with the voice toggle in
 * AboutShareClickListener. The update check compares the view model's cached UpgradeInfo with the
 * build's version code. It then either shows UpgradeDialogFragment or falls back to the app
 * market.
 */
package about.actions;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import app.brush10.AppSettings;
import app.util.MathUtils;
import app.dialog4.ThemePickerSheet;
import app.upgrade.UpgradeDialogFragment;

import cn.bririlia.animmaker.App;
import cn.bririlia.animmaker.bean.UpgradeInfo;
import cn.bririlia.animmaker.page.about.AboutActivity;

import com.umeng.analytics.MobclickAgent;

import java.util.Objects;
import com.hjq.permissions.XXPermissions;


public final class AboutUpdateClickListener implements View.OnClickListener {

    private static final int TIPS_COUNT = 3;

    // 0: storage permission, 1: version tap counter, 2: check update, other: theme mode
    public final int type;
    public final AboutActivity activity;

    public AboutUpdateClickListener(AboutActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0: {
                XXPermissions request = XXPermissions.with(activity);
                request.permission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                // The outcome of the permission request goes to SavePermissionCallback, which is
                // given the activity.
                request.request(new SavePermissionCallback(activity));
                return;
            }
            case 1: {
                // Taps less than a second apart are counted; enough of them show the version
                long currentTimeMillis = System.currentTimeMillis();
                // A tap 1000 ms or more after the last one resets the counter without counting it,
                // so from idle a TIPS_COUNT of 3 needs four taps, each under a second apart.
                if (currentTimeMillis - activity.startTime >= 1000L) {
                    activity.counter = 0;
                } else if (++activity.counter >= TIPS_COUNT) {
                    activity.counter = 0;
                    Toast.makeText(activity, activity.getVersionName() + "(17600)", Toast.LENGTH_SHORT).show();
                }
                activity.startTime = currentTimeMillis;
                return;
            }
            case 2: {
                try {
                    MobclickAgent.onEvent(App.Companion.getChannelName(), "clk_check_update");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                UpgradeInfo upgradeInfo = activity.getViewModel().upgradeInfo;
                // 17600 is this build's version code
                if (17600 < (upgradeInfo == null ? 0 : upgradeInfo.getNewVersion())) {
                    UpgradeInfo info = Objects.requireNonNull(activity.getViewModel().upgradeInfo);
                    UpgradeDialogFragment dialog = new UpgradeDialogFragment();
                    Bundle bundle = new Bundle();
                    // Passing the info through the fragment's arguments Bundle keeps it available
                    // if the FragmentManager recreates the dialog.
                    bundle.putParcelable("upgrade_info_param", info);
                    dialog.setArguments(bundle);
                    dialog.show(activity.getSupportFragmentManager(), "version_upgrade_dialog");
                } else {
                    activity.openAppMarket(false);
                }
                return;
            }
            default: {
                AppSettings.getInstance(App.Companion.getChannelName());
                // The stored theme_mode is clamped to 0..2 before it reaches the sheet, so a
                // stored 5 becomes 2 and -1 becomes 0.
                int currentTheme = MathUtils.clamp(AppSettings.getInt("theme_mode", 0), 0, 2);
                ThemePickerSheet sheet = new ThemePickerSheet();
                Bundle bundle = new Bundle();
                bundle.putInt("arg_current_theme", currentTheme);
                sheet.setArguments(bundle);
                sheet.setOnThemeSelected(new ThemeModeSetter(activity));
                sheet.show(activity.getSupportFragmentManager(), "theme_mode");
                return;
            }
        }
    }
}
