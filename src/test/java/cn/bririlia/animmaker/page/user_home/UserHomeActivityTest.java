/*
 * Tests a user's home page against a StubServer, with server data created through AnimApi calls
 * before the screen opens. Each test signs users in, stores a token and openId in AppSettings,
 * calls startByOpenId from a blank activity and builds UserHomeActivity from the recorded intent.
 * Results come from the network, so idleUntil polls while advancing the looper clock. The helpers
 * find the works and head frame tabs among the activity's own fragments, and the comment frames
 * tab one level down, once its view exists. Pager index 1 holds head frames and index 2 comment
 * frames. Tests cover deleting and buying frames, loading the frame tabs, dialog and header
 * layout, coins, works and following.
 */
package cn.bririlia.animmaker.page.user_home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import app.api.AnimApi;
import app.api.UnsafeSslConfig;
import app.api.response.UploadBrivovanReq;
import app.brivovan.list.RenlaVikFragment;
import app.brush.preset.CurveEvaluator;
import app.brush10.AppSettings;
import cn.bririlia.animmaker.R;
import stubserver.StubServer;

/** Another user's home shows that user's works from the server, and following from there reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class UserHomeActivityTest {

    private StubServer server;
    /**
     * Taken when each test instance is constructed.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; baseUrl reports the bound address, and the API
        // client is pointed at it.
        server = new StubServer(0).start();
        UnsafeSslConfig.setBaseUrl(server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Unlike idle(), idleFor moves the looper clock 50 ms forward on each pass, so tasks posted
     * with a delay also run. Sleeping between passes lets network threads progress, and the 30 s
     * deadline ends in a "timed out" failure.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // the clock moves on, so the refresh header's delayed finish and its closing animation run
            ShadowLooper.shadowMainLooper().idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private static RenlaVikFragment worksTab(UserHomeActivity home) {
        // Returns null until the tab's view has been created, so callers wait for a non-null
        // result before reading it.
        for (Fragment f : home.getSupportFragmentManager().getFragments())
            if (f instanceof RenlaVikFragment && f.getView() != null) return (RenlaVikFragment) f;
        return null;
    }

    /**
     * Searches only the activity's top-level fragments for headframe.HeadFrameFragment, which is a
     * different class from app.headframe.HeadFrameFragment used for comment frames.
     */
    private static headframe.HeadFrameFragment framesTab(UserHomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments())
            if (f instanceof headframe.HeadFrameFragment && f.getView() != null) return (headframe.HeadFrameFragment) f;
        return null;
    }

    /** The author's frame dialog, 270 dp high, shows the price and Delete; Delete, confirmed, takes the frame off the server. */
    @Test
    public void theAuthorDeletesTheirFrameFromItsDialog() throws Exception {
        AnimApi api = UnsafeSslConfig.retrofit.create(AnimApi.class);
        String token = server.login("wechat", "wx-code-author");
        String me = server.openidOf(token);
        // The author lists the avatar frame "Halo" at price 10, then signs in as its own viewer.
        assertTrue(api.uploadAvatarFrame("Halo", server.baseUrl() + "files/Halo.png", 10, token).blockingFirst().isSuccess());
        AppSettings.getInstance(app);
        AppSettings.putString("token", token);
        AppSettings.putString("openId", me);

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        UserHomeActivity.startByOpenId(from, me, "Me");
        UserHomeActivity home = Robolectric.buildActivity(UserHomeActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        // Jumps straight to the head frames page without a smooth scroll.
        home.mViewBinding.pager.setCurrentItem(1, false);
        idleUntil(() -> framesTab(home) != null && framesTab(home).viewBinding.list.getChildCount() > 0);
        framesTab(home).viewBinding.list.getChildAt(0).performClick();
        ShadowLooper.shadowMainLooper().idle();
        // The frame dialog is added to the tab's child fragment manager, not the activity's, under
        // "confirm_dialog".
        DialogFragment offer = (DialogFragment) framesTab(home).getChildFragmentManager().findFragmentByTag("confirm_dialog");
        TextView price = offer.getDialog().findViewById(R.id.price_tv);
        // Expects the exact price text shown to the author, which differs from the listing price
        // 10.
        assertEquals("5 币(专属价)", price.getText().toString());
        assertTrue("the price has room", price.getHeight() > 0);
        // Two passes, each reopening the delete confirmation from Delete. R.id.right first: the
        // frame must still be on the server. R.id.left second: the frame is deleted.
        for (int button : new int[] {R.id.right, R.id.left}) { // Cancel closes the box and keeps the frame; Confirm deletes it
            offer.getDialog().findViewById(R.id.deleteBtn).performClick();
            ShadowLooper.shadowMainLooper().idle();
            DialogFragment confirm = (DialogFragment) offer.getChildFragmentManager().findFragmentByTag("delete_confirm_dialog");
            confirm.getDialog().findViewById(button).performClick();
            ShadowLooper.shadowMainLooper().idle();
            // Either the dialog is already released or it is hidden.
            assertTrue(confirm.getDialog() == null || !confirm.getDialog().isShowing());
            if (button == R.id.right) assertEquals(1, api.getUserAvatarFrames(1, 20, me).blockingFirst().getResult().getLists().size());
        }
        // Deletion completes asynchronously, so the server list is polled until it is empty.
        idleUntil(() -> api.getUserAvatarFrames(1, 20, me).blockingFirst().getResult().getLists().isEmpty());
    }

    /** Buy on another user's avatar frame stores the frame as the buyer's (Mine shows it) and the home shows its user's new coin count. */
    @Test
    public void buysAnAvatarFrameOnAnotherUsersHome() throws Exception {
        String author = cn.bririlia.animmaker.page.store.ShStoreTest.avatarFrameOnSale(server);
        String buyer = server.login("wechat", "wx-code-buyer");
        // Both the server's points and the client-side CurveEvaluator.balance start at 40, so the
        // buyer is shown with the same funds the server holds.
        server.setPoints(server.openidOf(buyer), 40);
        CurveEvaluator.balance = 40;
        AppSettings.getInstance(app);
        AppSettings.putString("token", buyer);
        AppSettings.putString("openId", server.openidOf(buyer));
        // Cleared so the later wait can only pass once the bought frame's URL has been stored.
        AppSettings.putString("headFrame", "");
        Robolectric.buildActivity(cn.bririlia.animmaker.MainActivity.class).setup(); // its Mine reads the stored frame

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        UserHomeActivity.startByOpenId(from, server.openidOf(author), "Author");
        UserHomeActivity home = Robolectric.buildActivity(UserHomeActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        // Waits for the author's coin count to load before buying, so the count seen after the
        // purchase is known to be a refresh.
        idleUntil(() -> String.valueOf(server.points(server.openidOf(author))).equals(home.mViewBinding.points.getText().toString()));
        home.mViewBinding.pager.setCurrentItem(1, false);
        idleUntil(() -> framesTab(home) != null && framesTab(home).viewBinding.list.getChildCount() > 0);
        framesTab(home).viewBinding.list.getChildAt(0).performClick();
        ShadowLooper.shadowMainLooper().idle();
        DialogFragment offer = (DialogFragment) framesTab(home).getChildFragmentManager().findFragmentByTag("confirm_dialog");
        offer.getDialog().findViewById(R.id.right_btn).performClick();
        // The buyer's points drop from 40 to 25, so 15 is charged.
        idleUntil(() -> server.points(server.openidOf(buyer)) == 25);
        idleUntil(() -> (server.baseUrl() + "files/Halo.png").equals(AppSettings.getString("headFrame", "")));
        // The home must show the author's count as it stands on the server after the sale.
        idleUntil(() -> String.valueOf(server.points(server.openidOf(author))).equals(home.mViewBinding.points.getText().toString()));
    }

    /**
     * Looks one level down, in each tab's child fragments, for app.headframe.HeadFrameFragment.
     */
    private static app.headframe.HeadFrameFragment commentFramesTab(UserHomeActivity home) {
        for (Fragment tab : home.getSupportFragmentManager().getFragments())
            for (Fragment f : tab.getChildFragmentManager().getFragments())
                if (f instanceof app.headframe.HeadFrameFragment && f.getView() != null) return (app.headframe.HeadFrameFragment) f;
        return null;
    }

    /** The author's comment frame "Leaf" (price 10), on sale; returns the author's token. */
    private String commentFrameOnSale() {
        AnimApi api = UnsafeSslConfig.retrofit.create(AnimApi.class);
        // Two users: the author uploads the frame, and the admin approves it.
        String author = server.login("wechat", "wx-code-author"), admin = server.login("wechat", "wx-code-admin");
        assertTrue(api.uploadCommentFrame("Leaf", server.baseUrl() + "files/Leaf.png", 10, author).blockingFirst().isSuccess());
        // The "super" grant comes before the admin list and pass calls that depend on it.
        server.grant(server.openidOf(admin), "super");
        // The frame just uploaded is the only one pending, so it is the first entry in the admin
        // list.
        long frame = api.getCommentFrameList(1, 20, "admin").blockingFirst().getResult().getLists().get(0).getId();
        assertTrue(api.adminPassCommentFrame(frame, admin).blockingFirst().isSuccess());
        return author;
    }

    /** Signed in with token, opens the author's home on its comment frames and taps the first once its row shows whole
     * (after the refresh header has closed); returns the frame's buy dialog. */
    private DialogFragment commentFrameOffer(String token, String author) throws Exception {
        AppSettings.getInstance(app);
        AppSettings.putString("token", token);
        AppSettings.putString("openId", server.openidOf(token));
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        UserHomeActivity.startByOpenId(from, server.openidOf(author), "Author");
        UserHomeActivity home = Robolectric.buildActivity(UserHomeActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        // Jumps to the comment frames page.
        home.mViewBinding.pager.setCurrentItem(2, false);
        Rect seen = new Rect();
        // A row counts as whole when it has a visible rectangle as tall as the row itself, which
        // the class doc ties to the refresh header having closed.
        idleUntil(() -> commentFramesTab(home) != null && commentFramesTab(home).viewBinding.list.getChildCount() > 0
                && commentFramesTab(home).viewBinding.list.getChildAt(0).getGlobalVisibleRect(seen)
                && seen.height() == commentFramesTab(home).viewBinding.list.getChildAt(0).getHeight());
        commentFramesTab(home).viewBinding.list.getChildAt(0).performClick();
        ShadowLooper.shadowMainLooper().idle();
        // Like the head frame dialog, this one is found in the tab's child fragments under
        // "confirm_dialog".
        return (DialogFragment) commentFramesTab(home).getChildFragmentManager().findFragmentByTag("confirm_dialog");
    }

    /** On a phone's screen, the Comment frames and Head frame tabs tapped on another user's home show the user's frames without a pull. */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void theFrameTabsShowTheFramesWhenTapped() throws Exception {
        String author = commentFrameOnSale();
        assertTrue(UnsafeSslConfig.retrofit.create(AnimApi.class).uploadAvatarFrame("Halo", server.baseUrl() + "files/Halo.png", 10, author)
                .blockingFirst().isSuccess());
        AppSettings.getInstance(app);
        AppSettings.putString("token", server.login("wechat", "wx-code-viewer"));
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        UserHomeActivity.startByOpenId(from, server.openidOf(author), "Author");
        UserHomeActivity home = Robolectric.buildActivity(UserHomeActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        // Waits for the works tab to exist before selecting other tabs, so the pager is populated.
        idleUntil(() -> worksTab(home) != null);
        home.mViewBinding.tabLayout.getTabAt(2).select();
        // One comment frame and one head frame exist, so each tab's adapter must reach a count of
        // 1 from the tab tap alone, with no pull to refresh.
        idleUntil(() -> commentFramesTab(home) != null && commentFramesTab(home).getAdapter().getItemCount() == 1);
        home.mViewBinding.tabLayout.getTabAt(1).select();
        idleUntil(() -> framesTab(home) != null && framesTab(home).viewBinding.list.getAdapter().getItemCount() == 1);
    }

    /** Another user's comment frame row shows whole on their home, and Buy there pays for it on the server. */
    @Test
    public void buysACommentFrameOnAnotherUsersHome() throws Exception {
        String author = commentFrameOnSale();
        String buyer = server.login("wechat", "wx-code-buyer");
        server.setPoints(server.openidOf(buyer), 40);
        CurveEvaluator.balance = 40;
        DialogFragment offer = commentFrameOffer(buyer, author);
        offer.getDialog().findViewById(R.id.btn_buy).performClick();
        // 40 starting points minus 25 remaining means 15 was charged.
        idleUntil(() -> server.points(server.openidOf(buyer)) == 25);
        // change_success is the toast that confirms the purchase.
        idleUntil(() -> app.getString(R.string.change_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** On the author's own home, the frame's 270 dp buy dialog shows its last row, "you pay only the markup", whole. */
    @Test
    public void theAuthorsBuyDialogShowsTheMarkupRowWhole() throws Exception {
        String author = commentFrameOnSale();
        // The author signs in and views their own home, so the dialog shows the author's variant.
        DialogFragment offer = commentFrameOffer(author, author);
        TextView markup = offer.getDialog().findViewById(R.id.rl_discount);
        assertEquals(app.getString(R.string.label_author_price), markup.getText().toString());
        Rect seen = new Rect();
        // Whole means the visible part of the row is as tall as the row.
        assertTrue("the row is shown whole", markup.getGlobalVisibleRect(seen) && seen.height() == markup.getHeight());
    }

    /** The home shows its user's coin count beside its own word "Coins", in view as the home opens. */
    @Test
    public void showsTheCoinCountBesideItsWord() throws Exception {
        String rich = server.openidOf(server.login("wechat", "wx-code-rich"));
        // The count 37 is set on the server only, so seeing it on screen shows it was fetched.
        server.setPoints(rich, 37);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        UserHomeActivity.startByOpenId(from, rich, "Rich");
        UserHomeActivity home = Robolectric.buildActivity(UserHomeActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        TextView count = home.mViewBinding.points;
        idleUntil(() -> "37".equals(count.getText().toString()));
        android.view.ViewGroup row = (android.view.ViewGroup) count.getParent();
        // The word is taken as the sibling just before the count in the same row.
        TextView word = (TextView) row.getChildAt(row.indexOfChild(count) - 1);
        assertEquals(home.getString(R.string.label_coins), word.getText().toString());
        Rect seen = new Rect();
        for (View shown : new View[] {word, count})
            assertTrue("shown whole", shown.getGlobalVisibleRect(seen) && seen.height() == shown.getHeight());
    }

    @Test
    public void showsTheOtherUsersWorksAndFollowsThem() throws Exception {
        AnimApi api = UnsafeSslConfig.retrofit.create(AnimApi.class);
        String authorToken = server.login("wechat", "wx-code-author");
        String author = server.openidOf(authorToken);
        // The author uploads one work titled "Jumping cat", the only work the tab should list.
        assertTrue(api.uploadBrivovan(new UploadBrivovanReq(server.baseUrl() + "files/a.gif", server.baseUrl() + "files/a.gif",
                null, "Jumping cat", null, authorToken, true, null, null)).blockingFirst().isSuccess());
        String myToken = server.login("wechat", "wx-code-viewer");
        AppSettings.getInstance(app);
        AppSettings.putString("token", myToken);
        AppSettings.putString("openId", server.openidOf(myToken));

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        UserHomeActivity.startByOpenId(from, author, "Author");
        Intent intent = shadowOf(from).getNextStartedActivity();
        UserHomeActivity home = Robolectric.buildActivity(UserHomeActivity.class, intent).setup().get();
        // The expected name comes from the server rather than a literal, so the check holds
        // whatever name the stub assigns.
        String serverName = api.getHomeInfo(author, myToken).blockingFirst().getResult().getName();
        idleUntil(() -> serverName.equals(home.mViewBinding.name.getText().toString()));
        idleUntil(() -> worksTab(home) != null && worksTab(home).mAdapter.getItemCount() > 0);
        assertEquals(1, worksTab(home).mAdapter.getItemCount());
        assertEquals("Jumping cat", worksTab(home).mAdapter.getCurrentList().get(0).getTitle());

        home.mViewBinding.followBtn.performClick();
        // The button becomes selected only after the follow succeeds; its text and the server's
        // isFollow flag are then checked.
        idleUntil(() -> home.mViewBinding.followBtn.isSelected());
        assertEquals(home.getString(cn.bririlia.animmaker.R.string.followeded), home.mViewBinding.followBtn.getText().toString());
        assertTrue("the server has the follow",
                api.getHomeInfo(author, myToken).blockingFirst().getResult().isFollow());
    }

    /**
     * At 320x470 dp and on a phone the home opens with Back, the avatar, the name,
     * Follow and Fans, Following, Likes and Works, each number beside its word, shown whole; Fans, tapped there, lists the fans.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theHeaderSaysWhoseHomeItIsThenEachCountBesideItsWord() throws Exception {
        AnimApi api = UnsafeSslConfig.retrofit.create(AnimApi.class);
        String author = server.login("wechat", "wx-code-author"), fan = server.login("wechat", "wx-code-fan");
        // followUser's second argument is the follower's token. Here two fans follow the author
        // and the author follows fan, giving fans 2 and following 1.
        assertTrue(api.followUser(server.openidOf(author), fan).blockingFirst().isSuccess());
        assertTrue(api.followUser(server.openidOf(author), server.login("wechat", "wx-code-fan2")).blockingFirst().isSuccess());
        assertTrue(api.followUser(server.openidOf(fan), author).blockingFirst().isSuccess());
        AppSettings.getInstance(app);
        AppSettings.putString("openId", server.openidOf(fan));
        for (String size : new String[] {"w320dp-h470dp", "w360dp-h740dp"}) {
            // The new size applies to the activities built after this call in the same pass.
            RuntimeEnvironment.setQualifiers(size);
            Activity from = Robolectric.buildActivity(Activity.class).setup().get();
            UserHomeActivity.startByOpenId(from, server.openidOf(author), "Author");
            UserHomeActivity home = Robolectric.buildActivity(UserHomeActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
            // Waiting for fans to read 2 ensures the server data has reached the header.
            idleUntil(() -> "2".equals(home.mViewBinding.fansCount.getText().toString()));
            String[][] rows = {{home.getString(R.string.label_fans), "2"}, {home.getString(R.string.label_following), "1"},
                    {home.getString(R.string.label_likes), "0"}, {home.getString(R.string.user_tab_first), "0"}};
            TextView[] counts = {home.mViewBinding.fansCount, home.mViewBinding.followCount, home.mViewBinding.likesTotal, home.mViewBinding.worksCount};
            java.util.List<View> first = new java.util.ArrayList<>(java.util.List.of(home.mViewBinding.backBtn, home.mViewBinding.avatarView, home.mViewBinding.name, home.mViewBinding.followBtn));
            for (int i = 0; i < 4; i++) {
                android.view.ViewGroup row = (android.view.ViewGroup) counts[i].getParent();
                TextView word = (TextView) row.getChildAt(row.indexOfChild(counts[i]) - 1);
                // The label and number are compared concatenated, with the screen size as the
                // failure message, for example the fans label followed by "2".
                assertEquals(size, rows[i][0] + rows[i][1], word.getText().toString() + counts[i].getText());
                first.addAll(java.util.List.of(word, counts[i]));
            }
            Rect seen = new Rect();
            // Each view's visible rectangle must equal its full height and width, so none is
            // clipped or pushed off screen.
            for (View shown : first)
                assertTrue(size + " " + shown + " shown whole as the home opens", shown.getGlobalVisibleRect(seen) && seen.height() == shown.getHeight() && seen.width() == shown.getWidth());
            // A tap on the fans count must open FollowActivity with its tab extra set to FANS.
            cn.bririlia.animmaker.page.edit.EditorRulesTest.tapOn(home.mViewBinding.fansCount);
            assertEquals(cn.bririlia.animmaker.page.follow.FollowActivity.Tab.FANS, shadowOf(home).getNextStartedActivity().getSerializableExtra("tab"));
        }
    }
}
