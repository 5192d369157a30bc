/*
 * Checks deep links end to end in Robolectric. follow builds a browsable VIEW intent, asks the
 * package manager which activity the manifest resolves it to, runs DeepLinkActivity with it, and
 * returns the intent that activity started before finishing. Each target in the link's query maps
 * to a screen and its extras, or to an outside VIEW intent. The last test starts a StubServer,
 * posts a work as one user and then signs in as another, showing that the linked detail shows the
 * work's author rather than the viewer.
 */
package cn.bririlia.animmaker.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import app.api.AnimApi;
import app.api.UnsafeSslConfig;
import app.api.response.BrivovanListsResp;
import app.api.response.UploadBrivovanReq;
import app.brush10.AppSettings;
import cn.bririlia.animmaker.MainActivity;
import cn.bririlia.animmaker.page.activity_detail.ActivityDetailActivity;
import cn.bririlia.animmaker.page.brivovan_detail.BrivovanDetailActivity;
import cn.bririlia.animmaker.page.store.ShStoreActivity;
import cn.bririlia.animmaker.page.web.WebviewActivity;
import stubserver.StubServer;

/** A shdhapp deep link reaches DeepLinkActivity through the manifest and opens its target with its id. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    /** Resolves the link the way the system does, runs the activity it lands on, returns what that opened. */
    private static Intent follow(String link) {
        // CATEGORY_BROWSABLE is added as a browser would add it, so only manifest filters that
        // accept browsable links match.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        // The link serves as the failure message, so a link that resolves elsewhere is named in
        // the report.
        assertEquals(link, DeepLinkActivity.class.getName(), info.activityInfo.name);
        Activity activity = Robolectric.buildActivity(DeepLinkActivity.class, view).setup().get();
        // DeepLinkActivity finishes after setup for every link tried here, including one that
        // opens nothing, so the returned intent may be null.
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * This throws on an intent with no component, such as the browser target's action-and-data
     * intent, so the tests do not use it there.
     */
    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void eachTargetOpensItsScreenWithItsId() {
        // Each link appends its target to this prefix; any further parameters follow with &.
        String base = "shdhapp://anclient/deeplink?target=";
        assertEquals(ShStoreActivity.class.getName(), screen(follow(base + "sh_store")));

        Intent detail = follow(base + "activity_detail&id=42");
        assertEquals(ActivityDetailActivity.class.getName(), screen(detail));
        assertEquals(42L, detail.getLongExtra("activity_id", 0L));
        // Built directly rather than through follow, and without the browsable category. An id of
        // "abc" is not a number, so the activity finishes without starting anything.
        Activity unnumbered = Robolectric.buildActivity(DeepLinkActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(base + "activity_detail&id=abc"))).setup().get();
        assertTrue(unnumbered.isFinishing());
        assertNull("an id that is no number opens nothing", shadowOf(unnumbered).getNextStartedActivity());

        Intent work = follow(base + "brivovan_detail&id=7");
        assertEquals(BrivovanDetailActivity.class.getName(), screen(work));
        // The work target passes a whole Brivovan under "data", whose id is the link's id, rather
        // than a plain long extra as activity_detail does.
        assertEquals(7L, ((BrivovanListsResp.Brivovan) work.getSerializableExtra("data")).getId());

        Intent message = follow(base + "message");
        assertEquals(MainActivity.class.getName(), screen(message));
        assertEquals(2, message.getIntExtra("tag_id", 0));

        // The target URL is encoded so that its ? and = stay inside the url parameter instead of
        // splitting the deep link's own query. The browser intent gets it back decoded, exactly as
        // given.
        Intent browser = follow(base + "browser&url=" + Uri.encode("https://example.org/a?b=1"));
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.org/a?b=1", browser.getDataString());

        // The key ends up at the end of the data string as k=K123, with its = escaped to %3D.
        Intent qq = follow(base + "qqgroup&key=K123");
        assertTrue(qq.getDataString(), qq.getDataString().startsWith("mqqopensdkapi://bizAgent/qm/qr?"));
        assertTrue(qq.getDataString().endsWith("k%3DK123"));
    }

    @Test
    public void otherLinkOpensTheWebPageWithItsTitle() {
        // Launcher.start starts DeepLinkActivity on the application with this https URI and title.
        // That intent is then run, and this link ends in WebviewActivity with the URL as a string
        // and the same title.
        DeepLinkActivity.Launcher.start(RuntimeEnvironment.getApplication(), Uri.parse("https://example.org/help"), "Help");
        Intent toDeepLink = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(DeepLinkActivity.class, toDeepLink).setup().get();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), screen(web));
        assertEquals("https://example.org/help", web.getStringExtra(WebviewActivity.URL));
        assertEquals("Help", web.getStringExtra(WebviewActivity.TITLE));
    }

    /** A deep-linked work's detail shows that work and its author, not the viewer. */
    @Test
    public void linkedWorkShowsItsOwnTitleMediaAndAuthor() throws Exception {
        // Only this test needs the network, so it runs its own server, and the finally block stops
        // it even when an assert fails.
        StubServer server = new StubServer(0).start();
        try {
            UnsafeSslConfig.setBaseUrl(server.baseUrl());
            AnimApi api = UnsafeSslConfig.retrofit.create(AnimApi.class);
            String author = api.login("qq-lark", "Lark", "", "qq").blockingFirst().getResult().getToken();
            String url = server.baseUrl() + "files/lark.gif";
            assertTrue(api.uploadBrivovan(new UploadBrivovanReq(url, url, null, "Lark song", null, author, true, null, null))
                    .blockingFirst().isSuccess());
            BrivovanListsResp.Brivovan posted = api.getRenlaVik(1, 20, "new").blockingFirst().result.getLists().get(0);
            AppSettings.getInstance(RuntimeEnvironment.getApplication());
            // The author and the viewer are two separate sign-ins; only the viewer's token and
            // name are stored, so the checks below tell the work's author apart from the signed-in
            // user.
            AppSettings.storeString("token", api.login("qq-viewer", "Viewer", "", "qq").blockingFirst().getResult().getToken());
            AppSettings.storeString("name", "Viewer");

            // The link carries only the id, so the title and author checked below have to be
            // fetched for it.
            Intent work = follow("shdhapp://anclient/deeplink?target=brivovan_detail&id=" + posted.getId());
            BrivovanDetailActivity detail = Robolectric.buildActivity(BrivovanDetailActivity.class, work).setup().get();
            long end = System.currentTimeMillis() + 30_000;
            // Polls the same way idleUntil does elsewhere, for up to 30 s, until the fetched title
            // reaches the view.
            while (!"Lark song".contentEquals(detail.viewBinding.tvTitle.getText()) && System.currentTimeMillis() < end) {
                ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(50));
                Thread.sleep(10);
            }
            assertEquals("Lark song", detail.viewBinding.tvTitle.getText().toString());
            // The author's name is shown with a leading @.
            assertEquals("@Lark", detail.viewBinding.tvAuthor.getText().toString());
            assertEquals(posted.getUrl(), detail.data.getUrl());
        } finally {
            server.stop();
        }
    }
}
