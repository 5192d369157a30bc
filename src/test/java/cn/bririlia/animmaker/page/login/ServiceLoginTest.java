/*
 * Signs in through the Kuaishou and Douyin buttons against a per-test StubServer and checks that
 * the stored token belongs to the server's user. The shared check waits for the login screen to
 * finish, then compares the stored openId with the server's openid for the stored token. Setup
 * also clears openId, so that comparison cannot pass on a value left by an earlier test. The
 * Kuaishou test signs in twice and expects the same openId both times. The Douyin test captures
 * the activity the button starts and delivers it back to the same login screen as a new intent.
 */
package cn.bririlia.animmaker.page.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import app.api.UnsafeSslConfig;
import app.brush10.AppSettings;
import common.ClickChecker;
import stubserver.StubServer;

/** The Kuaishou and Douyin buttons sign in through their stand-ins' auth codes and the server. */
@RunWith(RobolectricTestRunner.class)
public class ServiceLoginTest {

    private StubServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void loggedOut() throws Exception {
        server = new StubServer(0).start();
        UnsafeSslConfig.setBaseUrl(server.baseUrl());
        AppSettings.getInstance(app);
        AppSettings.putString("token", "");
        AppSettings.putString("name", "");
        AppSettings.putString("openId", "");
        AppSettings.putBoolean("login_agreement", false);
        // Clearing the last click time keeps the first tap from being dropped as too fast after a
        // click in an earlier test.
        ClickChecker.lastClickTime = 0;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.shadowMainLooper().idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Passes only when the login screen finishes, the stored token maps to a server openid equal
     * to the stored openId, and the stored name starts with "user".
     */
    private void assertSignedInAsTheServersUser(LoginActivity login) throws InterruptedException {
        idleUntil(login::isFinishing);
        String token = AppSettings.getString("token", "");
        String openId = server.openidOf(token);
        assertNotNull("the token is the server's", openId);
        assertEquals(openId, AppSettings.getString("openId", ""));
        assertTrue(AppSettings.getString("name", "").startsWith("user"));
    }

    @Test
    public void kuaishouSignInStoresTheUser() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.mViewBinding.agreementCheck.performClick();
        login.mViewBinding.kuaishouLogin.performClick();
        assertSignedInAsTheServersUser(login);
        String first = AppSettings.getString("openId", "");

        // Only the token is cleared; the second screen's agreement is not ticked again, so this
        // pass relies on the agreement from the first pass still being in effect.
        AppSettings.putString("token", "");
        // Resetting the click guard stops the second tap from being treated as a repeat of the
        // first.
        ClickChecker.lastClickTime = 0;
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        again.mViewBinding.kuaishouLogin.performClick();
        assertSignedInAsTheServersUser(again);
        assertEquals("the same Kuaishou account is the same user", first, AppSettings.getString("openId", ""));
    }

    @Test
    public void douyinAnswersTheLoginScreenWithItsCode() throws Exception {
        // The controller is kept so the Douyin answer can be delivered to this same activity
        // later.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        login.mViewBinding.agreementCheck.performClick();
        login.mViewBinding.douyinLogin.performClick();
        // The Douyin tap starts an activity whose intent comes back to LoginActivity itself;
        // Robolectric records it instead of launching it.
        Intent answer = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), answer.getComponent().getClassName());
        // newIntent hands the answer to the running login screen, which reads the code and signs
        // in through the server.
        controller.newIntent(answer);
        assertSignedInAsTheServersUser(login);
    }
}
