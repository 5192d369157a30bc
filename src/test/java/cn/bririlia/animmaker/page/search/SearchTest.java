/*
 * Runs the search screen against a StubServer on a free port. The data each test needs is created
 * first through the app's own Retrofit AnimApi. Each test types a keyword, clicks search, and then
 * polls with idleUntil, because replies arrive on other threads and are posted to the main looper.
 * The users list shows first, while the activities and works results are reached by switching the
 * pager to pages 1 and 2. Search history lives in LitePal's SearchRecord table, which is cleared
 * before each test so that the counts start from zero.
 */
package cn.bririlia.animmaker.page.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.api.AnimApi;
import app.api.UnsafeSslConfig;
import app.api.response.BrivovanListsResp;
import app.api.response.UploadBrivovanReq;
import cn.bririlia.animmaker.R;
import cn.bririlia.animmaker.bean.db.SearchRecord;
import cn.bririlia.animmaker.bean.net.SearchInfoResp;
import cn.bririlia.animmaker.page.brivovan.activity.bean.ActivityBean;
import stubserver.StubServer;

/** The search screen finds a user and a work and keeps the keyword in its history. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = new StubServer(0).start();
        UnsafeSslConfig.setBaseUrl(server.baseUrl());
        // History rows persist between tests, so they are deleted before each one.
        LitePal.deleteAll(SearchRecord.class);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Alternates 50 ms of main-looper time with a 10 ms real sleep, for up to 30 s, then asserts
     * the condition with the message timed out.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void findsUserAndWorkAndKeepsHistory() throws Exception {
        AnimApi api = UnsafeSslConfig.retrofit.create(AnimApi.class);
        // Logs in through the API to get the token the upload needs.
        String token = api.login("qq-moon", "Moonpie", "", "qq").blockingFirst().getResult().getToken();
        String url = server.baseUrl() + "files/moon.gif";
        // Uploads one work titled Moon dance, with both of its URLs pointing at a path on the
        // server.
        assertTrue(api.uploadBrivovan(new UploadBrivovanReq(url, url, null, "Moon dance", null, token, true, null, null))
                .blockingFirst().isSuccess());

        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ShadowLooper.shadowMainLooper().idle();
        search.mViewBinding.searchInput.setText("moon");
        search.mViewBinding.searchButton.performClick();
        // The result area shows at once on click, before any reply has arrived.
        assertEquals(View.VISIBLE, search.mViewBinding.resultLayout.getVisibility());
        // Ready only when the fragment and its adapter exist and the adapter holds exactly the one
        // user.
        idleUntil(() -> search.getSearchFragment() != null && search.getSearchFragment().mUserAdapter != null && search.getSearchFragment().mUserAdapter.getCurrentList().size() == 1);
        assertEquals("Moonpie", ((SearchInfoResp.User) search.getSearchFragment().mUserAdapter.getCurrentList().get(0)).getName());

        search.mViewBinding.viewPager.setCurrentItem(2, false);
        idleUntil(() -> search.getSearchTabFragment() != null && search.getSearchTabFragment().getAdapter() != null
                && search.getSearchTabFragment().getAdapter().getCurrentList().size() == 1);
        assertEquals("Moon dance",
                ((BrivovanListsResp.Brivovan) search.getSearchTabFragment().getAdapter().getCurrentList().get(0)).getTitle());
        // past the server's last page, load more adds nothing (it fetched page 1 again)
        com.scwang.smart.refresh.layout.SmartRefreshLayout refresh = search.getSearchTabFragment().mViewBinding.refreshLayout;
        ((com.scwang.smart.refresh.layout.listener.OnLoadMoreListener) org.robolectric.util.ReflectionHelpers.getField(refresh, "mLoadMoreListener")).onLoadMore(refresh);
        // A fixed 30 rounds of 50 ms idling and a 50 ms sleep are used instead of idleUntil,
        // because the state being checked is that nothing changes.
        for (int i = 0; i < 30; i++) { ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(50)); Thread.sleep(50); }
        assertEquals(1, search.getSearchTabFragment().getAdapter().getCurrentList().size());

        // Only one record is kept for moon; ordering by updateTime desc would put the newest
        // first.
        List<SearchRecord> history = LitePal.order("updateTime desc").find(SearchRecord.class);
        assertEquals(1, history.size());
        assertEquals("moon", history.get(0).getKeyWord());
        // A fresh screen must show the stored keyword as a single view in the history container.
        org.robolectric.android.controller.ActivityController<SearchActivity> again = Robolectric.buildActivity(SearchActivity.class).setup();
        assertEquals(1, again.get().mViewBinding.historyContainer.getChildCount());
        again.recreate(); // as on a rotation, which keeps the view model
        assertEquals(1, again.get().mViewBinding.historyContainer.getChildCount());
    }

    /** The activities tab lists the activities the server finds. */
    @Test
    public void activitiesTabListsFoundActivities() throws Exception {
        AnimApi api = UnsafeSslConfig.retrofit.create(AnimApi.class);
        app.api.response.UserInfoResponse2.UserInfo host = api.loginWechat("wx-search-host", "wechat").blockingFirst().getResult();
        // Grants the host hold_activity before it creates two activities, and only Moon festival
        // matches the keyword moon.
        server.grant(host.getOpenid(), "hold_activity");
        assertTrue(api.createActivity("Moon festival", "Draw the moon", null, 0, -1, host.getToken()).blockingFirst().isSuccess());
        assertTrue(api.createActivity("Sun day", "Draw the sun", null, 0, -1, host.getToken()).blockingFirst().isSuccess());

        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search.mViewBinding.searchInput.setText("moon");
        search.mViewBinding.searchButton.performClick();
        search.mViewBinding.viewPager.setCurrentItem(1, false);
        // Exactly one activity must match, so Sun day is left out.
        idleUntil(() -> search.getSearchResultFragment() != null && search.getSearchResultFragment().getAdapter().getCurrentList().size() == 1);
        assertEquals("Moon festival", ((ActivityBean) search.getSearchResultFragment().getAdapter().getCurrentList().get(0)).getName());
    }

    /** A search that finds nothing says "Nothing found" on the users and works tabs, whose lists fill their page. */
    @Test
    public void emptyUsersAndWorksSayNothingFoundAndListsFillThePage() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search.mViewBinding.searchInput.setText("nobody");
        search.mViewBinding.searchButton.performClick();
        // With no users, the fragment's header becomes visible, and its first child holds the
        // no-result message.
        idleUntil(() -> search.getSearchFragment() != null && search.getSearchFragment().mViewBinding.header.getVisibility() == View.VISIBLE);
        android.widget.LinearLayout users = search.getSearchFragment().mViewBinding.header;
        assertEquals(search.getString(R.string.search_no_result), ((TextView) users.getChildAt(0)).getText().toString());
        // The refresh layout must end at the full height of the header's parent, so the list fills
        // its page even when empty.
        assertEquals(((View) users.getParent()).getHeight(), search.getSearchFragment().mViewBinding.refresh.getBottom());

        search.mViewBinding.viewPager.setCurrentItem(2, false);
        idleUntil(() -> search.getSearchTabFragment() != null && search.getSearchTabFragment().getView() != null
                && search.getSearchTabFragment().requireView().findViewById(R.id.layout_header).getVisibility() == View.VISIBLE);
        android.view.ViewGroup works = search.getSearchTabFragment().requireView().findViewById(R.id.layout_header);
        assertEquals(search.getString(R.string.search_no_result), ((TextView) works.getChildAt(0)).getText().toString());
        assertEquals(((View) works.getParent()).getHeight(), search.getSearchTabFragment().mViewBinding.refreshLayout.getBottom());
    }

    @Test
    public void searchWithNoWordsDoesNothing() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // With no text typed, the click must neither store a record nor show the result area.
        search.mViewBinding.searchButton.performClick();
        ShadowLooper.shadowMainLooper().idle();
        assertTrue(LitePal.order("updateTime desc").find(SearchRecord.class).isEmpty());
        assertEquals(View.GONE, search.mViewBinding.resultLayout.getVisibility());
        // If the users fragment exists, its query must still be empty.
        assertEquals("", search.getSearchFragment() == null ? "" : search.getSearchFragment().query);
    }

    /** On the 320x470 screen and on a phone's, the search field's hint shows whole, and Back and Search inside the window. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // real text widths
    public void theSearchFieldsHintShowsWhole() {
        // Each size gets a newly built activity, so the layout is inflated at that size.
        for (String screen : new String[] {"w320dp-h470dp", "w360dp-h740dp"}) {
            org.robolectric.RuntimeEnvironment.setQualifiers(screen);
            SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
            assertEquals(search.getString(R.string.search_hint), search.mViewBinding.searchInput.getHint().toString());
            for (TextView words : new TextView[] {search.mViewBinding.searchInput, search.mViewBinding.backButton, search.mViewBinding.searchButton})
                cn.bririlia.animmaker.page.edit.EditorRulesTest.wordsWhole(words);
        }
    }
}
