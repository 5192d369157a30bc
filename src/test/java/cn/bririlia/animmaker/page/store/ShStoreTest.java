/*
 * Drives the store screen against a stub server. Frames are put on sale through the API, an
 * activity is built with a chosen user signed in through AppSettings, and the tests tap rows and
 * dialog buttons, then check both the screen and the server. Comment frames are on the first tab
 * and avatar frames on the tab at index 1, each with its own adapter class, which frameList takes
 * to tell the lists apart. idleUntil pumps the main looper while the server answers on its own
 * thread, and dialog finds tagged dialogs in nested fragment managers. In every test the
 * server-side setup is done before the activity is built.
 */
package cn.bririlia.animmaker.page.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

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

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import app.api.AnimApi;
import app.api.UnsafeSslConfig;
import app.brush.preset.CurveEvaluator;
import app.brush10.AppSettings;
import app.ui.headframe.HeadFrameAdapter;
import cn.bririlia.animmaker.R;
import cn.bririlia.animmaker.bean.HeadFrame;
import cn.bririlia.animmaker.page.user_home.UserHomeActivity;
import stubserver.StubServer;

/** A signed-in user buys, in the store, a comment frame that another user uploaded; avatar frames have their tab; an admin reviews. */
@RunWith(RobolectricTestRunner.class)
public class ShStoreTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubServer(0).start();
        UnsafeSslConfig.setBaseUrl(server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Waits up to 30 seconds. It moves the main looper 20 ms per round and sleeps so the server
     * thread gets wall time, and it fails with "timed out" if the condition never holds.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.shadowMainLooper().idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Defaults to the comment-frame adapter used on the store's first tab.
     */
    private static RecyclerView frameList(View view) {
        return frameList(view, HeadFrameAdapter.class);
    }

    /** The first shown list of frames whose adapter is of the given type (comment or avatar frames). */
    private static RecyclerView frameList(View view, Class<?> adapter) {
        // isInstance also rejects a null adapter. The child count check waits for rows that are
        // laid out, not only for an attached adapter.
        if (view instanceof RecyclerView && adapter.isInstance(((RecyclerView) view).getAdapter())
                && ((RecyclerView) view).getChildCount() > 0) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = frameList(((ViewGroup) view).getChildAt(i), adapter);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Depth-first over fragments and their child managers, since dialogs here are shown from
     * nested tab fragments. Null when nothing with the tag is attached.
     */
    private static DialogFragment dialog(FragmentManager manager, String tag) {
        for (Fragment f : manager.getFragments()) {
            if (tag.equals(f.getTag()) && f instanceof DialogFragment) return (DialogFragment) f;
            DialogFragment inner = dialog(f.getChildFragmentManager(), tag);
            if (inner != null) return inner;
        }
        return null;
    }

    /** An uploaded frame that a super admin let through; returns its author's openid. */
    private String frameOnSale(String title, int price) {
        AnimApi api = UnsafeSslConfig.retrofit.create(AnimApi.class);
        String authorToken = server.login("wechat", "author-code");
        assertTrue(api.uploadCommentFrame(title, server.baseUrl() + "files/" + title + ".png", price, authorToken)
                .blockingFirst().isSuccess());
        String adminToken = server.login("wechat", "admin-code");
        server.grant(server.openidOf(adminToken), "super");
        // get(0) is the frame just uploaded as long as no other frame is waiting. A second call
        // still works, because a passed frame leaves the admin list, as
        // anAdminPassesAFrameInReview shows.
        HeadFrame frame = api.getCommentFrameList(1, 20, "admin").blockingFirst().getResult().getLists().get(0);
        assertTrue(api.adminPassCommentFrame(frame.getId(), adminToken).blockingFirst().isSuccess());
        // Returns the author's openid, whereas avatarFrameOnSale returns the token.
        return server.openidOf(authorToken);
    }

    /** Signs in the buyer with the given coins, opens the store and taps the first frame. */
    private DialogFragment offerFirstFrame(String buyerToken, int coins) throws Exception {
        // The server's points and the app's CurveEvaluator.balance are set to the same coins, so a
        // finished purchase shows up as the balance leaving that number.
        server.setPoints(server.openidOf(buyerToken), coins);
        AppSettings.getInstance(RuntimeEnvironment.getApplication());
        AppSettings.storeString("token", buyerToken);
        AppSettings.storeString("openId", server.openidOf(buyerToken));
        CurveEvaluator.balance = coins;

        ShStoreActivity store = Robolectric.buildActivity(ShStoreActivity.class).setup().get();
        // A local captured by a lambda must be effectively final, so the found list is passed out
        // through the reference.
        AtomicReference<RecyclerView> list = new AtomicReference<>();
        idleUntil(() -> {
            list.set(frameList(store.findViewById(R.id.storeViewPager)));
            return list.get() != null;
        });
        // Every test that uses this helper has exactly one comment frame on sale, so the first row
        // is that frame.
        list.get().getChildAt(0).performClick();
        ShadowLooper.shadowMainLooper().idle();
        DialogFragment buy = dialog(store.getSupportFragmentManager(), "confirm_dialog");
        assertNotNull("tapping the frame offers it", buy);
        return buy;
    }

    @Test
    public void buyingAnotherUsersFrameMovesTheCoins() throws Exception {
        // Worked case: the price is 10 and another user is asked 15, so the 100 coins drop to 85
        // while the author gains only the 10.
        String author = frameOnSale("Stars", 10);
        int authorBefore = server.points(author);
        String buyer = server.login("wechat", "buyer-code");
        DialogFragment buy = offerFirstFrame(buyer, 100);
        assertEquals("15 币", ((TextView) buy.getDialog().findViewById(R.id.tv_price)).getText().toString());
        buy.getDialog().findViewById(R.id.btn_buy).performClick();

        // The balance changes only after the server's answer is handled, so waiting for it to
        // leave 100 means the purchase has gone through.
        idleUntil(() -> CurveEvaluator.balance != 100);
        assertEquals(85, server.points(server.openidOf(buyer)));
        assertEquals(authorBefore + 10, server.points(author));
        assertEquals(85, CurveEvaluator.balance);
    }

    /** The frame's author is shown and charged only the markup (price 10: 5 coins). */
    @Test
    public void theAuthorPaysTheShownMarkupOnly() throws Exception {
        String author = frameOnSale("Comet", 10);
        // Logging in with frameOnSale's author code makes the buyer that author. The shown 5 is
        // the 15 price minus the author's own 10, so 100 becomes 95.
        DialogFragment buy = offerFirstFrame(server.login("wechat", "author-code"), 100);
        assertEquals("5 币(专属价)", ((TextView) buy.getDialog().findViewById(R.id.tv_price)).getText().toString());
        buy.getDialog().findViewById(R.id.btn_buy).performClick();

        idleUntil(() -> CurveEvaluator.balance != 100);
        assertEquals(95, server.points(author));
        assertEquals(95, CurveEvaluator.balance);
    }

    @Test
    public void tooFewCoinsBuyNothing() throws Exception {
        String author = frameOnSale("Moon", 10);
        int authorBefore = server.points(author);
        String buyer = server.login("wechat", "poor-buyer");
        // 14 coins is one short of the 15 price, so the tap ends in a toast carrying 15, and the
        // coins on both sides stay as they were.
        DialogFragment buy = offerFirstFrame(buyer, 14);
        buy.getDialog().findViewById(R.id.btn_buy).performClick();
        // A second of looper time for anything the tap scheduled before the toast and the points
        // are checked.
        ShadowLooper.shadowMainLooper().idleFor(java.time.Duration.ofSeconds(1));

        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.reportCostException, 15), ShadowToast.getTextOfLatestToast());
        assertEquals(14, server.points(server.openidOf(buyer)));
        assertEquals(authorBefore, server.points(author));
    }

    @Test
    public void anAvatarFrameOnSaleShowsInTheAvatarFrameTab() throws Exception {
        // Only a token is stored for the buyer, with no openId; that is enough for listing and
        // offering.
        avatarFrameOnSale(server);
        AppSettings.getInstance(RuntimeEnvironment.getApplication());
        AppSettings.storeString("token", server.login("wechat", "buyer-code"));

        ShStoreActivity store = Robolectric.buildActivity(ShStoreActivity.class).setup().get();
        TabLayout tabs = store.findViewById(R.id.storeTabLayout);
        // Tab index 1 is the avatar frames' tab, labelled with the head_frame string.
        assertEquals(store.getString(R.string.head_frame), tabs.getTabAt(1).getText().toString());
        tabs.getTabAt(1).select();
        AtomicReference<RecyclerView> list = new AtomicReference<>();
        idleUntil(() -> {
            // The avatar tab uses the HeadFrameAdapter class from app.ui.headframe2, so naming it
            // skips the comment-frame list.
            list.set(frameList(store.findViewById(R.id.storeViewPager), app.ui.headframe2.HeadFrameAdapter.class));
            return list.get() != null;
        });
        assertEquals("Halo", ((app.ui.headframe2.HeadFrameAdapter) list.get().getAdapter()).getCurrentList().get(0).getName());
        // another user's frame: its price, and no Delete
        list.get().getChildAt(0).performClick();
        ShadowLooper.shadowMainLooper().idle();
        android.app.Dialog offer = dialog(store.getSupportFragmentManager(), "confirm_dialog").getDialog();
        // The same markup applies as for comment frames: price 10 is shown as 15.
        assertEquals("15 币", ((TextView) offer.findViewById(R.id.price_tv)).getText().toString());
        assertFalse(offer.findViewById(R.id.deleteBtn).isShown());
    }

    /** A store row's price says it is in coins, on the comment frames' and the avatar frames' tabs. */
    @Test
    public void aStoreRowsPriceSaysItIsInCoins() throws Exception {
        // One frame of each kind, both priced 10. No user is signed in for this test.
        frameOnSale("Stars", 10);
        avatarFrameOnSale(server);
        ShStoreActivity store = Robolectric.buildActivity(ShStoreActivity.class).setup().get();
        AtomicReference<RecyclerView> list = new AtomicReference<>();
        idleUntil(() -> {
            list.set(frameList(store.findViewById(R.id.storeViewPager)));
            return list.get() != null;
        });
        // On the comment tab the row's price is in the count view, and on the avatar tab it is in
        // the username view.
        assertEquals("15 coins", ((TextView) list.get().getChildAt(0).findViewById(R.id.count)).getText().toString());
        ((TabLayout) store.findViewById(R.id.storeTabLayout)).getTabAt(1).select();
        idleUntil(() -> {
            list.set(frameList(store.findViewById(R.id.storeViewPager), app.ui.headframe2.HeadFrameAdapter.class));
            return list.get() != null;
        });
        assertEquals("15 coins", ((TextView) list.get().getChildAt(0).findViewById(R.id.username)).getText().toString());
    }

    /** The author's avatar frame "Halo" (price 10), passed by an admin: on sale on the server; returns the author's token. */
    public static String avatarFrameOnSale(StubServer server) {
        AnimApi api = UnsafeSslConfig.retrofit.create(AnimApi.class);
        String author = server.login("wechat", "author-code"), admin = server.login("wechat", "admin-code");
        assertTrue(api.uploadAvatarFrame("Halo", server.baseUrl() + "files/Halo.png", 10, author).blockingFirst().isSuccess());
        server.grant(server.openidOf(admin), "super");
        // get(0) is Halo only because no other avatar frame is waiting for review at this point.
        long id = api.getAvatarFrameList(1, 20, "admin").blockingFirst().getResult().getLists().get(0).getId();
        assertTrue(api.adminPassHeadFrame(id, admin).blockingFirst().isSuccess());
        return author;
    }

    /** The author deletes her avatar frame from the store's tab; the tab lists it no more. */
    @Test
    public void theAuthorsDeletedFrameLeavesTheTab() throws Exception {
        // The author herself is signed in, so the offer shows Delete, which stays hidden for
        // another user.
        String author = avatarFrameOnSale(server);
        AppSettings.getInstance(RuntimeEnvironment.getApplication());
        AppSettings.storeString("token", author);
        AppSettings.storeString("openId", server.openidOf(author));
        ShStoreActivity store = Robolectric.buildActivity(ShStoreActivity.class).setup().get();
        ((TabLayout) store.findViewById(R.id.storeTabLayout)).getTabAt(1).select();
        AtomicReference<RecyclerView> list = new AtomicReference<>();
        idleUntil(() -> {
            list.set(frameList(store.findViewById(R.id.storeViewPager), app.ui.headframe2.HeadFrameAdapter.class));
            // the first load's pull-down has closed again (while it is open, a new refresh is ignored)
            return list.get() != null && ((RefreshLayout) list.get().getParent()).getState() == RefreshState.None;
        });
        list.get().getChildAt(0).performClick();
        ShadowLooper.shadowMainLooper().idle();
        DialogFragment offer = dialog(store.getSupportFragmentManager(), "confirm_dialog");
        // Delete opens a confirmation as a child fragment of the offer, tagged
        // delete_confirm_dialog, and its left button confirms.
        offer.getDialog().findViewById(R.id.deleteBtn).performClick();
        ShadowLooper.shadowMainLooper().idle();
        ((DialogFragment) offer.getChildFragmentManager().findFragmentByTag("delete_confirm_dialog")).getDialog()
                .findViewById(R.id.left).performClick();
        AnimApi api = UnsafeSslConfig.retrofit.create(AnimApi.class);
        // Each poll is a real request to the server. Only once the frame is gone there does the
        // test wait for the tab's adapter to empty, which shows that the tab refreshed itself.
        idleUntil(() -> api.getAvatarFrameList(1, 20, "new").blockingFirst().getResult().getLists().isEmpty());
        idleUntil(() -> list.get().getAdapter().getItemCount() == 0);
    }

    /**
     * Looks one level into each top fragment's child manager for the list fragment of the given
     * category code that already has a view, and returns how many frames its adapter holds. It
     * returns -1 while no such fragment exists, which matches no awaited count, so polling goes
     * on.
     */
    private static int shownFrames(ShStoreActivity store, String code) {
        for (Fragment tabs : store.getSupportFragmentManager().getFragments())
            for (Fragment f : tabs.getChildFragmentManager().getFragments())
                if (f instanceof app.headframe.ui.HeadFrameListFragment && f.getView() != null
                        && ((app.headframe.ui.HeadFrameListFragment) f).getCategory().getCode().equals(code))
                    return ((app.headframe.ui.HeadFrameListFragment) f).getCommentFrameAdapter().getCurrentList().size();
        return -1;
    }

    /** An admin taps Review straight from New and sees the frames in review, then Popular (passed on the way) and sees the frame on sale. */
    @Test
    public void reviewAndPopularTappedFromNewShowTheirFrames() throws Exception {
        // After this, one comment frame is on sale and three more wait for review, so New, Review
        // and Popular should show 1, 3 and 1.
        frameOnSale("Stars", 10);
        AnimApi api = UnsafeSslConfig.retrofit.create(AnimApi.class);
        String author = server.login("wechat", "author-code"), admin = server.login("wechat", "admin-code");
        for (String title : new String[] {"Sun", "Moon", "Comet"})
            assertTrue(api.uploadCommentFrame(title, server.baseUrl() + "files/" + title + ".png", 10, author).blockingFirst().isSuccess());
        AppSettings.getInstance(RuntimeEnvironment.getApplication());
        AppSettings.storeString("token", admin);
        AppSettings.storeString("openId", server.openidOf(admin));
        // The app-side super_admin flag is set here. The server-side grant was made in frameOnSale
        // for the same admin login code.
        AppSettings.putBoolean("super_admin", true);

        ShStoreActivity store = Robolectric.buildActivity(ShStoreActivity.class).setup().get();
        idleUntil(() -> shownFrames(store, "new") == 1);
        // In this TabLayout, index 2 lists the "admin" category and index 1 the "hot" one, as the
        // counts awaited below show.
        TabLayout tabs = store.getSupportFragmentManager().getFragments().get(0).requireView().findViewById(R.id.tab_layout);
        // Jumping from New straight to Review, without opening Popular first, is the case under
        // test. Popular is opened only afterwards.
        tabs.getTabAt(2).select();
        idleUntil(() -> shownFrames(store, "admin") == 3);
        tabs.getTabAt(1).select();
        idleUntil(() -> shownFrames(store, "hot") == 1);
    }

    /** On the default screen the store's New page fills the screen below its tabs, and its first row of frames shows whole, price and all. */
    @Test
    public void theNewFramesFillTheScreenBelowTheTabs() throws Exception {
        frameOnSale("Stars", 10);
        frameOnSale("Moon", 10);
        AppSettings.getInstance(RuntimeEnvironment.getApplication());
        AppSettings.storeString("token", server.login("wechat", "buyer-code"));

        ShStoreActivity store = Robolectric.buildActivity(ShStoreActivity.class).setup().get();
        AtomicReference<RecyclerView> list = new AtomicReference<>();
        idleUntil(() -> {
            list.set(frameList(store.findViewById(R.id.storeViewPager)));
            // Both frames' rows must be laid out before the layout is measured.
            return list.get() != null && list.get().getChildCount() == 2;
        });
        // The bound read from the content view is checked by MessageFragmentTest's helpers against
        // two containers: the tab's view pager and the list's parent, each with the list and its 2
        // rows.
        int bottom = message.MessageFragmentTest.edges(store.findViewById(android.R.id.content))[1];
        View page = store.getSupportFragmentManager().getFragments().get(0).requireView().findViewById(R.id.view_pager);
        message.MessageFragmentTest.fillsDownTo(bottom, page, list.get(), 2);
        message.MessageFragmentTest.fillsDownTo(bottom, (View) list.get().getParent(), list.get(), 2);
    }

    @Test
    public void anAdminPassesAFrameInReview() throws Exception {
        AnimApi api = UnsafeSslConfig.retrofit.create(AnimApi.class);
        String author = server.login("wechat", "author-code");
        // One frame waits for review. The admin is granted super on the server and flagged
        // super_admin in the app.
        assertTrue(api.uploadCommentFrame("Sun", server.baseUrl() + "files/Sun.png", 10, author).blockingFirst().isSuccess());
        String admin = server.login("wechat", "admin-code");
        server.grant(server.openidOf(admin), "super");
        AppSettings.getInstance(RuntimeEnvironment.getApplication());
        AppSettings.storeString("token", admin);
        AppSettings.storeString("openId", server.openidOf(admin));
        AppSettings.putBoolean("super_admin", true);

        ShStoreActivity store = Robolectric.buildActivity(ShStoreActivity.class).setup().get();
        // One idle lets the tab fragment's view be created, because requireView throws while there
        // is none.
        ShadowLooper.shadowMainLooper().idle();
        ViewPager2 lists = store.getSupportFragmentManager().getFragments().get(0).requireView().findViewById(R.id.view_pager);
        lists.setCurrentItem(2, false); // the admin tab: frames waiting for review
        AtomicReference<RecyclerView> list = new AtomicReference<>();
        idleUntil(() -> {
            list.set(frameList(lists));
            return list.get() != null;
        });
        // The first tap opens the review dialog so the author link can be checked. After that the
        // row is tapped again to reach the dialog used for the pass.
        list.get().getChildAt(0).performClick();
        ShadowLooper.shadowMainLooper().idle();
        DialogFragment review = dialog(store.getSupportFragmentManager(), "comment_frame_pass_dialog");
        review.getDialog().findViewById(R.id.tv_author).performClick(); // the author's name opens their home page
        assertEquals(UserHomeActivity.class.getName(), org.robolectric.Shadows.shadowOf(store).getNextStartedActivity().getComponent().getClassName());
        ShadowLooper.shadowMainLooper().idle();
        list.get().getChildAt(0).performClick();
        ShadowLooper.shadowMainLooper().idle();
        review = dialog(store.getSupportFragmentManager(), "comment_frame_pass_dialog");
        review.getDialog().findViewById(R.id.btn_cancel).performClick(); // the left button passes

        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing()); // the list's loading dialog closes on the answer
        // The frame has left the review list and is now the first frame on sale.
        assertTrue(api.getCommentFrameList(1, 20, "admin").blockingFirst().getResult().getLists().isEmpty());
        assertEquals("Sun", api.getCommentFrameList(1, 20, "new").blockingFirst().getResult().getLists().get(0).getName());
    }
}
