/*
 * Robolectric tests that run the avatar-frame and comment-frame sale screens against a StubServer,
 * then check through AnimApi what the store lists, which bytes it holds and how points move.
 * signIn starts the server, points the Retrofit client at it, logs in an author whose token goes
 * into AppSettings, and creates a one-frame project dir; stopServer stops the server after each
 * test. offer opens the avatar-frame screen on that project, fills in name and price and taps
 * upload; idleUntil pumps the main looper until a condition holds or 30 s pass. Tests read the
 * admin tab for frames awaiting review, then log in further users to pass review and to buy.
 */
package cn.bririlia.animmaker.page.edit.upload_avatar_frame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.google.gson.Gson;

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
import app.brush10.AppSettings;
import cn.bririlia.animmaker.R;
import cn.bririlia.animmaker.bean.HeadFrame;
import cn.bririlia.animmaker.page.edit.EditActivity;
import cn.bririlia.animmaker.page.edit.upload_comment_frame.UploadCommentFrameActivity;
import cn.bririlia.animmaker.page.edit.project.ProjectBean;
import history.HistoryFragmentTest;
import stubserver.StubServer;

/** A one-frame avatar-frame project is uploaded to the store, passes review, and another user buys it. */
@RunWith(RobolectricTestRunner.class)
public class UploadAvatarFrameTest {

    private StubServer server;
    /**
     * This is the token from the author's login; it is also stored as the app's token.
     */
    private String author;
    private AnimApi api;
    /**
     * The project directory holds configv3_.json and the frame's f0/merge.png, which the tests
     * read.
     */
    private File dir;

    @Before
    public void signIn() throws Exception {
        server = new StubServer(0).start();
        UnsafeSslConfig.setBaseUrl(server.baseUrl());
        api = UnsafeSslConfig.retrofit.create(AnimApi.class);
        author = server.login("wechat", "wx-frame-author");
        AppSettings.getInstance(RuntimeEnvironment.getApplication());
        AppSettings.putString("token", author);
        dir = HistoryFragmentTest.project("halo-project", "Halo", 1);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // The deadline is wall-clock time because uploads and server calls run off the main
        // looper.
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Each round idles the main looper so posted results are handled, then sleeps 10 ms so
            // background work can post. The final assert fails with "timed out" if the condition
            // never held.
            ShadowLooper.shadowMainLooper().idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Opens the screen on the project, waits for its frame, fills in name and price and taps upload. */
    private UploadAvatarFrameActivity offer(String name, String price) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The project bean is read back from configv3_.json and passed as the params_project
        // extra.
        ProjectBean project = new Gson().fromJson(new String(Files.readAllBytes(new File(dir, "configv3_.json").toPath())), ProjectBean.class);
        Intent intent = new Intent(app, UploadAvatarFrameActivity.class).putExtra("params_project", project);
        UploadAvatarFrameActivity screen = Robolectric.buildActivity(UploadAvatarFrameActivity.class, intent).setup().get();
        // The screen fills the first frame path on its own after setup, so name and price are
        // entered only once it is set.
        idleUntil(() -> !screen.getViewModel().getFirstFramePath().isEmpty());
        screen.binding.inputField.setText(name);
        screen.binding.secondInputField.setText(price);
        screen.binding.subtitleText.performClick();
        return screen;
    }

    private List<HeadFrame> store(String tab) {
        // This asks for page 1, with up to 20 frames, of the given tab and blocks until the first
        // result arrives.
        return api.getAvatarFrameList(1, 20, tab).blockingFirst().getResult().getLists();
    }

    @Test
    public void uploadedFrameIsSoldToAnotherUser() throws Exception {
        UploadAvatarFrameActivity screen = offer("Halo", "5");
        // The success dialog tagged upload_avatar_frame_success appears once the upload finishes.
        idleUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("upload_avatar_frame_success") != null);

        // The admin tab lists frames that are still waiting for review.
        HeadFrame waiting = store("admin").get(0);
        assertEquals("Halo", waiting.getName());
        assertEquals(5, waiting.getPrice());
        String url = waiting.getSourceUrl();
        // The uploaded file must equal the frame's merged PNG; its key on the server is everything
        // after "/files/", which is 7 characters.
        assertArrayEquals(Files.readAllBytes(new File(dir, "f0/merge.png").toPath()),
                server.fileBytes(url.substring(url.indexOf("/files/") + 7)));

        String admin = server.login("wechat", "wx-frame-admin");
        // The admin's openid is granted super so that its pass request succeeds.
        server.grant(server.openidOf(admin), "super");
        assertTrue(api.adminPassHeadFrame(waiting.getId(), admin).blockingFirst().isSuccess());
        // The passed frame shows first in the new tab.
        assertEquals(waiting.getId(), store("new").get(0).getId());

        String buyer = server.login("wechat", "wx-frame-buyer");
        server.setPoints(server.openidOf(buyer), 20);
        int authorBefore = server.points(server.openidOf(author));
        assertTrue(api.userBuyAvatarFrame(waiting.getId(), buyer).blockingFirst().isSuccess());
        // 5 × 1.5 = 7.5 truncates to 7, so 20 - 7 leaves the buyer 13.
        assertEquals(13, server.points(server.openidOf(buyer))); // the shown price: 5 × 1.5, truncated
        // The author receives the set price of 5, not the shown price.
        assertEquals(authorBefore + 5, server.points(server.openidOf(author)));
    }

    @Test
    public void priceBelowTheSingleFrameMinimumIsNotUploaded() throws Exception {
        // A price of 3 is below the single-frame minimum; the field's hint is the comment-frame
        // price hint.
        UploadAvatarFrameActivity screen = offer("Cheap", "3");
        assertEquals(screen.getString(R.string.comment_frame_price_hint), screen.binding.secondInputField.getHint().toString());
        // Idling a second lets the toast raised by the tap show.
        ShadowLooper.shadowMainLooper().idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.fps_min_single_frame), ShadowToast.getTextOfLatestToast());
        assertTrue(store("admin").isEmpty());

        // 5.5 is rejected as not a whole number, and the admin tab stays empty after both tries.
        offer("Cheap", "5.5");
        ShadowLooper.shadowMainLooper().idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.please_input_number), ShadowToast.getTextOfLatestToast());
        assertTrue(store("admin").isEmpty());
    }

    /** Share in the editor's menu of a comment-frame (type 2) project puts it up for sale; the uploaded file is served at the file host setting. */
    @Test
    public void aCommentFrameProjectIsSharedToTheStore() throws Exception {
        // Pointing the file host at the stub's files path makes the returned source URL fetchable
        // in this test.
        UnsafeSslConfig.setFileBaseUrl(server.baseUrl() + "files/");
        ProjectBean bean = new Gson().fromJson(new String(Files.readAllBytes(new File(dir, "configv3_.json").toPath())), ProjectBean.class);
        bean.setType(2);
        EditActivity edit = Robolectric.buildActivity(EditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EditActivity.class).putExtra("params_project", bean)).setup().get();
        idleUntil(() -> edit.getCurrentFrame() != null);
        Thread.sleep(1100); // the app's fast-click guard (static) ignores a tap soon after another test's
        edit.getViewBinding().brushPanel.btnMore.performClick();
        // Share is tapped in the editor's popup menu; for a type 2 project it starts the
        // comment-frame sale screen.
        HistoryFragmentTest.tapShownMenuItem(R.id.menu_share);
        idleUntil(() -> shadowOf(edit).peekNextStartedActivity() != null);
        Intent sale = shadowOf(edit).getNextStartedActivity();
        assertEquals(UploadCommentFrameActivity.class.getName(), sale.getComponent().getClassName());

        UploadCommentFrameActivity screen = Robolectric.buildActivity(UploadCommentFrameActivity.class, sale).setup().get();
        assertEquals(screen.getString(R.string.comment_frame_price_hint), screen.binding.secondInputField.getHint().toString());
        idleUntil(() -> !screen.getViewModel().getFileName().isEmpty());
        screen.binding.inputField.setText("Bubble");
        // A price of 1.5 is refused with the input_number toast; 6 is then accepted.
        screen.binding.secondInputField.setText("1.5");
        screen.binding.subtitleText.performClick();
        assertEquals(screen.getString(R.string.input_number), ShadowToast.getTextOfLatestToast());
        screen.binding.secondInputField.setText("6");
        screen.binding.subtitleText.performClick();
        idleUntil(() -> !api.getCommentFrameList(1, 20, "admin").blockingFirst().getResult().getLists().isEmpty());
        HeadFrame offered = api.getCommentFrameList(1, 20, "admin").blockingFirst().getResult().getLists().get(0);
        assertEquals(6, offered.getPrice());
        // The source URL is opened directly to show the file is served and not empty.
        try (java.io.InputStream in = new java.net.URL(offered.getSourceUrl()).openStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }
    }

    /** At 320x470 dp and on a phone the sale form reads its title bar first, then the frame, its name and price, then Save and Put on sale, each whole in the window; Put on sale, tapped there, offers the frame. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theTitleBarComesFirstAndTheActionsAfterTheForm() throws Exception {
        for (String size : new String[] {"w320dp-h470dp", "w360dp-h740dp"}) {
            // Each size is set as the qualifiers before the screen is built, so the layout is
            // checked at both sizes.
            RuntimeEnvironment.setQualifiers(size);
            ProjectBean project = new Gson().fromJson(new String(Files.readAllBytes(new File(dir, "configv3_.json").toPath())), ProjectBean.class);
            UploadAvatarFrameActivity screen = Robolectric.buildActivity(UploadAvatarFrameActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), UploadAvatarFrameActivity.class).putExtra("params_project", project)).setup().get();
            idleUntil(() -> !screen.getViewModel().getFirstFramePath().isEmpty());
            ui.binding.PanelBinding b = screen.binding;
            int below = 0;
            // The views are listed in their expected top-to-bottom order; each rectangle from
            // reachedWhole must start at or below the previous one's bottom.
            for (android.view.View row : new android.view.View[] {b.contentBinding.listView, b.contentBinding.contentBinding, b.avatarImage,
                    b.inputLayout, b.secondInputField, b.titleText, b.subtitleText}) {
                android.graphics.Rect at = cn.bririlia.animmaker.page.ai.AiComponentActivityTest.reachedWhole(row);
                assertTrue(size + ": " + row + " at " + at + " below " + below, at.top >= below);
                below = at.bottom;
            }
            b.inputField.setText("Halo " + size);
            b.secondInputField.setText("5");
            // Each pass taps Put on sale where it sits and waits for the success dialog.
            cn.bririlia.animmaker.page.edit.EditorRulesTest.tapOn(b.subtitleText);
            idleUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("upload_avatar_frame_success") != null);
        }
        // One frame was offered per size, so the admin tab holds two.
        assertEquals(2, store("admin").size());
    }
}
