/*
 * Drives the sign-in screen against a StubServer that each test starts and stops, with the app's
 * API base URL pointed at it and the stored token, name and agreement flag cleared, so every test
 * begins logged out. The WeChat test ticks the agreement and taps WeChat. It then builds the reply
 * the WeChat SDK would deliver and resolves it through the manifest to WXEntryActivity. It waits
 * for the login screen to finish, then follows the user onto the Mine tab and through logout on
 * the About screen. Asynchronous results are awaited with idleUntil, which pumps the main looper.
 */
package cn.bririlia.animmaker.page.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import app.api.LoginManager;
import app.api.UnsafeSslConfig;
import app.brush10.AppSettings;
import app.mine.MineFragment;
import cn.bririlia.animmaker.MainActivity;
import cn.bririlia.animmaker.R;
import cn.bririlia.animmaker.page.about.AboutActivity;
import cn.bririlia.animmaker.page.wxapi.WXEntryActivity;
import common.ClickChecker;
import stubserver.StubServer;

/** WeChat sign-in (its callback handing back an auth code), the user on the Mine tab, logout. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private StubServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void loggedOut() throws Exception {
        // A new server per test keeps accounts and tokens from leaking between tests; its base URL
        // replaces the app's so every request lands on it.
        server = new StubServer(0).start();
        UnsafeSslConfig.setBaseUrl(server.baseUrl());
        // AppSettings is given the application before the static put and get calls below use it.
        AppSettings.getInstance(app);
        // An empty token is what the app reads as logged out.
        AppSettings.putString("token", "");
        AppSettings.putString("name", "");
        AppSettings.putBoolean("login_agreement", false);
        // Clearing the WeChat API object lets the second test prove that no WeChat request was
        // made, since getWxApi then stays null.
        LoginManager.INSTANCE.setWxApi(null);
        ClickChecker.lastClickTime = 0; // a sign-in tapped by an earlier test class must not make this tap a fast one
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Polls for up to 30 seconds, running queued main-looper tasks each round and then sleeping 10
     * ms so network threads can post their results. For example, a result posted after 200 ms is
     * seen within about 20 rounds; if done never turns true, the final assertion fails with "timed
     * out".
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.shadowMainLooper().idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** What the WeChat app sends back after the user allowed the sign-in (WeChat is not installed here). */
    private Intent wechatAnswers(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = code;
        resp.state = "login";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        args.bundle = bundle;
        // send returns true once it has started an activity; Robolectric only records that start,
        // so the next line collects the intent instead of it being delivered.
        assertTrue(MMessageActV2.send(app, args));
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Returns null until the Mine fragment has been added, which is why the wait in the test
     * checks for null before touching its view.
     */
    private static MineFragment mineTab(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof MineFragment) return (MineFragment) f;
        return null;
    }

    @Test
    public void wechatSignInShowsTheUserOnMineAndLogoutClearsIt() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The agreement must be ticked first; otherwise the WeChat tap only shows a toast, as the
        // second test shows.
        login.mViewBinding.agreementCheck.performClick();
        login.mViewBinding.wechatLogin.performClick();

        Intent callback = wechatAnswers("wx-code-login");
        // The callback names a component that the manifest resolves; a targetActivity equal to
        // WXEntryActivity means that component is an alias for it.
        ActivityInfo entry = app.getPackageManager().getActivityInfo(callback.getComponent(), 0);
        assertEquals("WeChat finds the app's entry", WXEntryActivity.class.getName(), entry.targetActivity);
        // Starting the entry activity with the callback hands the auth code to the app, which
        // exchanges it with the server; the login screen finishes only after that exchange.
        Robolectric.buildActivity(WXEntryActivity.class, callback).setup();
        idleUntil(login::isFinishing);
        String token = AppSettings.getString("token", "");
        // openidOf returns null for a token the server never issued, so a non-null result ties the
        // stored token to this server.
        String openId = server.openidOf(token);
        assertNotNull("the token is the server's", openId);
        assertEquals(openId, AppSettings.getString("openId", ""));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.mMainActivityBinding.fourthTab.performClick();
        // The name arrives asynchronously, so the wait covers the fragment existing, its view
        // being created and its title being filled.
        idleUntil(() -> mineTab(main) != null && mineTab(main).getView() != null
                && mineTab(main).viewBinding.gradientTitle.getText().length() > 0);
        String name = AppSettings.getString("name", "");
        assertTrue(name, name.startsWith("user"));
        assertEquals(name, mineTab(main).viewBinding.gradientTitle.getText().toString());

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.mViewBinding.logoutContainer.performClick();
        // Idling lets the confirmation dialog's fragment transaction commit, so findFragmentByTag
        // can find it.
        ShadowLooper.idleMainLooper();
        androidx.fragment.app.DialogFragment confirm = (androidx.fragment.app.DialogFragment)
                about.getSupportFragmentManager().findFragmentByTag("logout_confirm_dialog");
        View left = confirm.requireDialog().findViewById(R.id.left);
        // The left button is the one that confirms the logout.
        left.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(LoginManager.INSTANCE.isLoggedIn());
        assertEquals("", AppSettings.getString("openId", ""));
        assertEquals("", AppSettings.getString("name", ""));
        assertEquals("", AppSettings.getString("avatar", ""));
    }

    @Test
    public void withoutTheAgreementNoSignInStarts() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The agreement starts unticked because setup stored false for it.
        assertFalse(login.mViewBinding.agreementCheck.isSelected());
        login.mViewBinding.wechatLogin.performClick();
        assertEquals(login.getString(R.string.please_agree_terms), ShadowToast.getTextOfLatestToast());
        assertNull("WeChat was not asked", LoginManager.INSTANCE.getWxApi());
        assertFalse(login.isFinishing());
    }
}
