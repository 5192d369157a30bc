/*
 * Tests the coin-giving screen under Robolectric against a local stub server. Before each test,
 * two users log in and are given 50 and 5 points, and the giver's token and a balance of 50 are
 * stored for the app to read. The giveTo helper opens the screen for the friend, types a count and
 * a note, and taps Give. Each test then runs the main looper and checks both users' points on the
 * server. The layout test gives 20 coins at each of two screen sizes, so the giver's points fall
 * twice.
 */
package cn.bririlia.animmaker.page.shoubi.give;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import app.api.UnsafeSslConfig;
import app.brush.preset.CurveEvaluator;
import app.brush10.AppSettings;
import stubserver.StubServer;

/** Giving coins to another user moves them on the server; more than the balance is not sent. */
@RunWith(RobolectricTestRunner.class)
public class GivingShoubiActivityTest {

    private StubServer server;
    private String giverId, friendId;

    @Before
    public void twoUsers() throws Exception {
        // Port 0 lets the stub take any free port, so the app is pointed at whatever base URL it
        // reports before any request is made.
        server = new StubServer(0).start();
        UnsafeSslConfig.setBaseUrl(server.baseUrl());
        // Each login returns a token. Its openid is the id the server keeps points under, and the
        // same id the screen receives as openid_params.
        String giver = server.login("wechat", "wx-coins-giver");
        giverId = server.openidOf(giver);
        friendId = server.openidOf(server.login("wechat", "wx-coins-friend"));
        server.setPoints(giverId, 50);
        server.setPoints(friendId, 5);
        // The settings are set up with the application before the giver's token is written through
        // the static putString.
        AppSettings.getInstance(RuntimeEnvironment.getApplication());
        AppSettings.putString("token", giver);
        CurveEvaluator.balance = 50; // as the sign-in stores it
    }

    @After
    public void stopServer() {
        // Each test starts its own server in the @Before method, so stopping it here throws away
        // that test's port and point totals.
        server.stop();
    }

    /**
     * Polls the condition for up to 30 seconds. Between checks it runs any pending main-looper
     * tasks and sleeps 10 ms so work off the main thread can advance. If the condition is still
     * false at the end, the test fails with "timed out".
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.shadowMainLooper().idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** As the user page's "give coins" entry opens it. */
    private GivingShoubiActivity giveTo(String count) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GivingShoubiActivity.class)
                .putExtra("openid_params", friendId).putExtra("name_params", "Friend");
        // setup() takes the activity through create, start and resume. The balance check proves
        // the screen showed the giver's 50 before anything was typed.
        GivingShoubiActivity screen = Robolectric.buildActivity(GivingShoubiActivity.class, intent).setup().get();
        assertTrue(screen.viewBinding.tvBalance.getText().toString().contains("50"));
        screen.viewBinding.etCount.setText(count);
        screen.viewBinding.messageInput.setText("Thanks!");
        // The click only starts the give. Each caller then either waits for the screen to finish
        // or idles the looper before reading the server.
        screen.viewBinding.btnGive.performClick();
        return screen;
    }

    @Test
    public void givingMovesCoinsBetweenTheTwoUsers() throws Exception {
        GivingShoubiActivity screen = giveTo("20");
        // The screen finishing is taken as the give being done. The giver goes from 50 to 50 − 20
        // = 30 and the friend from 5 to 5 + 20 = 25. The stored balance must follow the server's
        // figure.
        idleUntil(screen::isFinishing);
        assertEquals(30, server.points(giverId));
        assertEquals(25, server.points(friendId));
        assertEquals(30, CurveEvaluator.balance);
    }

    @Test
    public void moreThanTheBalanceIsNotSent() throws Exception {
        GivingShoubiActivity screen = giveTo("51");
        // 51 is one more than the balance of 50. The pause and a single idle give any request time
        // to arrive, and then the screen must still be open with both totals unchanged.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertFalse(screen.isFinishing());
        assertEquals(50, server.points(giverId));
        assertEquals(5, server.points(friendId));
    }

    /** At 320x470 dp and on a phone the screen reads Back and "Give coins to Friend", the balance, the count and the note, then Give, each whole in the window with no blank row; Give, tapped there, gives. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theScreenReadsTitleFieldsThenGive() throws Exception {
        // Each size gives 20 coins against the same server. After both passes the giver holds 50 −
        // 20 − 20 = 10, which is the final assertion.
        for (String size : new String[] {"w320dp-h470dp", "w360dp-h740dp"}) {
            RuntimeEnvironment.setQualifiers(size);
            GivingShoubiActivity screen = Robolectric.buildActivity(GivingShoubiActivity.class, new Intent(RuntimeEnvironment.getApplication(), GivingShoubiActivity.class)
                    .putExtra("openid_params", friendId).putExtra("name_params", "Friend")).setup().get();
            ui.binding.ActivityGivingShoubiBinding b = screen.viewBinding;
            assertEquals("Give coins to Friend", b.tvName.getText().toString());
            // below holds the previous row's bottom edge, and each row's top must be at or under
            // it, so the rows read in order without overlapping. tvName is exempt from the top
            // check, so it may sit level with ivBack.
            int below = 0;
            for (android.view.View row : new android.view.View[] {b.ivBack, b.tvName, b.tvBalance, b.etCount, b.messageInput, b.btnGive}) {
                // The rectangle returned supplies the top and bottom edges used in the ordering
                // check.
                android.graphics.Rect at = cn.bririlia.animmaker.page.ai.AiComponentActivityTest.reachedWhole(row);
                assertTrue(size + ": " + row + " at " + at + " below " + below, row == b.tvName || at.top >= below);
                below = at.bottom;
            }
            android.view.ViewGroup column = b.root;
            // Any shown TextView directly under the root must carry text or a hint; a shown one
            // with neither counts as a blank row.
            for (int i = 0; i < column.getChildCount(); i++)
                if (column.getChildAt(i) instanceof android.widget.TextView && column.getChildAt(i).isShown())
                    assertTrue(size + ": a blank row", ((android.widget.TextView) column.getChildAt(i)).length() > 0 || ((android.widget.TextView) column.getChildAt(i)).getHint() != null);
            b.etCount.setText("20");
            // The tap goes through the helper shared with the editor tests rather than
            // performClick, and the give must again finish the screen.
            cn.bririlia.animmaker.page.edit.EditorRulesTest.tapOn(b.btnGive);
            idleUntil(screen::isFinishing);
        }
        assertEquals(10, server.points(giverId));
    }
}
