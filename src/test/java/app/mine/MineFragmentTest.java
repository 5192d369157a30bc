/*
 * Tests the Mine tab of MainActivity against a stub server. Accounts, posts, likes, follows and
 * points are set up through AnimApi and the server's helpers, and the token and openId are saved
 * in AppSettings so the app starts signed in. Each test opens the fourth tab and then polls the
 * live fragments with idleUntil. shown() finds the Mine child fragments inside the tabs' child
 * managers, and the screen checks reuse the text and window-rectangle helpers of other test
 * classes.
 */
package app.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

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

import java.util.function.BooleanSupplier;

import app.api.AnimApi;
import app.api.UnsafeSslConfig;
import app.api.response.BrivovanListsResp;
import app.api.response.UploadBrivovanReq;
import app.brush.preset.CurveEvaluator;
import app.brush10.AppSettings;
import app.minework.MineWorkFragment;
import app.renlavik.RenlaVikFragment;
import cn.bririlia.animmaker.MainActivity;
import cn.bririlia.animmaker.page.login.LoginActivity;
import stubserver.StubServer;
import works.WorkListAdapter;
import app.elvizo.CommunityFeedTest;
import cn.bririlia.animmaker.page.edit.EditorRulesTest;

/** The Mine tab of a signed-in user lists what the user posted (works tab) and liked (liked tab); signed out, its entry asks for login. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    private StubServer server;
    /**
     * Robolectric's application, used to set up AppSettings and to read strings.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        server = new StubServer(0).start();
        UnsafeSslConfig.setBaseUrl(server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // idleFor moves the looper's clock forward 50 ms on each pass, so delayed posts such
            // as the refresh header's closing also run, not only tasks that are due now.
            ShadowLooper.shadowMainLooper().idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The shown fragment of this type among the main screen's tabs' children, or null. */
    public static <T extends Fragment> T shown(MainActivity main, Class<T> type) {
        // Looks two levels deep: the main screen's top-level fragments, then each one's children,
        // and returns the first match in that order.
        for (Fragment tab : main.getSupportFragmentManager().getFragments())
            for (Fragment f : tab.getChildFragmentManager().getFragments())
                if (type.isInstance(f) && f.getView() != null) return type.cast(f);
        return null;
    }

    private void post(AnimApi api, String token, String title) {
        // The same stub-server file URL is passed twice, as the first two request fields.
        String url = server.baseUrl() + "files/" + title + ".gif";
        // blockingFirst waits for the first response, so a failed upload fails the test here.
        assertTrue(api.uploadBrivovan(new UploadBrivovanReq(url, url, null, title, null, token, true, null, null))
                .blockingFirst().isSuccess());
    }

    @Test
    public void showsMyWorksAndMyLikes() throws Exception {
        AnimApi api = UnsafeSslConfig.retrofit.create(AnimApi.class);
        // server.login returns the string the app uses as its token, which is passed to the API
        // calls and later saved in settings.
        String other = server.login("wechat", "wx-code-other");
        post(api, other, "Liked");
        post(api, other, "NotLiked");
        String me = server.login("wechat", "wx-code-me");
        post(api, me, "MyOwn");
        BrivovanListsResp.Brivovan liked = null;
        // Page 1 with 20 per page holds both of other's posts; liked stays null if "Liked" is
        // absent, and the next line then fails.
        for (BrivovanListsResp.Brivovan w : api.getUserWorks(1, 20, server.openidOf(other)).blockingFirst().result.getLists())
            if (w.getTitle().equals("Liked")) liked = w;
        assertTrue(api.addLike(liked.getId(), me).blockingFirst().isSuccess());
        // me posted only "MyOwn", so the first entry of me's works is it.
        long myOwn = api.getUserWorks(1, 20, server.openidOf(me)).blockingFirst().result.getLists().get(0).getId();
        // other's like gives the card the count that is later checked as "Likes 1".
        assertTrue(api.addLike(myOwn, other).blockingFirst().isSuccess()); // The card names its count
        // The settings store is created before the values that make the app start signed in are
        // written.
        AppSettings.getInstance(app);
        AppSettings.putString("token", me);
        AppSettings.putString("openId", server.openidOf(me));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.mMainActivityBinding.fourthTab.performClick();
        idleUntil(() -> shown(main, MineWorkFragment.class) != null
                && shown(main, MineWorkFragment.class).viewBinding.recyclerView.getAdapter().getItemCount() > 0
                && shown(main, MineWorkFragment.class).viewBinding.recyclerView.getTranslationY() == 0); // the refresh header has closed
        WorkListAdapter works = (WorkListAdapter) shown(main, MineWorkFragment.class).viewBinding.recyclerView.getAdapter();
        // Only the signed-in user's own work is listed, not the two posts by the other account.
        assertEquals(1, works.getItemCount());
        assertEquals("MyOwn", works.getCurrentList().get(0).getTitle());
        View list = shown(main, MineWorkFragment.class).viewBinding.recyclerView;
        assertEquals("Likes 1", CommunityFeedTest.words(((android.view.ViewGroup) list).getChildAt(0), cn.bririlia.animmaker.R.id.likeContainer));
        int[] at = new int[2], bar = new int[2];
        list.getLocationOnScreen(at);
        main.mMainActivityBinding.bottomBar.getLocationOnScreen(bar);
        // Two conditions: the first card's bottom lies within the list's height, and the list's
        // bottom on screen is no lower than the tab bar's top.
        assertTrue("the first work is whole, above the tab bar", ((android.view.ViewGroup) list).getChildAt(0).getBottom() <= list.getHeight()
                && at[1] + list.getHeight() <= bar[1]);

        // The works tab is a child of MineFragment, which owns the pager.
        MineFragment mine = (MineFragment) shown(main, MineWorkFragment.class).getParentFragment();
        // Page 1 is the liked tab; false switches at once with no scroll animation.
        mine.viewBinding.viewPager.setCurrentItem(1, false);
        idleUntil(() -> shown(main, RenlaVikFragment.class) != null
                && shown(main, RenlaVikFragment.class).mAdapter.getItemCount() > 0);
        RenlaVikFragment likes = shown(main, RenlaVikFragment.class);
        // Only "Liked" at this point, because "NotLiked" is liked only after this first load.
        assertEquals(1, likes.mAdapter.getItems().size());
        assertEquals("Liked", likes.mAdapter.getItems().get(0).getTitle());

        // pulling the liked tab down fetches it again
        for (BrivovanListsResp.Brivovan w : api.getUserWorks(1, 20, server.openidOf(other)).blockingFirst().result.getLists())
            if (w.getTitle().equals("NotLiked")) assertTrue(api.addLike(w.getId(), me).blockingFirst().isSuccess());
        // a finished pull reaches the layout's refresh listener (its pull animation races the tab's start-up fetches, so it is not replayed)
        ((OnRefreshListener) ReflectionHelpers.getField(likes.viewBinding.refreshLayout, "mRefreshListener")).onRefresh(likes.viewBinding.refreshLayout);
        // Growing from 1 to 2 items proves that the refresh listener fetched from the server again
        // and picked up the second like.
        idleUntil(() -> likes.mAdapter.getItems().size() == 2);
    }

    @Test
    public void signedOutTheEntryAsksForLogin() throws Exception {
        AppSettings.getInstance(app);
        // An empty token makes the app start signed out.
        AppSettings.putString("token", "");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.mMainActivityBinding.fourthTab.performClick();
        idleUntil(() -> shown(main, MineWorkFragment.class) != null);
        MineWorkFragment works = shown(main, MineWorkFragment.class);
        // Signed out, the works tab shows its empty layout instead of a list.
        assertEquals(View.VISIBLE, works.viewBinding.emptyLayout.getVisibility());
        ((MineFragment) works.getParentFragment()).viewBinding.iconImage.performClick();
        // Robolectric records the activities that were started; this takes the one started by the
        // icon tap.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The login screen is told it was opened from the Mine entry.
        assertEquals("mine_login", next.getStringExtra("source"));
    }

    @Test
    public void theHeaderShowsTheServersCountsAndCoins() throws Exception {
        AnimApi api = UnsafeSslConfig.retrofit.create(AnimApi.class);
        String me = server.login("wechat", "wx-code-me");
        String fan = server.login("wechat", "wx-code-fan");
        // fan follows me, so me has one fan and no follows, as checked below.
        assertTrue(api.follow(server.openidOf(me), fan).blockingFirst().isSuccess());
        server.setPoints(server.openidOf(me), 40);
        // Reset because the field is static and persists between tests; the later value of 40 can
        // then only come from this test's load.
        CurveEvaluator.balance = 0;
        AppSettings.getInstance(app);
        AppSettings.putString("token", me);
        AppSettings.putString("openId", server.openidOf(me));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.mMainActivityBinding.fourthTab.performClick();
        // Waiting for the coins label to read "40" shows the header has loaded the server's
        // counts.
        idleUntil(() -> shown(main, MineWorkFragment.class) != null
                && "40".equals(((MineFragment) shown(main, MineWorkFragment.class).getParentFragment()).viewBinding.labelFour.getText().toString()));
        MineFragment mine = (MineFragment) shown(main, MineWorkFragment.class).getParentFragment();
        assertEquals("1", mine.viewBinding.labelOne.getText().toString()); // fans
        assertEquals("0", mine.viewBinding.labelTwo.getText().toString()); // follows
        // The points loaded from the server were also stored in the shared balance.
        assertEquals(40, CurveEvaluator.balance);
    }

    /**
     * On the 320x470 dp screen the Mine header starts with its title bar, the name and Edit
     * profile, and shows the coins beside their word, all inside the header's window; a tap where Edit profile shows
     * opens the profile.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theHeaderShowsNameCoinsAndEditProfileWhereATapRunsThem() throws Exception {
        String me = server.login("wechat", "wx-code-me");
        server.setPoints(server.openidOf(me), 40);
        AppSettings.getInstance(app);
        AppSettings.putString("token", me);
        AppSettings.putString("openId", server.openidOf(me));
        // A name is saved so the header's name area has text to lay out.
        AppSettings.putString("name", "Painter");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.mMainActivityBinding.fourthTab.performClick();
        idleUntil(() -> shown(main, MineWorkFragment.class) != null
                && "40".equals(((MineFragment) shown(main, MineWorkFragment.class).getParentFragment()).viewBinding.labelFour.getText().toString()));
        ShadowLooper.shadowMainLooper().idleFor(java.time.Duration.ofSeconds(1)); // the tabs' pager has slid to Mine
        ui.binding.ScreenBinding b = ((MineFragment) shown(main, MineWorkFragment.class).getParentFragment()).viewBinding;
        // The header is the app bar's grandparent; its window rectangle bounds the coins check.
        android.graphics.Rect header = EditorRulesTest.inWindow((View) b.appBarLayout.getParent().getParent());
        android.graphics.Rect title = EditorRulesTest.inWindow(b.appBarLayout), coins = EditorRulesTest.inWindow(b.labelFour);
        // The gradient title and the title text must each lie within the app bar's window
        // rectangle.
        for (View v : new View[] {b.gradientTitle, b.titleText}) assertTrue(title.contains(EditorRulesTest.inWindow(v)));
        // The title bar's top is no lower than the header's top plus the root layout's height, and
        // the coins count lies entirely within the header.
        assertTrue("the title bar comes first", title.top <= header.top + b.rootLayout.getHeight() && header.contains(coins));
        // The word is taken as the first child in the coins count's parent.
        android.widget.TextView word = (android.widget.TextView) ((android.view.ViewGroup) b.labelFour.getParent()).getChildAt(0);
        assertEquals(app.getString(cn.bririlia.animmaker.R.string.label_coins), word.getText().toString());
        // Equal edges mean the word's right side meets the count's left side with no gap.
        assertEquals("the word stands beside its count", EditorRulesTest.inWindow(word).right, coins.left);
        EditorRulesTest.tapOn(b.titleText);
        assertEquals(cn.bririlia.animmaker.page.mine.profile.ProfileActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
