/*
 * Tests the upload screen end to end against a StubServer on a free local port. Before each test
 * the API base URL is pointed at the server, and the cached topics and upload record are cleared.
 * The server is stopped after each test. The open helper writes a tiny GIF, calls
 * UploadActivity.start from a blank activity and builds the screen from the recorded intent, the
 * same way an export reaches it. publish fills in the title and taps publish, and feed reads the
 * server's works back through BrivovanViewModel. Tests cover a full publish with an activity, the
 * title bar's position, single topic choice, a refused token, the activity search, and the arrow
 * and compress icons at two screen sizes.
 */
package cn.bririlia.animmaker.page.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.api.AnimApi;
import app.api.UnsafeSslConfig;
import app.api.response.BrivovanListsResp;
import app.basevm.UiState;
import app.brush10.AppSettings;
import app.telrino.BrivovanViewModel;
import cn.bririlia.animmaker.MainActivity;
import cn.bririlia.animmaker.R;
import cn.bririlia.animmaker.page.edit.EditorRulesTest;
import cn.bririlia.animmaker.page.upload.search_activity.SearchActivityActivity;
import stubserver.StubServer;

/** The upload screen sends the exported animation through the uploader, publishes it, and the feed lists it. */
@RunWith(RobolectricTestRunner.class)
public class UploadActivityTest {

    /**
     * Bytes written as the exported file; publishedWorkIsInTheFeed compares the server's stored
     * copy with them byte for byte.
     */
    private static final byte[] GIF = {'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, 0, 0, 0, ';'};

    private StubServer server;
    private Application app;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; baseUrl then reports the address actually
        // bound.
        server = new StubServer(0).start();
        UnsafeSslConfig.setBaseUrl(server.baseUrl());
        app = RuntimeEnvironment.getApplication();
        // AppSettings is initialised with the application before the static put calls below use
        // it.
        AppSettings.getInstance(app);
        // Cleared topics mean the tag row starts empty unless a test writes its own, as
        // tappedTopicShowsAsPicked does.
        AppSettings.putString("CREATE_TOPICS", "");
        AppSettings.putString("today_upload", "");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Polls for up to 30 s. Each pass runs the main looper's pending tasks and sleeps 10 ms so
     * network threads can progress. If the condition still fails at the deadline, the test fails
     * with "timed out".
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.shadowMainLooper().idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private UploadActivity open() throws Exception {
        File gif = new File(app.getCacheDir(), "export.gif");
        Files.write(gif.toPath(), GIF);
        // start needs a context to launch from; Robolectric records the started intent on this
        // activity instead of showing a new screen.
        Activity exporter = Robolectric.buildActivity(Activity.class).setup().get();
        UploadActivity.start(exporter, "", 3, false, gif.getPath(), 1, false, null);
        // The intent is built by start itself, so the screen gets exactly the extras an export
        // would pass.
        Intent intent = shadowOf(exporter).getNextStartedActivity();
        return Robolectric.buildActivity(UploadActivity.class, intent).setup().get();
    }

    /** Opened as the export does (UploadActivity.start): types the title and taps publish. */
    private UploadActivity publish(UploadActivity screen, String title) {
        screen.viewBinding.etTitle.setText(title);
        // The rebuilt binding names the view that carries the publish listener "activityLayout".
        screen.viewBinding.activityLayout.performClick();
        return screen;
    }

    private List<BrivovanListsResp.Brivovan> feed() throws Exception {
        BrivovanViewModel viewModel = new BrivovanViewModel();
        // The earlier value is kept so the wait below can end on any newly posted UiState,
        // compared by reference.
        UiState<List<BrivovanListsResp.Brivovan>> before = viewModel.getResults().getValue();
        viewModel.requestData(true);
        idleUntil(() -> viewModel.getResults().getValue() != before);
        UiState<List<BrivovanListsResp.Brivovan>> s = viewModel.getResults().getValue();
        assertNotNull(s.value);
        return s.value;
    }

    /** The publish screen of a user signed in with WeChat as wechatId, who holds one activity, Summer jam. */
    private UploadActivity signedInWithAnActivity(String wechatId) throws Exception {
        // Signs in a WeChat user on the stub server and gets its token.
        String token = server.login("wechat", wechatId);
        // Grants hold_activity before createActivity is called; the call is expected to succeed
        // only with that grant in place.
        server.grant(server.openidOf(token), "hold_activity");
        assertTrue(UnsafeSslConfig.retrofit.create(AnimApi.class).createActivity("Summer jam", "", "", 0, -1, token).blockingFirst().isSuccess());
        // Storing the token makes the screen built next act as this user.
        AppSettings.putString("token", token);
        return open();
    }

    @Test
    public void publishedWorkIsInTheFeed() throws Exception {
        UploadActivity screen = signedInWithAnActivity("wx-uploader");

        // The activity row (the binding's "publishText") opens the activity search; picking one shows it.
        screen.viewBinding.publishText.performClick();
        // The search screen is started for a result, so the test builds it from the recorded
        // request. After the pick, receiveResult delivers its result code and intent back to the
        // upload screen.
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        SearchActivityActivity search = Robolectric.buildActivity(SearchActivityActivity.class, request).setup().get();
        assertEquals(app.getString(R.string.search_activities_hint), search.viewBinding.keywordInput.getHint().toString());
        // The list fills from the server asynchronously; the first row is tapped only once it
        // exists.
        idleUntil(() -> search.viewBinding.recyclerView.getChildCount() > 0);
        search.viewBinding.recyclerView.getChildAt(0).performClick();
        shadowOf(screen).receiveResult(request, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertEquals("Summer jam", screen.viewBinding.activityNameText.getText().toString());

        publish(screen, "Bouncing ball #ball#");
        // The screen finishes only after a successful publish, so waiting for that bounds the
        // whole upload.
        idleUntil(screen::isFinishing);

        assertEquals(app.getString(R.string.upload_success), ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // One publish in the test should leave the daily upload counter at 1.
        assertEquals(1, AppSettings.getInt("today_upload_count", 0));
        List<BrivovanListsResp.Brivovan> works = feed();
        assertEquals(1, works.size());
        assertEquals("Bouncing ball #ball#", works.get(0).getTitle());
        assertEquals("Summer jam", works.get(0).getActivities().get(0).getName());
        String url = works.get(0).getUrl();
        // The work's URL contains "/files/" followed by the stored name. Adding 7, the length of
        // "/files/", to its index skips past it before the stored file is fetched.
        assertArrayEquals(GIF, server.fileBytes(url.substring(url.indexOf("/files/") + 7)));
    }

    /** Publish's title bar (Back and the title) comes first, in the window above the form. */
    @Test
    public void publishsTitleBarComesFirst() throws Exception {
        UploadActivity screen = open();
        // Window coordinates: index 1 holds the top edge. The bar's top must be at or below 0 and
        // its bottom at or above the arrow icon's top.
        int[] bar = new int[2], form = new int[2];
        screen.viewBinding.titleBar.root.getLocationInWindow(bar);
        screen.viewBinding.activityArrowIcon.getLocationInWindow(form);
        assertTrue(bar[1] >= 0 && bar[1] + screen.viewBinding.titleBar.root.getHeight() <= form[1]);
    }

    @Test
    public void tappedTopicShowsAsPicked() throws Exception {
        // Two topics in the JSON form the screen reads, so index 0 is Cats and index 1 is Dogs.
        AppSettings.putString("CREATE_TOPICS", "[{\"id\":1,\"name\":\"Cats\"},{\"id\":2,\"name\":\"Dogs\"}]");
        UploadActivity screen = open();
        screen.viewBinding.tagContainer.getTagView(1).performClick();
        assertTrue(screen.viewBinding.tagContainer.getTagView(1).getIsViewSelected());
        // Picking the other topic moves the selection: afterwards only index 0 is selected.
        screen.viewBinding.tagContainer.getTagView(0).performClick();
        assertTrue(screen.viewBinding.tagContainer.getTagView(0).getIsViewSelected());
        assertFalse(screen.viewBinding.tagContainer.getTagView(1).getIsViewSelected());
    }

    @Test
    public void publishWithAnExpiredSignInIsRefused() throws Exception {
        // A token the stub server never issued stands for an expired sign-in.
        AppSettings.putString("token", "tk-signed-out-long-ago");
        UploadActivity screen = publish(open(), "Lost work");
        // The refusal shows as a fragment tagged "forbidden_dialog"; the screen stays open and
        // nothing reaches the feed.
        idleUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("forbidden_dialog") != null);

        assertFalse(screen.isFinishing());
        assertTrue(feed().isEmpty());
    }

    /** The activity search's Back and Search say so and take a tap on their words; a search that finds nothing says so. */
    @Test
    public void activitySearchsBackAndSearchAreWordsAndAnEmptySearchSaysNothingFound() throws Exception {
        UploadActivity screen = signedInWithAnActivity("wx-joiner");
        screen.viewBinding.publishText.performClick();
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        SearchActivityActivity search = Robolectric.buildActivity(SearchActivityActivity.class, request).setup().get();
        idleUntil(() -> search.viewBinding.recyclerView.getChildCount() > 0);
        assertFalse(search.viewBinding.emptyView.isShown());
        // EditorRulesTest.wordOver returns the text view drawn over the search button, which the
        // test both reads and taps.
        android.widget.TextView searchWord = EditorRulesTest.wordOver(search.viewBinding.searchButton);
        assertEquals(app.getString(R.string.label_search), searchWord.getText().toString());
        // No activity has this name, so the search that follows must show the empty view.
        search.viewBinding.keywordInput.setText("Winter gala");
        EditorRulesTest.tapOn(searchWord);
        idleUntil(() -> search.viewBinding.emptyView.isShown());
        // The empty view's first child is the text that says nothing was found; its width must be
        // above zero so it is actually laid out.
        android.widget.TextView nothing = (android.widget.TextView) search.viewBinding.emptyView.getChildAt(0);
        assertEquals(app.getString(R.string.search_no_result), nothing.getText().toString());
        assertTrue(nothing.isShown() && nothing.getWidth() > 0);

        android.widget.TextView backWord = EditorRulesTest.wordOver(search.viewBinding.backButton);
        assertEquals(app.getString(R.string.label_back), backWord.getText().toString());
        EditorRulesTest.tapOn(backWord);
        assertTrue(search.isFinishing());
    }

    /** On the 320x470 screen and on a phone's, Join an activity shows its arrow, a tap on which picks an activity, and Compress's icon shows its state, which a tap on it turns. */
    @Test
    public void theActivityArrowAndTheCompressIconShowAndTakeTaps() throws Exception {
        // Runs the same checks at a small 320x470 dp size and at a phone size; setQualifiers
        // applies to activities built after it.
        for (String screen : new String[] {"w320dp-h470dp", "w360dp-h740dp"}) {
            RuntimeEnvironment.setQualifiers(screen);
            UploadActivity screenShown = open();
            android.widget.ImageView arrow = screenShown.viewBinding.activityArrowIcon, compress = screenShown.viewBinding.optionIcon;
            assertNotNull(arrow.getDrawable());
            boolean was = screenShown.getViewModel().compress;
            // The compress state is read as the color of the icon's current GradientDrawable. This
            // cast holds only while the drawable's current state is a GradientDrawable.
            int shown = ((android.graphics.drawable.GradientDrawable) compress.getDrawable().getCurrent()).getColor().getDefaultColor();
            scrolledTo(compress);
            // Resets ClickChecker's last click time before each tap, so the earlier tap's time
            // does not count against this one.
            common.ClickChecker.lastClickTime = 0;
            EditorRulesTest.tapOn(compress);
            assertEquals(!was, screenShown.getViewModel().compress);
            assertTrue(shown != ((android.graphics.drawable.GradientDrawable) compress.getDrawable().getCurrent()).getColor().getDefaultColor());
            scrolledTo(arrow);
            common.ClickChecker.lastClickTime = 0;
            EditorRulesTest.tapOn(arrow);
            // The arrow opens the same SearchActivityActivity that the activity row opens.
            assertEquals(SearchActivityActivity.class.getName(), shadowOf(screenShown).getNextStartedActivityForResult().intent.getComponent().getClassName());
        }
    }

    /** The form scrolled, as a user does, until the view shows; it lies inside the window. */
    private static void scrolledTo(android.view.View view) {
        // Asks the scrolling parents to bring the view's whole rectangle into view at once; idling
        // then applies the scroll before inWindow checks the bounds.
        view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
        ShadowLooper.idleMainLooper();
        EditorRulesTest.inWindow(view);
    }
}
