/*
 * Robolectric tests of BrivovanSlideActivity, a pager of WorkDetailFragment pages, run against a
 * local StubServer. Tests create users and works through AnimApi and fetch works from the "new"
 * list. They start the activity with the works in the list_params extra and the id of the work to
 * open on in brivovan_id_params. page finds the resumed fragment for a pager position;
 * pageOfANewWork and commentSheetOfANewWork build on it to open a fresh work and its comment
 * sheet, which sits in the page's child fragment manager under the tag common_dialog. The tests
 * then tap the page's buttons and words and check what the server records and how the sheets and
 * words are laid out.
 */
package cn.bririlia.animmaker.page.huabaslide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.api.AnimApi;
import app.api.UnsafeSslConfig;
import app.api.response.BrivovanListsResp;
import app.api.response.UploadBrivovanReq;
import app.api.response.UserInfoResponse2;
import app.brush10.AppSettings;
import app.comment.CommentDialogFragment;
import app.share.ShareDialogFragment;
import cn.bririlia.animmaker.page.edit.EditorRulesTest;
import app.dialog4.CommentMenuDialog;
import app.feed.WorkDetailFragment;
import cn.bririlia.animmaker.R;
import cn.bririlia.animmaker.page.login.LoginActivity;
import stubserver.StubServer;

/** Swiping through two works from the server, one WorkDetailFragment a page, and opening the comment sheet. */
@RunWith(RobolectricTestRunner.class)
public class BrivovanSlideTest {

    /**
     * Created anew before each test and stopped after it.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = new StubServer(0).start();
        // Set before any UnsafeSslConfig.retrofit use, so the API calls and the pages' requests
        // reach this test's server.
        UnsafeSslConfig.setBaseUrl(server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Polls done for up to 30 s of wall-clock time. Each round advances the main looper's clock by
     * 50 ms, so posted delays and animations run, then sleeps 10 ms to let background threads
     * work. On timeout the final assert fails with "timed out".
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The user posts a work with one comment of theirs; the slide viewer opens on it and its comments button opens the sheet. */
    private CommentDialogFragment commentSheetOfANewWork(String token) throws InterruptedException {
        WorkDetailFragment page = pageOfANewWork(token);
        page.getViewBinding().commentButton.performClick();
        // The comment button adds the sheet asynchronously, so the tag is polled before the
        // fragment is read.
        idleUntil(() -> page.getChildFragmentManager().findFragmentByTag("common_dialog") != null);
        return (CommentDialogFragment) page.getChildFragmentManager().findFragmentByTag("common_dialog");
    }

    /** The user posts a work with one comment of theirs; the slide viewer opens on its page. */
    private WorkDetailFragment pageOfANewWork(String token) throws InterruptedException {
        AnimApi api = UnsafeSslConfig.retrofit.create(AnimApi.class);
        // Both of the work's file URLs point at one path on the stub server.
        String url = server.baseUrl() + "files/a.gif";
        assertTrue(api.uploadBrivovan(new UploadBrivovanReq(url, url, null, "Kite", null, token, true, null, null)).blockingFirst().isSuccess());
        // Takes the first work in the "new" list as the one just uploaded.
        BrivovanListsResp.Brivovan work = api.getRenlaVik(1, 20, "new").blockingFirst().result.getLists().get(0);
        // One comment by the same user, so the sheet opens with one row.
        assertTrue(api.addComment(work.getId(), "Windy", "", "", token).blockingFirst().isSuccess());
        // The intent carries just this work and its id, so the page opens at position 0.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrivovanSlideActivity.class)
                .putExtra("list_params", new ArrayList<>(List.of(work))).putExtra("brivovan_id_params", work.getId());
        BrivovanSlideActivity slide = Robolectric.buildActivity(BrivovanSlideActivity.class, intent).setup().get();
        idleUntil(() -> page(slide, 0) != null);
        return page(slide, 0);
    }

    /**
     * Returns the resumed WorkDetailFragment whose tag is "f" plus the adapter's item id for the
     * position. It returns null while that page is not yet resumed, and it skips a fragment that
     * exists but is not resumed.
     */
    private static WorkDetailFragment page(BrivovanSlideActivity slide, int position) {
        for (Fragment f : slide.getSupportFragmentManager().getFragments())
            if (f instanceof WorkDetailFragment && ((WorkDetailFragment) f).isResumed()
                    && f.getTag() != null && f.getTag().equals("f" + slide.viewPager.getAdapter().getItemId(position)))
                return (WorkDetailFragment) f;
        return null;
    }

    @Test
    public void swipesThroughWorksAndOpensComments() throws Exception {
        AnimApi api = UnsafeSslConfig.retrofit.create(AnimApi.class);
        // loginWechat returns the user record whose token signs both uploads.
        String token = api.loginWechat("wx-slide", "wechat").blockingFirst().getResult().getToken();
        String url = server.baseUrl() + "files/a.gif";
        for (String title : new String[]{"Sunrise", "Sunset"})
            assertTrue(api.uploadBrivovan(new UploadBrivovanReq(url, url, null, title, null, token, true, null, null))
                    .blockingFirst().isSuccess());
        // Titles are compared by index in this list, so the checks follow the server's order
        // rather than upload order.
        List<BrivovanListsResp.Brivovan> works = api.getRenlaVik(1, 20, "new").blockingFirst().result.getLists();

        // Opening on the id of works.get(1) must put the pager at position 1.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrivovanSlideActivity.class)
                .putExtra("list_params", new ArrayList<>(works)).putExtra("brivovan_id_params", works.get(1).getId());
        BrivovanSlideActivity slide = Robolectric.buildActivity(BrivovanSlideActivity.class, intent).setup().get();
        idleUntil(() -> page(slide, 1) != null);
        assertEquals(1, slide.viewPager.getCurrentItem());
        assertEquals(works.get(1).getTitle(), page(slide, 1).getViewBinding().content.getText().toString());

        // Moves to the first work, as a swipe back would.
        slide.viewPager.setCurrentItem(0);
        idleUntil(() -> page(slide, 0) != null);
        WorkDetailFragment first = page(slide, 0);
        assertEquals(works.get(0).getTitle(), first.getViewBinding().content.getText().toString());

        // Like and follow go through DetailClickListener: signed out, a like asks to sign in; signed in, a follow reaches the server.
        AppSettings.getInstance(RuntimeEnvironment.getApplication());
        // With the token cleared, the app is signed out.
        AppSettings.storeString("token", "");
        Thread.sleep(600); // after the like's fast-click window (ZipUtil, static)
        first.getViewBinding().likeButton.performClick();
        // A signed-out like starts LoginActivity instead of reaching the server.
        assertEquals(LoginActivity.class.getName(), shadowOf(slide).getNextStartedActivity().getComponent().getClassName());
        // A second user's token, so the follow targets someone other than the signed-in user.
        AppSettings.storeString("token", server.login("wechat", "wx-slide-fan"));
        first.getViewBinding().followButton.performClick();
        // The follow button hides once the server accepts the follow, and a success toast shows.
        idleUntil(() -> first.getViewBinding().followButton.getVisibility() == View.GONE);
        assertEquals(slide.getString(R.string.about_follow_success), ShadowToast.getTextOfLatestToast());

        first.getViewBinding().commentButton.performClick();
        // Only a CommentDialogFragment under that tag ends the wait, and it must be shown as a
        // dialog.
        idleUntil(() -> first.getChildFragmentManager().findFragmentByTag("common_dialog") instanceof CommentDialogFragment);
        assertTrue(((CommentDialogFragment) first.getChildFragmentManager().findFragmentByTag("common_dialog")).getShowsDialog());
    }

    /** On the 320x470 screen the page's like and comment counts stand beside their words, under their buttons, inside the window. */
    @Test
    public void theCountsStandBesideTheirWords() throws Exception {
        AnimApi api = UnsafeSslConfig.retrofit.create(AnimApi.class);
        String token = server.login("wechat", "wx-slide-counts");
        String url = server.baseUrl() + "files/a.gif";
        assertTrue(api.uploadBrivovan(new UploadBrivovanReq(url, url, null, "Kite", null, token, true, null, null)).blockingFirst().isSuccess());
        long id = api.getRenlaVik(1, 20, "new").blockingFirst().result.getLists().get(0).getId();
        // One like and two comments give the counts 1 and 2 checked below.
        assertTrue(api.addLike(id, token).blockingFirst().isSuccess());
        for (String text : new String[]{"Windy", "Gusty"}) assertTrue(api.addComment(id, text, "", "", token).blockingFirst().isSuccess());
        // Fetched again so the work passed in carries the new counts.
        BrivovanListsResp.Brivovan work = api.getRenlaVik(1, 20, "new").blockingFirst().result.getLists().get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrivovanSlideActivity.class)
                .putExtra("list_params", new ArrayList<>(List.of(work))).putExtra("brivovan_id_params", work.getId());
        BrivovanSlideActivity slide = Robolectric.buildActivity(BrivovanSlideActivity.class, intent).setup().get();
        // The wait ends only when favoriteCount shows "2", the number of comments added.
        idleUntil(() -> page(slide, 0) != null && "2".equals(page(slide, 0).getViewBinding().favoriteCount.getText().toString()));
        View view = page(slide, 0).requireView();
        // Each count follows its word after a space, reading as the label then " 1" or " 2".
        assertEquals(slide.getString(R.string.label_like) + " 1", app.elvizo.CommunityFeedTest.words(view, R.id.like_container));
        assertEquals(slide.getString(R.string.label_comments) + " 2", app.elvizo.CommunityFeedTest.words(view, R.id.comment_container));
        int[] at = new int[2];
        view.findViewById(R.id.comment_container).getLocationInWindow(at);
        // The comment container's bottom edge must lie within the window's decor view.
        assertTrue(at[1] + view.findViewById(R.id.comment_container).getHeight() <= slide.getWindow().getDecorView().getHeight());
    }

    /** The Back button at the top covers no part of the page's "@name" line. */
    @Test
    public void backLeavesTheAuthorsNameInView() throws Exception {
        // A work built locally with only an author set and no server id; no brivovan_id_params is
        // passed.
        BrivovanListsResp.Brivovan work = new BrivovanListsResp.Brivovan();
        work.setAuthor("Mei");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrivovanSlideActivity.class)
                .putExtra("list_params", new ArrayList<>(List.of(work)));
        BrivovanSlideActivity slide = Robolectric.buildActivity(BrivovanSlideActivity.class, intent).setup().get();
        idleUntil(() -> page(slide, 0) != null && page(slide, 0).getViewBinding().author.getHeight() > 0);
        android.widget.TextView author = page(slide, 0).getViewBinding().author;
        assertEquals("@Mei", author.getText().toString());
        // The Back button is taken as the second child of the pager's parent.
        View back = ((android.view.ViewGroup) slide.viewPager.getParent()).getChildAt(1);
        int[] backAt = new int[2], authorAt = new int[2];
        back.getLocationInWindow(backAt);
        author.getLocationInWindow(authorAt);
        // Back's bottom edge must be at or above the name's top edge; on failure the message shows
        // both numbers.
        assertTrue(backAt[1] + back.getHeight() + " > " + authorAt[1], backAt[1] + back.getHeight() <= authorAt[1]);
    }

    /** The comment sheet is idle again after each load, so a pull shows a comment another user added since it opened. */
    @Test
    public void theCommentSheetIdlesAfterEachLoadAndAPullShowsANewComment() throws Exception {
        AnimApi api = UnsafeSslConfig.retrofit.create(AnimApi.class);
        String me = server.login("wechat", "wx-sheet-me"), other = server.login("wechat", "wx-sheet-other");
        AppSettings.getInstance(RuntimeEnvironment.getApplication());
        AppSettings.storeString("token", me);
        // The wait also requires RefreshState.None, so the first load has finished and a later
        // pull can be taken.
        CommentDialogFragment sheet = commentSheetOfANewWork(me);
        BrivovanListsResp.Brivovan work = api.getRenlaVik(1, 20, "new").blockingFirst().result.getLists().get(0);
        SmartRefreshLayout refresh = sheet.getViewBinding().refreshLayout;
        idleUntil(() -> sheet.getAdapter().getCurrentList().size() == 1 && refresh.getState() == RefreshState.None);

        // Another user comments after the sheet loaded, so only a new pull can show it.
        assertTrue(api.addComment(work.getId(), "Gusty", "", "", other).blockingFirst().isSuccess());
        // autoRefresh is asserted true, so the layout must be idle to take the pull.
        assertTrue("a pull is taken", refresh.autoRefresh());
        idleUntil(() -> sheet.getAdapter().getCurrentList().size() == 2 && refresh.getState() == RefreshState.None);
        // A pull up must also be taken after the refresh, and the layout must end idle again.
        assertTrue("a pull up is taken", refresh.autoLoadMore());
        idleUntil(() -> refresh.getState() == RefreshState.None);
    }

    /** A like and an unlike show the server's state on the page; in the comment sheet the avatar opens the commenter's home, and a comment deleted there leaves its list. */
    @Test
    public void likeUnlikeAndACommentDeleteShow() throws Exception {
        AnimApi api = UnsafeSslConfig.retrofit.create(AnimApi.class);
        // loginWechat gives both the token and the openId stored below.
        UserInfoResponse2.UserInfo me = api.loginWechat("wx-slide-me", "wechat").blockingFirst().getResult();
        String url = server.baseUrl() + "files/a.gif";
        assertTrue(api.uploadBrivovan(new UploadBrivovanReq(url, url, null, "Kite", null, me.getToken(), true, null, null))
                .blockingFirst().isSuccess());
        BrivovanListsResp.Brivovan work = api.getRenlaVik(1, 20, "new").blockingFirst().result.getLists().get(0);
        assertTrue(api.addComment(work.getId(), "Windy", "", "", me.getToken()).blockingFirst().isSuccess());
        AppSettings.getInstance(RuntimeEnvironment.getApplication());
        AppSettings.storeString("token", me.getToken());
        AppSettings.storeString("openId", me.getOpenid());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrivovanSlideActivity.class)
                .putExtra("list_params", new ArrayList<>(List.of(work))).putExtra("brivovan_id_params", work.getId());
        BrivovanSlideActivity slide = Robolectric.buildActivity(BrivovanSlideActivity.class, intent).setup().get();
        idleUntil(() -> page(slide, 0) != null);
        WorkDetailFragment page = page(slide, 0);
        Thread.sleep(600); // each tap comes after the like's fast-click window (ZipUtil, static)
        page.getViewBinding().likeButton.performClick();
        // The button turns selected and the count reads "1" after the server answers, and the API
        // confirms the like.
        idleUntil(() -> page.getViewBinding().likeButton.isSelected() && "1".equals(page.getViewBinding().likeCount.getText().toString()));
        assertTrue(api.isLiked(work.getId(), me.getToken()).blockingFirst().result.getLike());
        Thread.sleep(600);
        // A second tap, after another 600 ms, unlikes: the button clears and the count returns to
        // "0".
        page.getViewBinding().likeButton.performClick();
        idleUntil(() -> !page.getViewBinding().likeButton.isSelected() && "0".equals(page.getViewBinding().likeCount.getText().toString()));
        assertFalse(api.isLiked(work.getId(), me.getToken()).blockingFirst().result.getLike());

        page.getViewBinding().commentButton.performClick();
        idleUntil(() -> page.getChildFragmentManager().findFragmentByTag("common_dialog") != null);
        CommentDialogFragment sheet = (CommentDialogFragment) page.getChildFragmentManager().findFragmentByTag("common_dialog");
        idleUntil(() -> sheet.getAdapter().getCurrentList().size() == 1);
        RecyclerView list = sheet.getViewBinding().commentList;
        // Lays the sheet's list out so its row exists for getChildAt(0).
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(slide.getString(R.string.label_more), ((android.widget.TextView) list.getChildAt(0).findViewById(R.id.hi)).getText().toString()); // it opens the comment's menu
        list.getChildAt(0).findViewById(R.id.dm).performClick(); // the avatar opens the commenter's home
        assertEquals("cn.bririlia.animmaker.page.user_home.UserHomeActivity",
                shadowOf(slide).getNextStartedActivity().getComponent().getClassName());
        // The comment's menu is the bottom_comment_dialog, and its delete entry removes the
        // comment.
        list.getChildAt(0).findViewById(R.id.hi).performClick();
        idleUntil(() -> sheet.getChildFragmentManager().findFragmentByTag("bottom_comment_dialog") != null);
        ((CommentMenuDialog) sheet.getChildFragmentManager().findFragmentByTag("bottom_comment_dialog")).getBinding().deleteText.performClick();
        // The row leaves the sheet, and the server's first page of comments is empty too.
        idleUntil(() -> sheet.getAdapter().getCurrentList().isEmpty());
        assertTrue(api.getComments(work.getId(), 1, 20).blockingFirst().result.getLists().isEmpty());
    }

    /** The comment sheet lies opaque over the black slide page, and each word on it stands out from it. */
    @Test
    public void theCommentSheetsWordsStandOutFromIt() throws Exception {
        CommentDialogFragment sheet = commentSheetOfANewWork(server.login("wechat", "wx-slide-reader"));
        // Waits for one laid-out row, so that row's texts are part of the check.
        idleUntil(() -> sheet.getViewBinding().commentList.getChildCount() == 1);
        View root = sheet.getViewBinding().root;
        // calculateContrast needs an opaque background, so the sheet's own colour is checked for a
        // full alpha of 255 first.
        assertTrue("the sheet has a background of its own", root.getBackground() instanceof ColorDrawable);
        int background = ((ColorDrawable) root.getBackground()).getColor();
        assertEquals("opaque", 255, Color.alpha(background));
        List<View> views = new ArrayList<>(List.of(root)); // the sheet's views, its rows' and its refresh header's; 3:1 is the least contrast for legible text
        // Walks the tree breadth first: children are appended to the list while it is being
        // walked, so the loop reaches every descendant.
        for (int i = 0; i < views.size(); i++)
            if (views.get(i) instanceof ViewGroup)
                for (int c = 0; c < ((ViewGroup) views.get(i)).getChildCount(); c++) views.add(((ViewGroup) views.get(i)).getChildAt(c));
        // Only shown, non-empty TextViews count; each one's text colour against the background
        // must reach 3.
        for (View view : views)
            if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0)
                assertTrue(((TextView) view).getText() + " stands out", ColorUtils.calculateContrast(((TextView) view).getCurrentTextColor(), background) >= 3);
    }

    /** A tapped comment opens the reply box, whose send button says Send and sends the reply. */
    @Test
    public void theReplyBoxsSendButtonSaysSendAndSends() throws Exception {
        String me = server.login("wechat", "wx-slide-replier");
        AppSettings.getInstance(RuntimeEnvironment.getApplication());
        AppSettings.storeString("token", me);
        CommentDialogFragment sheet = commentSheetOfANewWork(me);
        // Waits for the one comment row to be laid out before tapping it.
        idleUntil(() -> sheet.getViewBinding().commentList.getChildCount() == 1);
        // Tapping a row opens the reply box as a TextInputDialog.
        sheet.getViewBinding().commentList.getChildAt(0).performClick();
        idleUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof app.dialog4.TextInputDialog);
        app.dialog4.TextInputDialog box = (app.dialog4.TextInputDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        box.inputField.setText("Breezy");
        // The send button is the view with the id dialog_root.
        TextView send = box.findViewById(R.id.dialog_root);
        // Waits until the button has a laid-out size, so its text is the one shown.
        idleUntil(() -> send.getWidth() > 0 && send.getHeight() > 0);
        assertEquals(sheet.getString(R.string.label_send), send.getText().toString());
        send.performClick();
        // The reply appears as a second entry in the sheet's list.
        idleUntil(() -> sheet.getAdapter().getCurrentList().size() == 2);
    }

    /** On the 320x470 screen and on a phone's, Share and Comments open sheets as wide as the screen: each share channel's name shows whole, and the comment sheet's top names it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text widths
    public void theShareAndCommentSheetsAreAsWideAsTheScreen() throws Exception {
        app.api.FileShare.INSTANCE.getFileGroups().clear(); // the apps that take pictures, as found once: WeChat, whose Friends and Moments join the system's Share
        // One app entry gives the grid's three cells checked below: two from it and one for the
        // system's Share.
        app.api.FileShare.INSTANCE.getFileGroups().put("com.tencent.mm", List.of(new app.share.data.ResolveShareInfo("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI", "WeChat")));
        // The finally block clears the shared static map even when an assertion fails.
        try {
            String token = server.login("wechat", "wx-slide-sheets");
            // A small screen and a phone screen. setQualifiers applies to activities built
            // afterwards, so each round opens a new work.
            for (String screen : new String[] {"w320dp-h470dp", "w360dp-h740dp"}) {
                RuntimeEnvironment.setQualifiers(screen);
                WorkDetailFragment page = pageOfANewWork(token);
                // The screen width in pixels, which both sheets' root views must match.
                int width = page.getResources().getDisplayMetrics().widthPixels;
                EditorRulesTest.tapOn(page.getViewBinding().shareButton);
                idleUntil(() -> page.getChildFragmentManager().findFragmentByTag("share") != null);
                ShareDialogFragment share = (ShareDialogFragment) page.getChildFragmentManager().findFragmentByTag("share");
                RecyclerView[] grid = new RecyclerView[1];
                // The share list is a child fragment whose view is the grid; it is polled until
                // the grid holds its three cells.
                idleUntil(() -> {
                    for (Fragment f : share.getChildFragmentManager().getFragments())
                        if (f instanceof share.list.ShareListFragment && f.getView() != null) grid[0] = (RecyclerView) f.getView();
                    return grid[0] != null && grid[0].getChildCount() == 3;
                });
                assertEquals(width, share.requireView().getRootView().getWidth());
                // Each cell's second child is the channel name, which must show whole.
                for (int i = 0; i < 3; i++) EditorRulesTest.wordsWhole((TextView) ((ViewGroup) grid[0].getChildAt(i)).getChildAt(1));
                // Share is dismissed before the comment sheet opens.
                share.dismiss();
                EditorRulesTest.tapOn(page.getViewBinding().commentButton);
                idleUntil(() -> page.getChildFragmentManager().findFragmentByTag("common_dialog") != null);
                CommentDialogFragment comments = (CommentDialogFragment) page.getChildFragmentManager().findFragmentByTag("common_dialog");
                idleUntil(() -> comments.getViewBinding().commentList.getChildCount() == 1);
                assertEquals(width, comments.requireView().getRootView().getWidth());
                // The first child of the sheet's header is its title.
                TextView title = (TextView) ((ViewGroup) comments.getViewBinding().header).getChildAt(0);
                assertEquals(page.getString(R.string.label_comments), title.getText().toString());
                EditorRulesTest.wordsWhole(title);
                // The first comment row must lie within the window.
                EditorRulesTest.inWindow(comments.getViewBinding().commentList.getChildAt(0));
            }
        } finally {
            app.api.FileShare.INSTANCE.getFileGroups().clear(); // later tests look the apps up afresh
        }
    }

    /** Signed out, a tap on the word Like, or a double tap on the work, asks to sign in as Like does; a tap on the word Share or Comments opens its sheet. */
    @Test
    public void theButtonsWordsAndADoubleTapOnTheWorkDoWhatTheButtonsDo() throws Exception {
        AppSettings.getInstance(RuntimeEnvironment.getApplication());
        // Signed out, so Like and the double tap must both ask to sign in.
        AppSettings.storeString("token", "");
        WorkDetailFragment page = pageOfANewWork(server.login("wechat", "wx-slide-words"));
        View view = page.requireView();
        // Resets ZipUtil's last tap time so the fast-click check takes this tap.
        app.api.ZipUtil.lastClickTime = 0;
        // The container's first child is the word Like.
        EditorRulesTest.tapOn(((ViewGroup) view.findViewById(R.id.like_container)).getChildAt(0));
        assertEquals(LoginActivity.class.getName(), shadowOf(page.requireActivity()).getNextStartedActivity().getComponent().getClassName());
        // Reset again before the double tap, for the same reason.
        app.api.ZipUtil.lastClickTime = 0;
        // The centre of the cover's rectangle in the window is the point tapped.
        android.graphics.Rect work = EditorRulesTest.inWindow(page.getViewBinding().cover);
        // Two down and up pairs at event times 0 and 100 ms, each 10 ms long, are dispatched
        // through the root view as a double tap.
        for (int t : new int[] {0, 100}) {
            view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, work.centerX(), work.centerY(), 0));
            view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 10, android.view.MotionEvent.ACTION_UP, work.centerX(), work.centerY(), 0));
        }
        android.content.Intent next = shadowOf(page.requireActivity()).getNextStartedActivity();
        // A missing intent is compared as null, so a missed double tap fails the assert instead of
        // throwing.
        assertEquals(LoginActivity.class.getName(), next == null ? null : next.getComponent().getClassName());
        // The same breadth-first walk as in the contrast test, used to tap every TextView that
        // reads the share label.
        List<View> views = new ArrayList<>(List.of(view));
        for (int i = 0; i < views.size(); i++)
            if (views.get(i) instanceof ViewGroup)
                for (int c = 0; c < ((ViewGroup) views.get(i)).getChildCount(); c++) views.add(((ViewGroup) views.get(i)).getChildAt(c));
        for (View word : views)
            if (word instanceof TextView && ((TextView) word).getText().toString().equals(page.getString(R.string.share))) EditorRulesTest.tapOn(word);
        assertTrue(page.getChildFragmentManager().findFragmentByTag("share") instanceof ShareDialogFragment);
        ((ShareDialogFragment) page.getChildFragmentManager().findFragmentByTag("share")).dismiss();
        // Idles so the dismissal completes before the comment word is tapped.
        ShadowLooper.idleMainLooper();
        // The first child of comment_container is the word Comments.
        EditorRulesTest.tapOn(((ViewGroup) view.findViewById(R.id.comment_container)).getChildAt(0));
        assertTrue(page.getChildFragmentManager().findFragmentByTag("common_dialog") instanceof CommentDialogFragment);
    }
}
