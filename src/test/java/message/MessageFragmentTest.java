/*
 * Robolectric tests that drive the message tab of MainActivity and the interaction list in
 * MsgDetailActivity against a StubServer made fresh for each test. Each test first sets up server
 * state through blocking AnimApi calls such as login, followUser, uploadBrivovan and addLike. It
 * then writes the user's token, and sometimes openId, into AppSettings, builds the activities and
 * polls with idleUntil until the views match the server. startServer must run before any test code
 * reads UnsafeSslConfig.retrofit, and stopServer runs after every test. edges and fillsDownTo are
 * public static layout checks built on window coordinates.
 */
package message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.api.AnimApi;
import app.api.UnsafeSslConfig;
import app.api.response.UploadBrivovanReq;
import app.brush10.AppSettings;
import cn.bririlia.animmaker.MainActivity;
import cn.bririlia.animmaker.bean.MessageBean;
import cn.bririlia.animmaker.page.brivovan_detail.BrivovanDetailActivity;
import cn.bririlia.animmaker.page.login.LoginActivity;
import cn.bririlia.animmaker.page.message.detail.MsgDetailActivity;
import stubserver.StubServer;

/** A message waiting on the server shows on the badges and in the interaction list. */
@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {

    /**
     * Started in startServer and stopped in stopServer, so no test sees users, follows or works
     * left by another test.
     */
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubServer(0).start();
        // Runs before the tests create AnimApi from UnsafeSslConfig.retrofit or build any
        // activity, which all happen later in each test.
        UnsafeSslConfig.setBaseUrl(server.baseUrl());
        // The tests call the static AppSettings.putString later in each test, after this call with
        // the application.
        AppSettings.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Polls done until it is true or 30 s of wall-clock time have passed; each round advances the
     * main looper by 50 ms and then sleeps 10 ms of real time, giving other threads time to finish
     * the work the condition waits for. For example, a badge that appears after 400 ms ends the
     * wait after about 8 rounds, each taking roughly 60 ms.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); // the list's pull-to-refresh animates
            Thread.sleep(10);
        }
        // The condition is read again after the loop, so the test fails with "timed out" only if
        // it is still false at this point.
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * A MessageFragment counts only once its view exists, so this returns null until the tab has
     * been built, and mainOnMessages waits on that.
     */
    private static MessageFragment messageTab(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof MessageFragment && f.getView() != null) return (MessageFragment) f;
        return null;
    }

    private static ActivityController<MainActivity> mainOnMessages() throws InterruptedException {
        // setup() takes MainActivity through create, start and resume, and the controller is
        // returned so a test can pause and resume it later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // The tests rely on this click to bring up the MessageFragment that messageTab then finds.
        main.mMainActivityBinding.thirdTab.performClick();
        idleUntil(() -> messageTab(main) != null);
        return controller;
    }

    @Test
    public void newFollowerMessageReachesBadgesAndTheList() throws Exception {
        // login returns the token that is later stored as "token", and openidOf maps that token to
        // the user id the API and messages use.
        String me = server.login("wechat", "wx-msg-me"), fan = server.login("wechat", "wx-msg-fan");
        String myId = server.openidOf(me);
        AnimApi api = UnsafeSslConfig.retrofit.create(AnimApi.class);
        assertTrue(api.followUser(myId, fan).blockingFirst().isSuccess()); // the server tells me
        // Both values are written before mainOnMessages builds MainActivity, so the app starts as
        // the logged-in user me.
        AppSettings.putString("token", me);
        AppSettings.putString("openId", myId);

        ActivityController<MainActivity> controller = mainOnMessages();
        MainActivity main = controller.get();
        MessageFragment tab = messageTab(main);
        // Waits only for the badge to appear, then checks the exact counts: one interaction
        // message, no system messages, and the same 1 on MainActivity's unread badge.
        idleUntil(() -> tab.binding.hdCountText.getVisibility() == View.VISIBLE);
        assertEquals("1", tab.binding.hdCountText.getText().toString());
        assertEquals(View.GONE, tab.binding.systemCountText.getVisibility());
        assertEquals(View.VISIBLE, main.mMainActivityBinding.unreadCount.getVisibility());
        assertEquals("1", main.mMainActivityBinding.unreadCount.getText().toString());

        tab.binding.hdEntry.performClick();
        // Robolectric records the started intent without launching it, so the test builds
        // MsgDetailActivity itself from that intent.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MsgDetailActivity.class.getName(), next.getComponent().getClassName());
        MsgDetailActivity detail = Robolectric.buildActivity(MsgDetailActivity.class, next).setup().get();
        idleUntil(() -> detail.adapter.getItemCount() > 0);
        MessageBean msg = detail.adapter.getCurrentList().get(0);
        assertEquals(1, detail.adapter.getItemCount());
        // The one listed message carries the follower's openid as its sender.
        assertEquals(server.openidOf(fan), msg.getFromUserId());

        // Back on the tab: the message has been read, both badges go.
        controller.pause().resume();
        idleUntil(() -> tab.binding.hdCountText.getVisibility() == View.GONE);
        assertEquals(View.GONE, main.mMainActivityBinding.unreadCount.getVisibility());
    }

    /** A like message opens the liked work with its title and owner as the server has them. */
    @Test
    public void likeMessageOpensTheWorkAsTheServerHasIt() throws Exception {
        String me = server.login("wechat", "wx-msg-owner"), fan = server.login("wechat", "wx-msg-liker");
        AnimApi api = UnsafeSslConfig.retrofit.create(AnimApi.class);
        String url = server.baseUrl() + "files/kite.gif";
        // Uploads a work titled "Kite" with me as owner; url is kept so the detail screen's data
        // can be compared with it at the end.
        assertTrue(api.uploadBrivovan(new UploadBrivovanReq(url, server.baseUrl() + "files/kite.png", null, "Kite", null, me, true, null, null)).blockingFirst().isSuccess());
        // The server is new for this test, so the first entry of the getRenlaVik(1, 20, "new")
        // list is expected to be the work just uploaded, and the liker likes it.
        assertTrue(api.addLike(api.getRenlaVik(1, 20, "new").blockingFirst().result.getLists().get(0).getId(), fan).blockingFirst().isSuccess());
        AppSettings.putString("token", me);
        AppSettings.putString("openId", server.openidOf(me));

        // The "type" extra of MsgType.HUDONG is the same list the tab's hdEntry leads to in the
        // first test.
        MsgDetailActivity list = Robolectric.buildActivity(MsgDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MsgDetailActivity.class).putExtra("type", MsgDetailActivity.MsgType.HUDONG)).setup().get();
        idleUntil(() -> list.adapter.getItemCount() == 1);
        RecyclerView rows = (RecyclerView) list.viewBinding.listView;
        // measure(0, 0) passes UNSPECIFIED specs, and the layout at 1080 by 1920 makes the
        // RecyclerView bind its rows, so getChildAt(0) exists to click.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        rows.getChildAt(0).performClick();
        BrivovanDetailActivity detail = Robolectric.buildActivity(BrivovanDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // The title is set once the work's data has arrived, and data is then compared with the
        // owner's openid and the uploaded url.
        idleUntil(() -> "Kite".equals(detail.viewBinding.tvTitle.getText().toString()));
        assertEquals(server.openidOf(me), detail.data.getUserid());
        assertEquals(url, detail.data.getUrl());
    }

    /** The interaction list finishes its refresh, so a later pull shows a message that came in since. */
    @Test
    public void aLaterPullShowsNewMessages() throws Exception {
        String me = server.login("wechat", "wx-msg-me"), myId = server.openidOf(me);
        AnimApi api = UnsafeSslConfig.retrofit.create(AnimApi.class);
        assertTrue(api.followUser(myId, server.login("wechat", "wx-msg-fan")).blockingFirst().isSuccess());
        AppSettings.putString("token", me);
        MsgDetailActivity detail = Robolectric.buildActivity(MsgDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MsgDetailActivity.class).putExtra("type", MsgDetailActivity.MsgType.HUDONG)).setup().get();
        // Besides the first message, this waits for the refresh layout to return to
        // RefreshState.None, so the first refresh is finished before the second follow and the new
        // pull.
        idleUntil(() -> detail.adapter.getItemCount() == 1 && detail.viewBinding.refreshLayout.getState() == RefreshState.None);
        assertTrue(api.followUser(myId, server.login("wechat", "wx-msg-fan2")).blockingFirst().isSuccess());
        detail.viewBinding.refreshLayout.autoRefresh();
        // A count of 2 is reached only if the pull fetched the list again after the second
        // follower arrived.
        idleUntil(() -> detail.adapter.getItemCount() == 2);
    }

    /** The interaction list sits below its title bar (Back, "Interactions"), fills the screen down to its bottom and shows each of 3 messages whole. */
    @Test
    public void theInteractionListFillsTheScreenBelowItsTitle() throws Exception {
        String me = server.login("wechat", "wx-msg-me"), myId = server.openidOf(me);
        AnimApi api = UnsafeSslConfig.retrofit.create(AnimApi.class);
        // Each round logs in a separate follower, "wx-msg-fan0" to "wx-msg-fan2", so the list ends
        // with three messages.
        for (int i = 0; i < 3; i++) assertTrue(api.followUser(myId, server.login("wechat", "wx-msg-fan" + i)).blockingFirst().isSuccess());
        AppSettings.putString("token", me);
        MsgDetailActivity detail = Robolectric.buildActivity(MsgDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MsgDetailActivity.class).putExtra("type", MsgDetailActivity.MsgType.HUDONG)).setup().get();
        idleUntil(() -> detail.adapter.getItemCount() == 3 && detail.viewBinding.refreshLayout.getState() == RefreshState.None);
        // The refresh layout stands for the whole list, and android.R.id.content stands for the
        // screen below the system bars.
        View title = detail.viewBinding.titleBar.titleText, list = detail.viewBinding.refreshLayout, screen = detail.findViewById(android.R.id.content);
        assertEquals(detail.getString(cn.bririlia.animmaker.R.string.message_hudong), ((android.widget.TextView) title).getText().toString());
        // Index 1 of each location array is the y in the window, which is all these checks
        // compare.
        int[] titleAt = new int[2], listAt = new int[2], screenAt = new int[2];
        title.getLocationInWindow(titleAt);
        list.getLocationInWindow(listAt);
        screen.getLocationInWindow(screenAt);
        assertTrue("the title is above the list", titleAt[1] + title.getHeight() <= listAt[1]);
        // The list's bottom must equal the content view's bottom exactly, so a list that stops
        // even one pixel short fails.
        assertEquals("the list reaches the screen's bottom", screenAt[1] + screen.getHeight(), listAt[1] + list.getHeight());
        RecyclerView rows = (RecyclerView) detail.viewBinding.listView;
        assertEquals(3, rows.getChildCount());
        for (int i = 0; i < 3; i++) {
            int[] rowAt = new int[2];
            rows.getChildAt(i).getLocationInWindow(rowAt);
            // A row counts as whole when its top is at or below the list's top and its bottom is
            // at or above the list's bottom; for example, a list at y 200 with height 1720 holds a
            // row at y 400 with height 150, because 550 is at most 1920.
            assertTrue("message " + i + " shows whole in the list", rowAt[1] >= listAt[1] && rowAt[1] + rows.getChildAt(i).getHeight() <= listAt[1] + list.getHeight());
        }
    }

    /** The screen's y of the view's top and bottom edges. */
    public static int[] edges(View view) {
        // For example, a view at y 300 with height 120 gives {300, 420}.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new int[] {at[1], at[1] + view.getHeight()};
    }

    /** The list (or page) reaches down to y bottom and at least the given number of its rows show whole in it. */
    public static void fillsDownTo(int bottom, View list, android.view.ViewGroup rows, int whole) {
        // The list must end exactly at bottom, so the row test below can compare each row's bottom
        // against bottom directly.
        assertEquals("the list reaches the bottom", bottom, edges(list)[1]);
        int shown = 0;
        for (int i = 0; i < rows.getChildCount(); i++) {
            int[] row = edges(rows.getChildAt(i));
            // A row counts as shown when it starts at or below the list's top and ends at or above
            // bottom; rows cut off at either edge are not counted.
            if (row[0] >= edges(list)[0] && row[1] <= bottom) shown++;
        }
        assertTrue(shown + " of " + rows.getChildCount() + " rows show whole", shown >= whole);
    }

    @Test
    public void loggedOutEntryAsksForLogin() throws Exception {
        AppSettings.putString("token", "");
        MainActivity main = mainOnMessages().get();
        // When logged out, the tap on the interaction entry must start LoginActivity rather than
        // MsgDetailActivity.
        messageTab(main).binding.hdEntry.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
