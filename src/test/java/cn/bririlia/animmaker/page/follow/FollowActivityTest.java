/*
 * Robolectric tests of the follow and fans lists, run against a local StubServer. Users and
 * follows are set up through the Retrofit AnimApi, and the tests then read what FollowActivity
 * shows. startServer runs before each test and points UnsafeSslConfig at that test's server before
 * any API client or activity is built; stopServer shuts it down afterwards. openList builds
 * FollowActivity on one tab for a given openId and returns that tab fragment's RecyclerView,
 * idleUntil pumps the main looper until rows arrive, and nameAt lays the list out so a row's name
 * can be read. AppSettings holds the signed-in user the screen sees.
 */
package cn.bririlia.animmaker.page.follow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.api.AnimApi;
import app.api.UnsafeSslConfig;
import app.brush10.AppSettings;
import cn.bririlia.animmaker.R;
import stubserver.StubServer;

/** A follow shows in the follower's follow tab and the followed user's fans tab; unfollowing empties both. */
@RunWith(RobolectricTestRunner.class)
public class FollowActivityTest {

    /**
     * Created anew in startServer and stopped in stopServer, once for each test.
     */
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubServer(0).start();
        // Must run before any UnsafeSslConfig.retrofit use, so the API calls and the screens'
        // requests go to this test's server.
        UnsafeSslConfig.setBaseUrl(server.baseUrl());
        // Sets up AppSettings with the application context ahead of the tests' static
        // AppSettings.putString calls.
        AppSettings.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Polls done for up to 30 s of wall-clock time, running the main looper's queued work between
     * checks so that responses from background threads reach the UI; the 10 ms sleep gives those
     * threads time to run. On timeout the final assert fails with "timed out"; done is evaluated
     * once more there, so a condition that turns true at the last moment still passes.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.shadowMainLooper().idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Opens a user's follow lists on one tab, as the Mine tab and user pages do, and returns that tab's list. */
    private static RecyclerView openList(FollowActivity.Tab tab, String openId) throws InterruptedException {
        // The openId extra picks whose lists are shown, and the tab extra picks the tab the screen
        // opens on.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FollowActivity.class)
                .putExtra("user_name", "someone").putExtra("openId", openId).putExtra("tab", tab);
        FollowActivity screen = Robolectric.buildActivity(FollowActivity.class, intent).setup().get();
        // The FOLLOW tab's list lives in app.follow.FollowFragment and the FANS tab's in
        // app.net.FollowFragment; any tab other than FOLLOW maps to the latter.
        Class<?> kind = tab == FollowActivity.Tab.FOLLOW ? app.follow.FollowFragment.class : app.net.FollowFragment.class;
        // setup() can return before the tab's fragment is added or has built its view, so this
        // waits until a fragment of the right class has a view.
        idleUntil(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments())
                if (kind.isInstance(f) && f.getView() != null) return true;
            return false;
        });
        // The wait above succeeded, so a match exists; the null return is reached only if that
        // fragment left in between.
        for (Fragment f : screen.getSupportFragmentManager().getFragments())
            if (kind.isInstance(f)) return (RecyclerView) findList(f);
        return null;
    }

    /**
     * The two fragment classes name their list field differently (recyclerView and list). Anything
     * that is not an app.follow.FollowFragment is cast to app.net.FollowFragment and would throw
     * ClassCastException.
     */
    private static RecyclerView findList(Fragment f) {
        return f instanceof app.follow.FollowFragment ? ((app.follow.FollowFragment) f).viewBinding.recyclerView
                : ((app.net.FollowFragment) f).viewBinding.list;
    }

    private static String nameAt(RecyclerView list, int position) {
        // Without a measure and layout the RecyclerView creates no view holders, and
        // findViewHolderForAdapterPosition returns null; the 1000 by 2000 px area gives room for
        // the row each caller reads.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_username))
                .getText().toString();
    }

    @Test
    public void followShowsInBothListsAndUnfollowRemovesIt() throws Exception {
        // login returns a token for each WeChat code; openidOf turns a token into that user's
        // openId, which is the id the follow API and the lists take.
        String me = server.login("wechat", "wx-follow-me"), star = server.login("wechat", "wx-follow-star");
        String myId = server.openidOf(me), starId = server.openidOf(star);
        // Signs the app in as me, so the screen treats myId as its own user.
        AppSettings.putString("token", me);
        AppSettings.putString("openId", myId);
        AnimApi api = UnsafeSslConfig.retrofit.create(AnimApi.class);
        String starName = api.getUserInfo(star).blockingFirst().getResult().getName();
        String myName = api.getUserInfo(me).blockingFirst().getResult().getName();
        // followUser takes the followed user's openId and the follower's token, so here me follows
        // star.
        assertTrue(api.followUser(starId, me).blockingFirst().isSuccess());

        // The follow shows on both sides: star in my follow list, and me in star's fans list.
        RecyclerView myFollows = openList(FollowActivity.Tab.FOLLOW, myId);
        idleUntil(() -> myFollows.getAdapter().getItemCount() == 1);
        assertEquals(starName, nameAt(myFollows, 0));
        RecyclerView starFans = openList(FollowActivity.Tab.FANS, starId);
        idleUntil(() -> starFans.getAdapter().getItemCount() == 1);
        assertEquals(myName, nameAt(starFans, 0));

        // Unfollow from my own follow list: the row's action button.
        myFollows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_action).performClick();
        // Waits for the row to leave the list, then asks the server to confirm that page 1 (size
        // 20) of my following list is empty.
        idleUntil(() -> myFollows.getAdapter().getItemCount() == 0);
        assertEquals(0, api.getMyFollowing(1, 20, myId).blockingFirst().getResult().getLists().size());
        // Opens a fresh fans list for star. A poll for zero rows would pass before the load even
        // ran, so the test waits a fixed 300 ms and idles once before checking.
        RecyclerView starFansAfter = openList(FollowActivity.Tab.FANS, starId);
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(0, starFansAfter.getAdapter().getItemCount());
    }

    /** Pulling up a follow or fans list that holds every row keeps the rows (no next page to add). */
    @Test
    public void pullingUpKeepsTheRows() throws Exception {
        String me = server.login("wechat", "wx-follow-me"), star = server.login("wechat", "wx-follow-star");
        AppSettings.putString("token", me);
        AppSettings.putString("openId", server.openidOf(me));
        assertTrue(UnsafeSslConfig.retrofit.create(AnimApi.class).followUser(server.openidOf(star), me).blockingFirst().isSuccess());
        for (FollowActivity.Tab tab : FollowActivity.Tab.values()) {
            // FOLLOW opens my list and FANS opens star's; each holds the one follow.
            RecyclerView list = openList(tab, server.openidOf(tab == FollowActivity.Tab.FOLLOW ? me : star));
            idleUntil(() -> list.getAdapter().getItemCount() == 1);
            // The refresh layout is the list's direct parent. Its load-more listener is read from
            // the private mLoadMoreListener field and called directly, as a pull up would.
            RefreshLayout refresh = (RefreshLayout) list.getParent();
            ((OnLoadMoreListener) ReflectionHelpers.getField(refresh, "mLoadMoreListener")).onLoadMore(refresh);
            // Gives any page-two request time to return and its result time to post before the
            // count is checked again.
            Thread.sleep(500);
            ShadowLooper.idleMainLooper();
            assertEquals(1, list.getAdapter().getItemCount());
        }
    }

    /** After pulling up the second page, a later pull down loads page one again, and a pull up the second page again. */
    @Test
    public void laterPullsLoadAgainAfterLoadingMore() throws Exception {
        String star = server.login("wechat", "wx-follow-star");
        AnimApi api = UnsafeSslConfig.retrofit.create(AnimApi.class);
        // Each of the 24 other users follows star and star follows each of them, giving star 24
        // follows and 24 fans.
        for (int i = 0; i < 24; i++) {
            String other = server.login("wechat", "wx-follow-" + i);
            assertTrue(api.followUser(server.openidOf(star), other).blockingFirst().isSuccess());
            assertTrue(api.followUser(server.openidOf(other), star).blockingFirst().isSuccess());
        }
        AppSettings.putString("token", star);
        AppSettings.putString("openId", server.openidOf(star));
        for (FollowActivity.Tab tab : FollowActivity.Tab.values()) {
            RecyclerView list = openList(tab, server.openidOf(star));
            RefreshLayout refresh = (RefreshLayout) list.getParent();
            // The first load shows 20 rows, fewer than the 24 held.
            idleUntil(() -> list.getAdapter().getItemCount() == 20);
            // Expected counts per step: load more adds the last 4 rows (20 + 4 = 24), refresh
            // reloads page one only (20), and a second load more brings back 24. Each autoLoadMore
            // or autoRefresh call is asserted true, so a pull the layout refuses fails the test.
            for (int rows : new int[]{24, 20, 24}) {
                assertTrue(rows == 24 ? refresh.autoLoadMore() : refresh.autoRefresh());
                idleUntil(() -> {
                    // idleFor advances the looper's clock by 50 ms so the layout's timed
                    // animations finish. RefreshState.None means the pull has ended, not merely
                    // that the rows arrived.
                    ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(50));
                    return list.getAdapter().getItemCount() == rows && refresh.getState() == RefreshState.None;
                });
            }
        }
    }

    @Test
    public void anotherUsersFollowListOffersNoUnfollow() throws Exception {
        // me is signed in but views other's follow list, which holds star.
        String me = server.login("wechat", "wx-follow-me"), other = server.login("wechat", "wx-follow-other");
        String star = server.login("wechat", "wx-follow-star");
        AppSettings.putString("token", me);
        AppSettings.putString("openId", server.openidOf(me));
        AnimApi api = UnsafeSslConfig.retrofit.create(AnimApi.class);
        assertTrue(api.followUser(server.openidOf(star), other).blockingFirst().isSuccess());

        RecyclerView theirFollows = openList(FollowActivity.Tab.FOLLOW, server.openidOf(other));
        idleUntil(() -> theirFollows.getAdapter().getItemCount() == 1);
        // Called only for its measure and layout, so that the row's view holder exists.
        nameAt(theirFollows, 0);
        // The unfollow button is hidden on a list that is not the signed-in user's own.
        assertEquals(android.view.View.GONE, theirFollows.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.btn_action).getVisibility());
    }
}
