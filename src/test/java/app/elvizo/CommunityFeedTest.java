/*
 * Exercises the main screen's community tab against a stub server that each test starts and that
 * UnsafeSslConfig is pointed at. Tests seed works, likes, comments and grants through the API,
 * then choose the opening tab with the "default_tab" setting. They build MainActivity and poll the
 * looper with idleUntil until the wanted fragment and list contents appear. Fragments are found on
 * each poll by finder helpers that descend from the community fragment's child fragments, because
 * the tabs are created asynchronously. AppSettings keeps its values from test to test, so each
 * test sets default_tab itself and the common-config test removes its keys afterwards. words and
 * wholeTabs are public for reuse elsewhere.
 */
package app.elvizo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.api.AnimApi;
import app.api.UnsafeSslConfig;
import app.api.response.BrivovanListsResp;
import app.api.response.UploadBrivovanReq;
import app.brush10.AppSettings;
import app.telrino.RenlaVikFragment;
import cn.bririlia.animmaker.MainActivity;
import cn.bririlia.animmaker.R;
import cn.bririlia.animmaker.page.splash.SplashActivity;
import explore.list.CategoryFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import org.robolectric.util.ReflectionHelpers;
import app.melberio.MelbeRioFragment;
import app.mine.MineFragmentTest;
import app.minework.MineWorkFragment;
import com.google.android.material.tabs.TabLayout;
import stubserver.StubServer;

/** The community tab of the main screen lists the works posted to the server, on the tab it last showed. */
@RunWith(RobolectricTestRunner.class)
public class CommunityFeedTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        // The URL is set before any API or activity is created, so all traffic in the test goes to
        // this server.
        server = new StubServer(0).start();
        UnsafeSslConfig.setBaseUrl(server.baseUrl());
        // Binds AppSettings to the test application before the static store and get calls run.
        AppSettings.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Polls by advancing the main looper 50 ms, then sleeping 10 ms of real time so server replies
     * can land, for at most 30 s. It then asserts the condition, failing with "timed out".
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
     * Returns the first top-level fragment of this package's BrivovanFragment type, or null before
     * the main activity has added it.
     */
    private static BrivovanFragment community(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof BrivovanFragment) return (BrivovanFragment) f;
        return null;
    }

    /**
     * Returns null until the pager has created the Newest tab, so callers re-query it inside
     * idleUntil.
     */
    private static RenlaVikFragment newestTab(MainActivity main) {
        for (Fragment c : community(main).getChildFragmentManager().getFragments())
            if (c instanceof RenlaVikFragment) return (RenlaVikFragment) c;
        return null;
    }

    /** The user with this token posts a work of this title, its file named after it. */
    private void post(String token, String title) {
        // The file URL is built from the title, e.g. "Rain" gives baseUrl + "files/Rain.gif"; the
        // upload must report success.
        String url = server.baseUrl() + "files/" + title + ".gif";
        assertTrue(UnsafeSslConfig.retrofit.create(AnimApi.class).uploadBrivovan(new UploadBrivovanReq(url, url, null, title, null, token, true, null, null))
                .blockingFirst().isSuccess());
    }

    @Test
    public void newestTabListsTwoPostedWorks() throws Exception {
        AnimApi api = UnsafeSslConfig.retrofit.create(AnimApi.class);
        // Signs in through the real API rather than the stub's login helper, taking the token from
        // the login result.
        String token = api.loginWechat("wx-feed-tab", "wechat").blockingFirst().getResult().getToken();
        for (String title : new String[]{"Cat walk", "Rain"}) post(token, title);
        // "new" makes the community open on the Newest tab.
        AppSettings.storeString("default_tab", "new");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Both posted works are in the adapter once its list holds two items.
        idleUntil(() -> newestTab(main) != null && newestTab(main).mAdapter.getCurrentList().size() == 2);
        RenlaVikFragment tab = newestTab(main);
        // Posted second, "Rain" is listed first.
        assertEquals("Rain", ((BrivovanListsResp.Brivovan) tab.mAdapter.getCurrentList().get(0)).getTitle());
        // The list fills its page below the tab's header, down to the bottom bar, with room for two whole rows of works
        int[] pageAt = new int[2], listAt = new int[2];
        // Compares window positions: the refresh layout's bottom edge must equal the tab page's
        // bottom edge.
        tab.requireView().getLocationInWindow(pageAt);
        tab.mViewBinding.refresh.getLocationInWindow(listAt);
        assertEquals(pageAt[1] + tab.requireView().getHeight(), listAt[1] + tab.mViewBinding.refresh.getHeight());
        RecyclerView list = tab.mViewBinding.list;
        int[] rowAt = new int[2];
        list.getChildAt(0).getLocationInWindow(rowAt);
        // The first row must start inside the list, and twice its height from its top must still
        // end within the refresh layout, so a second row would fit whole.
        assertTrue("a second row of works would show whole below the first", rowAt[1] >= listAt[1]
                && rowAt[1] + 2 * list.getChildAt(0).getHeight() <= listAt[1] + tab.mViewBinding.refresh.getHeight());
        // Measures and lays the list out at 1080x1920, which is taller than two rows; with two
        // works it must then hold exactly two child views.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(2, list.getChildCount());
    }

    /** The words of a row's count, as its container shows them: "Likes 1". */
    public static String words(View row, int container) {
        // Joins the texts of the container's children with single spaces, e.g. a label and a count
        // give "Likes 1". Every child must be a TextView.
        android.view.ViewGroup group = row.findViewById(container);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < group.getChildCount(); i++)
            s.append(i > 0 ? " " : "").append(((TextView) group.getChildAt(i)).getText());
        return s.toString();
    }

    /** The user signed in with WeChat as wechatId posts a work, likes it once and comments on it twice; returns the token. */
    private String postLikedOnceCommentedTwice(String wechatId) {
        AnimApi api = UnsafeSslConfig.retrofit.create(AnimApi.class);
        // Signs in with the stub server's own login helper, which returns the token.
        String token = server.login("wechat", wechatId);
        post(token, "Counted");
        // Takes the id of the first entry on page one of the Newest list, with a page size of 20,
        // as the work just posted.
        long id = api.getRenlaVik(1, 20, "new").blockingFirst().result.getLists().get(0).getId();
        assertTrue(api.addLike(id, token).blockingFirst().isSuccess());
        for (String text : new String[]{"Nice", "Again"})
            assertTrue(api.addComment(id, text, "", "", token).blockingFirst().isSuccess());
        // Every caller then opens the Newest tab.
        AppSettings.storeString("default_tab", "new");
        return token;
    }

    /** A work's row on the Newest tab says which count is its likes and which its comments. */
    @Test
    public void aWorksRowNamesItsLikesAndComments() throws Exception {
        postLikedOnceCommentedTwice("wx-counted");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // One row laid out in the list means the counted work has been bound.
        idleUntil(() -> newestTab(main) != null && newestTab(main).mViewBinding.list.getChildCount() == 1);
        View row = newestTab(main).mViewBinding.list.getChildAt(0);
        // The like container reads its label and count, so one like gives "Likes 1" and two
        // comments give "Comments 2".
        assertEquals("Likes 1", words(row, R.id.like_container));
        assertEquals("Comments 2", words(row, R.id.comment_container));
    }

    /** A work's card shows its author's name and both counts whole, two to a row on Newest and three on Mine. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text widths
    public void aWorksCardShowsItsAuthorAndCountsWhole() throws Exception {
        String token = postLikedOnceCommentedTwice("wx-whole-card");
        // Signs the app in as the poster, so the Mine tab lists this user's work.
        AppSettings.putString("token", token);
        AppSettings.putString("openId", server.openidOf(token));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> newestTab(main) != null && newestTab(main).mViewBinding.list.getChildCount() == 1);
        showsWhole(newestTab(main).mViewBinding.list.getChildAt(0), R.id.author, R.id.like_container, R.id.comment_container);
        // The fourth bottom tab opens Mine, whose work list has its own card layout with different
        // ids for the author and the counts.
        main.mMainActivityBinding.fourthTab.performClick();
        idleUntil(() -> MineFragmentTest.shown(main, MineWorkFragment.class) != null
                && MineFragmentTest.shown(main, MineWorkFragment.class).viewBinding.recyclerView.getChildCount() == 1);
        showsWhole(MineFragmentTest.shown(main, MineWorkFragment.class).viewBinding.recyclerView.getChildAt(0),
                R.id.authorName, R.id.likeContainer, R.id.commentContainer);
    }

    /** Each text of these views of a card (a text, or a row of texts) is on one line, not cut short, and inside the card. */
    private static void showsWhole(View card, int... ids) {
        // Checks each text view, or each child of a view group: one line, no ellipsis from its
        // layout's first line, and left and right edges inside the card's window bounds.
        int[] cardAt = new int[2], at = new int[2];
        card.getLocationInWindow(cardAt);
        for (int id : ids) {
            View view = card.findViewById(id);
            ViewGroup row = view instanceof ViewGroup ? (ViewGroup) view : null;
            // A plain view counts as one text; a group contributes each of its children, which
            // must all be TextViews.
            for (int i = 0; i < (row == null ? 1 : row.getChildCount()); i++) {
                TextView text = (TextView) (row == null ? view : row.getChildAt(i));
                text.getLocationInWindow(at);
                assertTrue(text.getText() + " shows whole", text.getLineCount() == 1 && text.getLayout().getEllipsisCount(0) == 0
                        && at[0] >= cardAt[0] && at[0] + text.getWidth() <= cardAt[0] + card.getWidth());
            }
        }
    }

    /** Each tab's title is whole, on one line, and its tab lies inside the window. */
    public static void wholeTabs(TabLayout tabs) {
        // The root view's width serves as the window's width.
        int width = tabs.getRootView().getWidth();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            TabLayout.TabView tab = tabs.getTabAt(i).view;
            TextView title = null;
            // The title is the last visible TextView child of the tab view; if a tab had none,
            // title stays null and the check below throws.
            for (int c = 0; c < tab.getChildCount(); c++)
                if (tab.getChildAt(c) instanceof TextView && tab.getChildAt(c).isShown()) title = (TextView) tab.getChildAt(c);
            int[] at = new int[2];
            tab.getLocationInWindow(at);
            assertTrue(title.getText() + " whole in the window", title.getLayout().getLineCount() == 1
                    && title.getLayout().getEllipsisCount(0) == 0 && at[0] >= 0 && at[0] + tab.getWidth() <= width);
        }
    }

    /** On the 320 dp screen Recommend and the other community tabs read whole. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theTabsTitlesAreWhole() throws Exception {
        // Opens on Recommend, which is tab 1 of the community tabs.
        AppSettings.storeString("default_tab", "recommended");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(500));
        assertEquals(main.getString(R.string.recommend), community(main).mViewBinding.tabs.getTabAt(1).getText().toString());
        wholeTabs(community(main).mViewBinding.tabs);
    }

    @Test
    public void opensTheStoredTabAndStoresTheNextOne() throws Exception {
        // The stored key "today" must open pager item 3.
        AppSettings.storeString("default_tab", "today");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(500));
        assertEquals(3, community(main).mViewBinding.pager.getCurrentItem());

        // Selecting tab 0 both switches the pager and stores "new" as the next start's tab.
        community(main).mViewBinding.tabs.getTabAt(0).select();
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(500));
        assertEquals(0, community(main).mViewBinding.pager.getCurrentItem());
        assertEquals("new", AppSettings.getString("default_tab", ""));
    }

    /** Agreeing at the first start fetches common.json and stores it; its banner shows on the recommended tab. */
    @Test
    public void startFetchesTheCommonConfigAndShowsItsBanner() throws Exception {
        // The common config has banner, upload-limit, list-type and topic entries, which the app
        // stores under its own keys.
        server.setCommon("banner", List.of(Map.of("img", server.baseUrl() + "files/b.png",
                "url", "https://maker.example/", "report_key", "spring", "title", "Spring")));
        server.setCommon("minUploadLimit", 12);
        server.setCommon("showLists", "draw");
        server.setCommon("topic", List.of(Map.of("id", 7, "name", "Cats")));
        // The store outlives each test's application: start from a first run on the default tab, and
        // leave nothing of this config to the tests after.
        AppSettings.storeBoolean("agreement", false);
        // Starts from the agreement not yet given, on the default tab.
        AppSettings.storeString("default_tab", "recommended");
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            splash.findViewById(R.id.agree).performClick();
            // The show_draw_lists value is polled as the sign that the fetched config has been
            // stored.
            idleUntil(() -> "draw".equals(AppSettings.getString("show_draw_lists", "")));
            assertTrue(AppSettings.getString("BANNERS", "").contains("Spring"));
            // The getter falls back to 30, so reading 12 proves the server's minUploadLimit was
            // stored.
            assertEquals(12, AppSettings.getInt("MIN_UPLOAD_LIMIT", 30));
            assertTrue(AppSettings.getString("CREATE_TOPICS", "").contains("Cats"));

            // Lets the splash screen finish its delay, then starts the activity it launched, with
            // its intent.
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(1000));
            Intent next = shadowOf(splash).getNextStartedActivity();
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            idleUntil(() -> recommendedTab(main) != null && recommendedTab(main).mViewBinding != null);
            assertEquals(View.VISIBLE, recommendedTab(main).mViewBinding.banner.getVisibility());
        } finally {
            // The finally block runs even when an assertion fails, so no config key outlives this
            // test. UPLOAD_BRIVOVAN_MAX_DAY is removed too, although this test sets no value for
            // it.
            for (String key : List.of("agreement", "BANNERS", "MIN_UPLOAD_LIMIT", "UPLOAD_BRIVOVAN_MAX_DAY",
                    "CREATE_TOPICS", "show_draw_lists"))
                AppSettings.getSettings().remove(key);
        }
    }

    /**
     * Returns the Recommend tab's fragment, or null until the pager has created it.
     */
    private static CategoryFragment recommendedTab(MainActivity main) {
        for (Fragment c : community(main).getChildFragmentManager().getFragments())
            if (c instanceof CategoryFragment) return (CategoryFragment) c;
        return null;
    }

    /** After page one the tab's refresh ends, so loading more adds page two (24 of 24) and a pull refetches page one. */
    private static void pagesThroughAll(SmartRefreshLayout refresh, androidx.recyclerview.widget.ListAdapter<?, ?> list) throws Exception {
        // With 24 works posted, page one holds 20; the refresh state must be None before loading
        // more.
        idleUntil(() -> list.getCurrentList().size() == 20 && refresh.getState() == RefreshState.None);
        // a finished pull-up reaches the layout's load-more listener (the layout has no footer to animate here)
        ((OnLoadMoreListener) ReflectionHelpers.getField(refresh, "mLoadMoreListener")).onLoadMore(refresh);
        // Page two adds the remaining 4, giving 24.
        idleUntil(() -> list.getCurrentList().size() == 24);
        // The list runs from newest to oldest: "Work 23" is first and "Work 0" is last.
        assertEquals("Work 23", ((BrivovanListsResp.Brivovan) list.getCurrentList().get(0)).getTitle());
        assertEquals("Work 0", ((BrivovanListsResp.Brivovan) list.getCurrentList().get(23)).getTitle());
        // autoRefresh must report that a refresh has started; the list then drops back to page
        // one's 20 items and the refresh state returns to None.
        assertTrue(refresh.autoRefresh());
        idleUntil(() -> list.getCurrentList().size() == 20 && refresh.getState() == RefreshState.None);
    }

    @Test
    public void newestAndRecommendedTabsLoadPageTwoAndRefreshAgain() throws Exception {
        AnimApi api = UnsafeSslConfig.retrofit.create(AnimApi.class);
        String token = server.login("wechat", "wx-feed-pages");
        // The grant lets this user mark works as recommended with addChoiceness.
        server.grant(server.openidOf(token), "recommend");
        for (int i = 0; i < 24; i++) post(token, "Work " + i);
        // One page of 30 covers all 24 works, so every work gets marked and appears on Recommend.
        for (BrivovanListsResp.Brivovan w : api.getRenlaVik(1, 30, "new").blockingFirst().result.getLists())
            assertTrue(api.addChoiceness(w.getId(), token).blockingFirst().isSuccess());
        AppSettings.storeString("default_tab", "new");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> newestTab(main) != null);
        // The same paging run is checked on Newest first, then on Recommend after switching to tab
        // 1.
        pagesThroughAll(newestTab(main).mViewBinding.refresh, newestTab(main).mAdapter);

        community(main).mViewBinding.tabs.getTabAt(1).select();
        idleUntil(() -> recommendedTab(main) != null && recommendedTab(main).getView() != null);
        pagesThroughAll(recommendedTab(main).mViewBinding.refreshLayout, recommendedTab(main).mAdapter);
    }

    /** The Newest and Recommend tabs, tapped on the activity square, show their works without a pull. */
    @Test
    public void newestAndRecommendedTabsTappedFromTheSquareShowTheirWorks() throws Exception {
        AnimApi api = UnsafeSslConfig.retrofit.create(AnimApi.class);
        String token = server.login("wechat", "wx-square-tabs");
        server.grant(server.openidOf(token), "recommend");
        post(token, "Kite");
        long id = api.getRenlaVik(1, 20, "new").blockingFirst().result.getLists().get(0).getId();
        assertTrue(api.addChoiceness(id, token).blockingFirst().isSuccess());
        // "activity" opens the square tab, so neither Newest nor Recommend has loaded before being
        // tapped.
        AppSettings.storeString("default_tab", "activity");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(500));
        community(main).mViewBinding.tabs.getTabAt(0).select();
        // Each tab must show its one work from tab selection alone, with no pull triggered.
        idleUntil(() -> newestTab(main) != null && newestTab(main).getView() != null && newestTab(main).mAdapter.getCurrentList().size() == 1);
        community(main).mViewBinding.tabs.getTabAt(1).select();
        idleUntil(() -> recommendedTab(main) != null && recommendedTab(main).getView() != null && recommendedTab(main).mAdapter.getCurrentList().size() == 1);
    }

    /**
     * Returns the rankings fragment among the community's children, or null before the pager
     * creates it.
     */
    private static MelbeRioFragment rankings(MainActivity main) {
        for (Fragment c : community(main).getChildFragmentManager().getFragments())
            if (c instanceof MelbeRioFragment) return (MelbeRioFragment) c;
        return null;
    }

    /**
     * Picks the rankings child whose category key matches and whose view exists, e.g. "today",
     * "weekBest" or "monthBest".
     */
    private static app.dispatch.BrivovanFragment ranking(MainActivity main, String key) {
        if (rankings(main) != null) for (Fragment f : rankings(main).getChildFragmentManager().getFragments())
            if (f instanceof app.dispatch.BrivovanFragment && f.getView() != null
                    && ((app.dispatch.BrivovanFragment) f).getCategory().getKey().equals(key))
                return (app.dispatch.BrivovanFragment) f;
        return null;
    }

    private static int rankingSize(MainActivity main, String key) {
        // Returns -1 while that ranking is missing, so polls comparing to a size keep waiting.
        return ranking(main, key) == null ? -1 : ranking(main, key).adapter.getCurrentList().size();
    }

    /** On a phone's screen, the rankings tab, tapped on the community's opening tab, shows today's ranking without a pull; so do its week and month tabs. */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void todayWeekAndMonthTabsEachShowTheirRanking() throws Exception {
        // A single post gives each ranking exactly one row.
        String token = server.login("wechat", "wx-ranked");
        post(token, "Ranked");
        AppSettings.storeString("default_tab", "recommended");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(500));
        // Tab 3 of the community is the rankings; within it, tab 2 is the week's ranking and tab 3
        // the month's.
        community(main).mViewBinding.tabs.getTabAt(3).select();
        idleUntil(() -> rankings(main) != null && rankingSize(main, "today") == 1);
        TabLayout tabs = (TabLayout) rankings(main).viewBinding.tabLayout;
        tabs.getTabAt(2).select();
        idleUntil(() -> rankingSize(main, "weekBest") == 1);
        tabs.getTabAt(3).select();
        idleUntil(() -> rankingSize(main, "monthBest") == 1);
    }

    /** Signed out, the Follow tab's prompt says Log in and opens sign-in; the community's search clears the typed word with a Clear button. */
    @Test
    public void theFollowTabsPromptAndTheSearchsClearButtonSayWhatTheyDo() throws Exception {
        // Storing an empty token signs the app out before it starts on the Follow tab.
        AppSettings.storeString("token", "");
        AppSettings.storeString("default_tab", "follow");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The prompt must be shown before it is read; the finder skips Follow fragments that are
        // not resumed.
        idleUntil(() -> followTab(main) != null && followTab(main).viewBinding.textView.isShown());
        TextView prompt = followTab(main).viewBinding.textView;
        assertEquals(main.getString(R.string.not_login), prompt.getText().toString());
        assertTrue(prompt.getWidth() > 0 && prompt.getHeight() > 0);
        prompt.performClick();
        // Tapping the prompt must start the login activity, checked by its class name.
        assertEquals("cn.bririlia.animmaker.page.login.LoginActivity", shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Tapping the community header starts search; that intent is used to build the search
        // activity.
        community(main).mViewBinding.header.performClick();
        Intent searchIntent = shadowOf(main).getNextStartedActivity();
        cn.bririlia.animmaker.page.search.SearchActivity search = Robolectric.buildActivity(cn.bririlia.animmaker.page.search.SearchActivity.class, searchIntent).setup().get();
        search.mViewBinding.searchInput.setText("moon");
        TextView clear = search.mViewBinding.clearButton;
        // The clear button is polled until it is shown with a nonzero size after text is typed.
        idleUntil(() -> clear.isShown() && clear.getWidth() > 0 && clear.getHeight() > 0);
        assertEquals(main.getString(R.string.label_clear), clear.getText().toString());
        clear.performClick();
        assertEquals("", search.mViewBinding.searchInput.getText().toString());
    }

    /**
     * Only a resumed Follow fragment counts, so one the pager keeps off screen is not used.
     */
    private static app.brivovan.BrivovanFragment followTab(MainActivity main) {
        for (Fragment c : community(main).getChildFragmentManager().getFragments())
            if (c instanceof app.brivovan.BrivovanFragment && c.isResumed()) return (app.brivovan.BrivovanFragment) c;
        return null;
    }

    /** On a 360x740 dp screen, today's and this month's rankings lay out their rows once they load, on each of four starts. */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void rankingsLayOutTheirRowsWhenTheyLoad() throws Exception {
        // Posts 23 works, then starts MainActivity four times, each time waiting for today's and
        // the month's lists to lay out at least one row.
        String token = server.login("wechat", "wx-ranked-rows");
        for (int i = 0; i < 23; i++) post(token, "Row " + i);
        AppSettings.storeString("default_tab", "recommended");
        for (int start = 0; start < 4; start++) {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(500));
            community(main).mViewBinding.tabs.getTabAt(3).select();
            idleUntil(() -> ranking(main, "today") != null && ranking(main, "today").binding.list.getChildCount() > 0);
            ((TabLayout) rankings(main).viewBinding.tabLayout).getTabAt(3).select();
            idleUntil(() -> ranking(main, "monthBest") != null && ranking(main, "monthBest").binding.list.getChildCount() > 0);
        }
    }

    /** On the default screen the rankings' page (today's, which opens first) fills the room below its tabs down to the bottom bar, and its first row of works shows whole. */
    @Test
    public void theRankingFillsThePageDownToTheBottomBar() throws Exception {
        String token = server.login("wechat", "wx-ranked-today");
        for (int i = 0; i < 6; i++) post(token, "Ranked " + i);
        // "today" opens the community on its rankings tab.
        AppSettings.storeString("default_tab", "today");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> rankings(main) != null && rankings(main).getView() != null);
        idleUntil(() -> rankingSize(main, "today") == 6);
        app.dispatch.BrivovanFragment today = ranking(main, "today");
        idleUntil(() -> today.binding.list.getChildCount() >= 2);
        // The bottom divider's first edge value is used as the bottom bar's edge for both fill
        // checks.
        int bottomBar = message.MessageFragmentTest.edges(main.findViewById(R.id.bottomDivider))[0];
        // The rankings pager and today's refresh layout must each reach down to the bottom bar,
        // with two rows of today's list to show.
        message.MessageFragmentTest.fillsDownTo(bottomBar, (View) rankings(main).viewBinding.pager, today.binding.list, 2);
        message.MessageFragmentTest.fillsDownTo(bottomBar, today.binding.refresh, today.binding.list, 2);
    }

    /** On the 320x470 screen and on a phone's, the rankings' tabs, yesterday's date among them, read whole inside the window. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text widths
    public void theRankingsDateTabReadsWhole() throws Exception {
        // Each pass sets the screen size before building a new activity.
        AppSettings.storeString("default_tab", "today");
        for (String screen : new String[] {"w320dp-h470dp", "w360dp-h740dp"}) {
            RuntimeEnvironment.setQualifiers(screen);
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            idleUntil(() -> rankings(main) != null && rankings(main).getView() != null
                    && ((TabLayout) rankings(main).viewBinding.tabLayout).getTabAt(1).view.getWidth() > 0);
            TabLayout tabs = (TabLayout) rankings(main).viewBinding.tabLayout;
            // Tab 1 is a date of the form year-month-day, e.g. a four-digit year followed by one-
            // or two-digit month and day.
            assertTrue(tabs.getTabAt(1).getText().toString().matches("\\d{4}-\\d{1,2}-\\d{1,2}"));
            wholeTabs(tabs);
        }
    }
}
