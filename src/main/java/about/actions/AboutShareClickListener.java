/*
 * Handles four About-screen taps selected by the constructor's type: closing the activity, a
 * rapid-tap toggle of the stored voice_switch flag, sharing an app image, and opening the privacy
 * policy page. The tap counter keeps its state in the activity's startTime and counter fields,
 * which AboutUpdateClickListener also reads and writes, so taps on either view feed the same
 * count. Sharing uses the cached image file when it exists and otherwise hands the work to
 * ShareImageCoroutine.
 */
package about.actions;

import android.view.View;

import app.api.FileHelper;
import app.api.SettingsStore;

import cn.bririlia.animmaker.App;
import cn.bririlia.animmaker.R;
import cn.bririlia.animmaker.page.about.AboutActivity;
import cn.bririlia.animmaker.page.web.WebviewActivity;

import com.umeng.analytics.MobclickAgent;


import java.io.File;


import util.ToastUtil;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class AboutShareClickListener implements View.OnClickListener {

    // 0: back, 1: voice switch tap counter, 2: share, other: privacy policy
    public final int type;
    public final AboutActivity activity;

    public AboutShareClickListener(AboutActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0: {
                activity.finish();
                return;
            }
            case 1: {
                // Ten quick taps toggle the voice switch
                long currentTimeMillis = System.currentTimeMillis();
                // A tap 1000 ms or more after the previous one resets counter to 0 without
                // counting it, and quicker taps increment it, so from idle the tenth increment
                // lands on the eleventh tap.
                if (currentTimeMillis - activity.startTime >= 1000L) {
                    activity.counter = 0;
                } else if (++activity.counter >= 10) {
                    activity.counter = 0;
                    SettingsStore.Companion companion = SettingsStore.Companion;
                    // The flag is read with default false, so the first toggle on an empty store
                    // turns it on; the toast then shows one of two string resources chosen by the
                    // new value.
                    boolean voiceOn = !companion.getInstance().mmkv.getBoolean("voice_switch", false);
                    companion.getInstance().mmkv.putBoolean("voice_switch", voiceOn);
                    ToastUtil.show(voiceOn ? 2131821411 : 2131820868);
                }
                // startTime is updated on every tap, so the one-second window is measured between
                // consecutive taps rather than from the first one.
                activity.startTime = currentTimeMillis;
                return;
            }
            case 2: {
                try {
                    MobclickAgent.onEvent(App.Companion.getChannelName(), "clk_share_App");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                FileHelper fileHelper = FileHelper.INSTANCE;
                File shareImage = new File(fileHelper.getShareDir(), FileHelper.SHARE_IMAGE_NAME);
                if (shareImage.exists()) {
                    activity.shareImage(fileHelper.getFileUri(new File(fileHelper.getShareDir(), FileHelper.SHARE_IMAGE_NAME)));
                } else {
                    // With no cached image, ShareImageCoroutine runs on the IO dispatcher inside
                    // the activity's lifecycleScope, which cancels it if the activity is
                    // destroyed.
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), Dispatchers.getIO(), CoroutineStart.DEFAULT, new ShareImageCoroutine(activity, null));
                }
                return;
            }
            default: {
                String title = activity.getString(R.string.title_privacy_policy);
                WebviewActivity.Companion.startWebView(activity, "https://maker.example/pages/privacyPolicy.html", title);
                return;
            }
        }
    }
}
