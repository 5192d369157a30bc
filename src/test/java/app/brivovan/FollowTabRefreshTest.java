/*
 * Checks that a pull-to-refresh on the Follow tab fetches the followed author's newest work. Each
 * test gets its own stub server, and the API client is pointed at it. The test seeds the server
 * through that client: two sign-ins, a follow, and an "Old" post. It then stores the follower's
 * session in AppSettings and starts MainActivity on the Follow tab. Once the first fetch has
 * settled, it posts "New", calls the layout's refresh listener directly, and polls the looper
 * until both works are listed with "New" first.
 */
package app.brivovan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.api.AnimApi;
import app.api.UnsafeSslConfig;
import app.api.response.BrivovanListsResp;
import app.api.response.UploadBrivovanReq;
import app.brush10.AppSettings;
import cn.bririlia.animmaker.MainActivity;
import stubserver.StubServer;

/** Pulling the list down fetches the followed users' works again. */
@RunWith(RobolectricTestRunner.class)
public class FollowTabRefreshTest {

    private StubServer server;
    private AnimApi api;

    @Before
    public void startServer() throws Exception {
        // The base URL is set before the API is created from UnsafeSslConfig.retrofit, so this
        // test's requests go to this test's server.
        server = new StubServer(0).start();
        UnsafeSslConfig.setBaseUrl(server.baseUrl());
        api = UnsafeSslConfig.retrofit.create(AnimApi.class);
        // Binds the settings store to the Robolectric application, so the static putString and
        // storeString calls below have a store to write to.
        AppSettings.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Advances the main looper by 50 ms, then sleeps 10 ms of real time so replies from the server
     * thread can arrive, and repeats until done holds or 30 s pass. The final assert fails with
     * "timed out" if the condition never held.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * The work's file and preview both point at files/<title>.gif on the stub server, e.g. "New"
     * gives baseUrl + "files/New.gif"; the upload must succeed.
     */
    private void post(String token, String title) {
        String url = server.baseUrl() + "files/" + title + ".gif";
        assertTrue(api.uploadBrivovan(new UploadBrivovanReq(url, url, null, title, null, token, true, null, null))
                .blockingFirst().isSuccess());
    }

    /**
     * Walks from the community fragment (app.elvizo.BrivovanFragment) to its child of this
     * package's BrivovanFragment type that has a view. It returns null until that tab is created,
     * which is why callers re-query it inside idleUntil.
     */
    private static BrivovanFragment followTab(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof app.elvizo.BrivovanFragment)
                for (Fragment c : f.getChildFragmentManager().getFragments())
                    if (c instanceof BrivovanFragment && c.getView() != null) return (BrivovanFragment) c;
        return null;
    }

    @Test
    public void pullToRefreshShowsTheNewWorkOfAFollowedUser() throws Exception {
        // Each login returns a token; followUser takes the author's openid and the follower's
        // token, so the follower now follows the author.
        String author = server.login("wechat", "wx-followed-author");
        String me = server.login("wechat", "wx-follower");
        assertTrue(api.followUser(server.openidOf(author), me).blockingFirst().isSuccess());
        post(author, "Old");
        // Stores the follower's token and openid so the activity starts signed in as the follower,
        // on the Follow tab.
        AppSettings.putString("token", me);
        AppSettings.putString("openId", server.openidOf(me));
        AppSettings.storeString("default_tab", "follow");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Only "Old" exists yet, so one row means the start-up fetch has reached the adapter.
        idleUntil(() -> followTab(main) != null && followTab(main).mAdapter.getCurrentList().size() == 1);
        // the start-up fetches (on create, and the login observer's pull) are over before the new work is posted
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(2));
        // The refresh below is issued only after the view model reports it is no longer loading.
        idleUntil(() -> !followTab(main).getBrivovanViewModel().getLoading());
        // Posted after the list has loaded, so "New" can appear only through the refresh below.
        post(author, "New");

        BrivovanFragment tab = followTab(main);
        // a finished pull reaches the layout's refresh listener (its pull animation races the tab's start-up fetches, so it is not replayed)
        ((OnRefreshListener) ReflectionHelpers.getField(tab.viewBinding.refreshLayout, "mRefreshListener")).onRefresh(tab.viewBinding.refreshLayout);
        // Two rows means the refetch has returned both works.
        idleUntil(() -> tab.mAdapter.getCurrentList().size() == 2);
        // The feed lists the most recent work first, so "New" is at index 0.
        assertEquals("New", ((BrivovanListsResp.Brivovan) tab.mAdapter.getCurrentList().get(0)).getTitle());
    }
}
