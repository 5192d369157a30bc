/*
 * Robolectric tests for BrivovanDetailActivity against a local StubServer. setUp starts a fresh
 * server, points UnsafeSslConfig's Retrofit client at it, signs in an author who uploads one
 * "Sunset" work, then signs in a viewer and stores that token and openId in AppSettings for the
 * screen to use. openDetail fetches the first work of the server's "new" list and opens the detail
 * with it. It keeps the controller in opened, so @After destroys the screen before it stops the
 * server. Replies come from network threads, so idleUntil steps the main looper until a condition
 * holds or 30 seconds pass.
 */
package cn.bririlia.animmaker.page.brivovan_detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.api.AnimApi;
import app.api.UnsafeSslConfig;
import app.api.response.BrivovanListsResp;
import app.api.response.CommentResponse;
import app.api.response.UploadBrivovanReq;
import app.api.response.UserInfoResponse2;
import app.share.ShareDialogFragment;
import app.brush10.AppSettings;
import androidx.recyclerview.widget.RecyclerView;
import cn.bririlia.animmaker.R;
import cn.bririlia.animmaker.bean.net.SearchInfoResp;
import cn.bririlia.animmaker.collection.CollectionListsActivity;
import cn.bririlia.animmaker.page.activity_detail.ActivityDetailActivity;
import cn.bririlia.animmaker.page.edit.EditorRulesTest;
import cn.bririlia.animmaker.page.photopreview.PhotoPreviewActivity;
import cn.bririlia.animmaker.page.user_home.UserHomeActivity;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubserver.StubServer;
import ui.binding.ActivityUploadAvatarFrameBinding;

/** A signed-in viewer likes and comments on a work in its detail screen. */
@RunWith(RobolectricTestRunner.class)
public class WorkDetailTest {

    /**
     * A new server is started for each test, so each test begins with only the upload made in
     * setUp.
     */
    private StubServer server;
    private AnimApi api;
    /**
     * The viewer's token, used to ask the server whether the viewer likes the work.
     */
    private String token;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; the base URL is set before the Retrofit service
        // is created from UnsafeSslConfig.retrofit.
        server = new StubServer(0).start();
        UnsafeSslConfig.setBaseUrl(server.baseUrl());
        api = UnsafeSslConfig.retrofit.create(AnimApi.class);
        String author = api.loginWechat("wx-author", "wechat").blockingFirst().getResult().getToken();
        String url = server.baseUrl() + "files/sunset.gif";
        // The author uploads "Sunset", so the public list holds this one work when a test starts.
        assertTrue(api.uploadBrivovan(new UploadBrivovanReq(url, url, null, "Sunset", null, author, true, null, null))
                .blockingFirst().isSuccess());
        UserInfoResponse2.UserInfo viewer = api.loginWechat("wx-viewer", "wechat").blockingFirst().getResult();
        token = viewer.getToken();
        // AppSettings is given the application before its static storeString calls, which hold the
        // sign-in the screen uses.
        AppSettings.getInstance(RuntimeEnvironment.getApplication());
        AppSettings.storeString("token", token);
        AppSettings.storeString("openId", viewer.getOpenid());
    }

    /** The detail this test opened: it goes at the test's end, so no late reply lays it out in the next test's start. */
    private org.robolectric.android.controller.ActivityController<BrivovanDetailActivity> opened;

    @After
    public void stopServer() {
        // The screen is destroyed before the server stops, so no reply still in flight reaches it
        // after this test ends.
        if (opened != null) opened.pause().stop().destroy();
        server.stop();
    }

    /**
     * Each round advances the main looper by 50 ms and sleeps 10 ms of real time so network
     * threads can answer; after at most 30 seconds the condition is checked one last time and the
     * test fails with "timed out".
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private BrivovanDetailActivity openDetail() {
        // Takes the first work of page 1 in the "new" list and passes it to the detail screen as
        // its data extra.
        BrivovanListsResp.Brivovan work = api.getRenlaVik(1, 20, "new").blockingFirst().result.getLists().get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrivovanDetailActivity.class).putExtra("data", work);
        opened = Robolectric.buildActivity(BrivovanDetailActivity.class, intent).setup();
        return opened.get();
    }

    /** The work's author signed in, its detail open, and its More tapped. */
    private BrivovanDetailActivity authorsMore() throws InterruptedException {
        UserInfoResponse2.UserInfo author = api.loginWechat("wx-author", "wechat").blockingFirst().getResult();
        AppSettings.storeString("token", author.getToken());
        AppSettings.storeString("openId", author.getOpenid());
        BrivovanDetailActivity detail = openDetail();
        Thread.sleep(600); // after the buttons' fast-click window (ZipUtil, static)
        detail.viewBinding.ivMore.performClick();
        return detail;
    }

    private List<CommentResponse.Comment> serverComments(BrivovanDetailActivity detail) {
        // The first 20 comments of the work as the server returns them, not as the screen lists
        // them.
        return api.getComments(detail.data.getId(), 1, 20).blockingFirst().result.getLists();
    }

    @Test
    public void likeAndCommentReachTheServerAndShow() throws Exception {
        BrivovanDetailActivity detail = openDetail();
        assertEquals("Sunset", detail.viewBinding.tvTitle.getText().toString());

        detail.viewBinding.llLike.performClick();
        // After the like, the test waits for the tag adapter to list one item, then asks the
        // server whether the viewer likes the work.
        idleUntil(() -> detail.tagAdapter.getCurrentList().size() == 1);
        assertTrue(api.isLiked(detail.data.getId(), token).blockingFirst().result.getLike());

        detail.viewBinding.etComment.setText("Lovely colours");
        detail.viewBinding.tvSend.performClick();
        idleUntil(() -> detail.commentAdapter.getCurrentList().size() == 1);
        assertEquals("Lovely colours", serverComments(detail).get(0).getComment());
        // A sent comment clears the input field.
        assertEquals("", detail.viewBinding.etComment.getText().toString());
        assertEquals("the no-comments text hides once a comment is listed", View.GONE, detail.viewBinding.commentLayout.emptyView.getVisibility());
    }

    /** More -> Delete asks first; its "Cancel" keeps the work, its "Confirm" deletes it. */
    @Test
    public void deleteAsksFirstAndOnlyConfirmDeletes() throws Exception {
        BrivovanDetailActivity detail = authorsMore();

        // Cancel is followed by a second of idling; the screen must still be open, and the server
        // still lists the one work.
        deleteDialogButton(detail, "Cancel").performClick();
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(1));
        assertFalse(detail.isFinishing());
        assertEquals(1, api.getRenlaVik(1, 20, "new").blockingFirst().result.getLists().size());

        deleteDialogButton(detail, "Confirm").performClick();
        idleUntil(() -> api.getRenlaVik(1, 20, "new").blockingFirst().result.getLists().isEmpty());
        // The work leaves the server first, and the screen finishes only when the reply arrives,
        // hence two waits.
        idleUntil(detail::isFinishing); // the server's answer reaches the screen after the work is gone from the server
        assertNull(detail.getSupportFragmentManager().findFragmentByTag("confirm"));
        assertTrue(detail.isFinishing());
    }

    /** A delete that cannot reach the server keeps the work's page open and says so. */
    @Test
    public void aDeleteThatFailsKeepsThePageOpen() throws Exception {
        BrivovanDetailActivity detail = authorsMore();
        // With the server stopped, the delete request fails and the error_request toast is
        // expected.
        server.stop();
        deleteDialogButton(detail, "Confirm").performClick();
        idleUntil(() -> detail.getString(R.string.error_request).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertFalse(detail.isFinishing());
    }

    /** Picks More -> Delete and returns the button of the dialog that shows the word. */
    private static View deleteDialogButton(BrivovanDetailActivity detail, String word) {
        // Runs the toolbar's delete action and idles so the "confirm" dialog fragment is added,
        // then returns whichever of its confirm and cancel views shows the word; an AssertionError
        // is thrown if neither does.
        detail.toolbar.getMenu().performIdentifierAction(R.id.toolbar_delete_button, 0);
        ShadowLooper.shadowMainLooper().idle();
        View dialog = detail.getSupportFragmentManager().findFragmentByTag("confirm").requireView();
        for (int id : new int[]{R.id.tvConfirm, R.id.tvCancel})
            if (word.equals(((TextView) dialog.findViewById(id)).getText().toString())) return dialog.findViewById(id);
        throw new AssertionError("no " + word + " button");
    }

    /** The work's time shows the day it was posted, not 1970. */
    @Test
    public void timeShowsThePostingDay() {
        BrivovanDetailActivity detail = openDetail();
        // Today's date in the default time zone; the work was uploaded in setUp, so its time text
        // must begin with it.
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        assertTrue(detail.viewBinding.tvTime.getText().toString(), detail.viewBinding.tvTime.getText().toString().startsWith(today));
    }

    @Test
    public void emptyCommentIsRefused() throws Exception {
        BrivovanDetailActivity detail = openDetail();
        // Only spaces are typed, and the test waits for the view model's follow state to reach 3
        // before checking that neither the server nor the list holds a comment.
        detail.viewBinding.etComment.setText("   ");
        detail.viewBinding.tvSend.performClick();
        idleUntil(() -> detail.getViewModel().followStateLiveData.getValue().state == 3);
        assertTrue(serverComments(detail).isEmpty());
        assertTrue(detail.commentAdapter.getCurrentList().isEmpty());
    }

    @Test
    public void secondLikeTapUnlikesAndTheMenuOpensTheCollectionPicker() throws Exception {
        BrivovanDetailActivity detail = openDetail();
        Thread.sleep(600); // each tap comes after the buttons' fast-click window (ZipUtil, static)
        detail.viewBinding.llLike.performClick();
        // The like icon's selected state follows the like: set after the first tap and cleared
        // after the second, with the server agreeing.
        idleUntil(() -> detail.viewBinding.iconCenter.isSelected());
        Thread.sleep(600);
        detail.viewBinding.llLike.performClick();
        idleUntil(() -> !detail.viewBinding.iconCenter.isSelected());
        assertFalse(api.isLiked(detail.data.getId(), token).blockingFirst().result.getLike());

        Thread.sleep(600);
        detail.viewBinding.ivMore.performClick();
        assertEquals("Report", detail.toolbar.getMenu().findItem(R.id.menu_report).getTitle().toString());
        detail.toolbar.getMenu().performIdentifierAction(R.id.menu_manage_collection, 0);
        Intent picker = shadowOf(detail).getNextStartedActivity();
        assertEquals(CollectionListsActivity.class.getName(), picker.getComponent().getClassName());
        // The collection picker is opened in MANAGE mode.
        assertEquals(CollectionListsActivity.CollectionType.MANAGE, picker.getSerializableExtra("type_params"));
    }

    @Test
    public void authorTapOpensTheirHomeAndAReplyAnswersTheComment() throws Exception {
        // Another user comments before the detail opens, so the screen lists one comment that is
        // not the viewer's.
        String mira = server.login("wechat", "wx-mira");
        long work = api.getRenlaVik(1, 20, "new").blockingFirst().result.getLists().get(0).getId();
        assertTrue(api.addComment(work, "Nice sky", "", "", mira).blockingFirst().isSuccess());
        BrivovanDetailActivity detail = openDetail();

        detail.viewBinding.ivAvatar.performClick();
        Intent home = shadowOf(detail).getNextStartedActivity();
        assertEquals(UserHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(detail.data.getUserid(), ((SearchInfoResp.User) home.getParcelableExtra("data")).getOpenid());

        idleUntil(() -> detail.commentAdapter.getCurrentList().size() == 1);
        RecyclerView list = detail.viewBinding.commentLayout.rvComment;
        list.measure(0, 0);
        // The comment list gets a size so its first row is bound before it is clicked.
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();
        idleUntil(() -> detail.getSupportFragmentManager().findFragmentByTag("bottom_comment_dialog") != null);
        // The row's reply view is tapped, so the next comment sent answers that row.
        assertEquals(detail.getString(R.string.label_reply), ((TextView) list.getChildAt(0).findViewById(R.id.hi)).getText().toString());
        list.getChildAt(0).findViewById(R.id.hi).performClick();
        detail.viewBinding.etComment.setText("agreed");
        detail.viewBinding.tvSend.performClick();
        idleUntil(() -> serverComments(detail).size() == 2);
        String name = serverComments(detail).get(1).getAuthor();
        // The reply's target name is read from the raw JSON of the same comments endpoint, which
        // must name the author of the second comment.
        String json = new OkHttpClient().newCall(new Request.Builder()
                .url(server.baseUrl() + "brivovan/comments?brivovan_id=" + work + "&page_index=1&page_size=20").build())
                .execute().body().string();
        assertTrue(json, json.contains("\"replyName\":\"" + name + "\""));
    }

    /** The author's visibility row opens the visibility sheet, whose "only me" reaches the server; Extract, handled nowhere, is not offered. */
    @Test
    public void visibilityRowMakesTheWorkPrivate() throws Exception {
        BrivovanDetailActivity detail = authorsMore();
        // The extract option stays hidden, and the edit option opens the "action_menu" sheet whose
        // fourth text is the private choice.
        assertFalse(detail.toolbar.getMenu().findItem(R.id.toolbar_extract_button).isVisible());
        detail.toolbar.getMenu().performIdentifierAction(R.id.toolbar_edit_button, 0);
        ShadowLooper.shadowMainLooper().idle();
        TextView onlyMe = detail.getSupportFragmentManager().findFragmentByTag("action_menu").requireView().findViewById(R.id.text_4);
        assertEquals(detail.getString(R.string.visibility_private), onlyMe.getText().toString());
        onlyMe.performClick();
        // A private work drops out of the public "new" list, and that is taken as the change
        // reaching the server.
        idleUntil(() -> api.getRenlaVik(1, 20, "new").blockingFirst().result.getLists().isEmpty());
    }

    /** The tag of the activity a work was published in opens that activity's page. */
    @Test
    public void activityTagOpensTheActivity() throws Exception {
        UserInfoResponse2.UserInfo host = api.loginWechat("wx-host", "wechat").blockingFirst().getResult();
        // The host is granted hold_activity before creating the activity, and the new work is
        // tagged with that activity's id.
        server.grant(host.getOpenid(), "hold_activity");
        assertTrue(api.createActivity("Kite week", "Draw kites", null, 0, -1, host.getToken()).blockingFirst().isSuccess());
        long activityId = api.getActivityList(1, 20).blockingFirst().result.getLists().get(0).getId();
        String url = server.baseUrl() + "files/kite.gif";
        assertTrue(api.uploadBrivovan(new UploadBrivovanReq(url, url, null, "Kite", List.of(activityId), host.getToken(), true, null, null))
                .blockingFirst().isSuccess());
        BrivovanDetailActivity detail = openDetail();
        co.lujun.androidtagview.TagContainerLayout tags = detail.viewBinding.tagContainer;
        // The test passes only if openDetail opens the Kite work and its tags list "Kite week";
        // tapping that tag must open the activity page with the same id.
        idleUntil(() -> tags.getTags().contains("Kite week"));
        tags.getTagView(tags.getTags().indexOf("Kite week")).performClick();
        Intent page = shadowOf(detail).getNextStartedActivity();
        assertEquals(ActivityDetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(activityId, page.getLongExtra("activity_id", -1));
    }

    /** Share's sheet shows the whole card, its words too, and a channel shares that whole card as the image. */
    @Test
    public void shareCardShowsWholeAndIsTheSharedImage() throws Exception {
        history.HistoryFragmentTest.projectsInThisApp();
        BrivovanDetailActivity detail = openDetail();
        // Storage write permission is granted so the share sheet can save the card image.
        shadowOf(detail.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Thread.sleep(600); // after the buttons' fast-click window (ZipUtil, static)
        detail.viewBinding.llShare.performClick();
        ShadowLooper.idleMainLooper();
        ShareDialogFragment sheet = (ShareDialogFragment) detail.getSupportFragmentManager().findFragmentByTag("share_dialog");
        // The wait ends once the share fragment has a view and its container has been laid out
        // with a height.
        idleUntil(() -> sheet.getShareFragment().getView() != null && sheet.getShareFragment().viewBinding.container.getHeight() > 0);
        ShadowLooper.idleMainLooper();
        ActivityUploadAvatarFrameBinding card = sheet.getShareFragment().viewBinding;
        // The card ends at the date's bottom plus its bottom padding, so the date text is laid out
        // fully on the card.
        assertEquals("the words are laid out on the card", card.card.getHeight(), card.date.getBottom() + card.card.getPaddingBottom());
        float[] cardEdges = {0, card.card.getTop(), 0, card.card.getBottom()};
        // The card's top and bottom are mapped through the content view's matrix, then offset by
        // the content's top, to get where they show in the container; they must lie between 0 and
        // the container's height.
        card.content.getMatrix().mapPoints(cardEdges);
        assertTrue("the card shows whole in its page", cardEdges[1] + card.content.getTop() >= 0 && cardEdges[3] + card.content.getTop() <= card.container.getHeight());

        RecyclerView grid = null;
        // The channel grid is the view of the ShareListFragment child; it is laid out so its first
        // channel row exists to be clicked.
        for (androidx.fragment.app.Fragment f : sheet.getChildFragmentManager().getFragments())
            if (f instanceof share.list.ShareListFragment) grid = (RecyclerView) f.requireView();
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        grid.getChildAt(0).performClick();
        idleUntil(() -> sheet.getViewModel().getImageSaved().getValue() != null);
        android.graphics.BitmapFactory.Options image = new android.graphics.BitmapFactory.Options();
        // Only the bounds are decoded, which gives the saved image's height without loading its
        // pixels; it must equal the card's height.
        image.inJustDecodeBounds = true;
        android.graphics.BitmapFactory.decodeFile(sheet.getViewModel().getImageSaved().getValue().getSecond(), image);
        assertEquals("the shared image is the whole card", card.card.getHeight(), image.outHeight);
    }

    @Test
    public void longPressOnThePictureOpensThePreview() throws Exception {
        BrivovanDetailActivity detail = openDetail();
        detail.viewBinding.ivWorks.performLongClick();
        Intent preview = shadowOf(detail).getNextStartedActivity();
        assertEquals(PhotoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview gets the work's own URL.
        assertEquals(detail.data.getUrl(), preview.getStringExtra(PhotoPreviewActivity.PARAMS_PREVIEW_URL));
    }

    /**
     * On the 320x470 dp screen the author's own work shows under its title bar, with the
     * author's name, Like, Share and More inside the window; a tap where More shows opens its menu, one where the
     * name shows opens the author's home, and a long press where the picture shows opens its preview.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void itsControlsLieInTheWindowAndRunWhereTheyShow() throws Exception {
        UserInfoResponse2.UserInfo author = api.loginWechat("wx-author", "wechat").blockingFirst().getResult();
        AppSettings.storeString("token", author.getToken());
        AppSettings.storeString("openId", author.getOpenid());
        // Signed in as the author, the detail opens on the author's own work.
        BrivovanDetailActivity detail = openDetail();
        ui.binding.PlayerViewBinding b = detail.viewBinding;
        android.graphics.Rect picture = EditorRulesTest.inWindow(b.ivWorks);
        // The back arrow's bottom must not pass the picture's top.
        assertTrue("the title bar comes first", EditorRulesTest.inWindow(b.ivBack).bottom <= picture.top);
        for (View v : new View[] {b.tvAuthor, b.llLike, b.llShare, b.ivMore, b.ivDownload}) EditorRulesTest.inWindow(v);

        // Clearing the last click time lets the first tap pass the fast-click guard without
        // sleeping.
        app.api.ZipUtil.lastClickTime = 0;
        EditorRulesTest.tapOn(b.ivMore);
        assertEquals("Report", detail.toolbar.getMenu().findItem(R.id.menu_report).getTitle().toString());
        EditorRulesTest.tapOn(b.tvAuthor);
        assertEquals(UserHomeActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        View window = b.ivWorks.getRootView();
        // A long press is made by hand: DOWN at the picture's centre, the looper advanced past the
        // long-press timeout plus 200 ms, then UP.
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, picture.centerX(), picture.centerY(), 0));
        ShadowLooper.idleMainLooper(android.view.ViewConfiguration.getLongPressTimeout() + 200, java.util.concurrent.TimeUnit.MILLISECONDS);
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 1000, android.view.MotionEvent.ACTION_UP, picture.centerX(), picture.centerY(), 0));
        assertEquals(PhotoPreviewActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    /** After the server's reply Follow shows on another user's work and stays hidden on one's own. */
    @Test
    public void followShowsOnlyOnAnotherUsersWork() throws Exception {
        for (String viewer : new String[] {"wx-viewer", "wx-author"}) {
            UserInfoResponse2.UserInfo me = api.loginWechat(viewer, "wechat").blockingFirst().getResult();
            AppSettings.storeString("token", me.getToken());
            AppSettings.storeString("openId", me.getOpenid());
            // The previous pass's detail is closed before the next viewer opens one.
            if (opened != null) opened.pause().stop().destroy();
            BrivovanDetailActivity detail = openDetail();
            // Follow's visibility is read only after the server's reply sets the share state; it
            // is gone for the author and visible for the viewer.
            idleUntil(() -> detail.getViewModel().shareStateLiveData.getValue().value != null);
            assertEquals(viewer, viewer.equals("wx-author") ? View.GONE : View.VISIBLE, detail.viewBinding.tvFollow.getVisibility());
        }
    }
}
