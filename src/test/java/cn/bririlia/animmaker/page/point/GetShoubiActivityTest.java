/*
 * Checks that a reward ad which reports no reward leaves the coin balance unchanged in two places:
 * the points that StubServer holds for the user and the static CurveEvaluator.balance. The @Before
 * method starts the server on a free port and points the app's base URL at it. It then logs in,
 * seeds 3 on both sides and stores the token in AppSettings. The @After method stops the server so
 * each test gets its own.
 */
package cn.bririlia.animmaker.page.point;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.ViewGroup;
import android.widget.Button;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.api.UnsafeSslConfig;
import app.brush.preset.CurveEvaluator;
import app.brush10.AppSettings;
import stubserver.StubServer;

/** Earning coins rests on a reward ad; the ad stand-in reports "not rewarded", so no coins are granted. */
@RunWith(RobolectricTestRunner.class)
public class GetShoubiActivityTest {

    private StubServer server;
    private String me;

    @Before
    public void signedIn() throws Exception {
        server = new StubServer(0).start();
        UnsafeSslConfig.setBaseUrl(server.baseUrl());
        String token = server.login("wechat", "wx-coins-earner");
        me = server.openidOf(token);
        server.setPoints(me, 3);
        // getInstance is called first so AppSettings is set up with the application before
        // putString writes the token.
        AppSettings.getInstance(RuntimeEnvironment.getApplication());
        AppSettings.putString("token", token);
        CurveEvaluator.balance = 3;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void watchingTheAdGrantsNoCoins() throws Exception {
        GetShoubiActivity screen = Robolectric.buildActivity(GetShoubiActivity.class).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        // The watch button is found by position, as the third child of the content's root layout,
        // so reordering that layout moves it.
        Button watch = (Button) root.getChildAt(2);
        watch.performClick();
        // Runs one second of main-looper time, sleeps for work off the main thread, then runs
        // whatever that work posted back.
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(1));
        Thread.sleep(300);
        ShadowLooper.shadowMainLooper().idle();

        assertEquals(screen.getString(cn.bririlia.animmaker.R.string.reward_not_earned), ShadowToast.getTextOfLatestToast());
        assertFalse("the loading dialog closed", ShadowDialog.getLatestDialog().isShowing());
        // Both balances stay at the 3 seeded above.
        assertEquals(3, server.points(me));
        assertEquals(3, CurveEvaluator.balance);
        assertFalse(screen.isFinishing());
    }
}
