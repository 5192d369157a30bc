/*
 * Follows a link from a caller to the web page under Robolectric, with PostRecordingWebView
 * registered as the WebView shadow so that the page's POST is recorded rather than sent. store
 * writes the user fields to AppSettings before any activity is built. The first test taps the
 * splash screen's consent link and builds WebviewActivity from the very Intent that tap started;
 * the other tests build that activity directly. Each check reads the title view, the recorded URL
 * and the form body the page posted.
 */
package cn.bririlia.animmaker.about;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

import java.nio.charset.StandardCharsets;

import app.brush10.AppSettings;
import cn.bririlia.animmaker.R;
import cn.bririlia.animmaker.page.splash.SplashActivity;
import cn.bririlia.animmaker.page.web.WebviewActivity;

/** A caller's link reaches the web page with its URL and title, and the page posts the user. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PostRecordingWebView.class)
public class WebPageTest {

    /**
     * Every call writes the same name, avatar and openId; only the token differs, "tok-1" when
     * signed in and "" otherwise. The signed-out test still has those three fields stored yet
     * expects a zero-length body, so the empty token alone decides that nothing is posted.
     */
    private static void store(boolean signedIn) {
        AppSettings.getInstance(RuntimeEnvironment.getApplication());
        AppSettings.storeBoolean("agreement", false);
        AppSettings.storeString("token", signedIn ? "tok-1" : "");
        AppSettings.storeString("name", "Mia");
        AppSettings.storeString("avatar", "http://img.example/a.png");
        AppSettings.storeString("openId", "oid-7");
    }

    /** The consent text's second link (privacy policy) opens the web page; that page posts the user. */
    @Test
    public void consentLinkOpensPageThatPostsTheSignedInUser() {
        store(true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView text = splash.findViewById(R.id.text_content);
        Spanned content = (Spanned) text.getText();
        // The consent text must carry exactly two clickable spans; the second, at index 1, is the
        // one that leads to the privacy policy URL checked below.
        ClickableSpan[] links = content.getSpans(0, content.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[1].onClick(text);

        // The span's onClick starts the next screen from the splash activity, so the started
        // Intent is read back from that activity's shadow.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://docs.example/privacyPolicy.html", next.getStringExtra(WebviewActivity.URL));
        assertEquals(splash.getString(R.string.title_privacy_policy), next.getStringExtra(WebviewActivity.TITLE));

        // Built from that same Intent, so the page is checked against the extras it was actually
        // sent.
        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, next).setup().get();
        TextView title = page.findViewById(R.id.textView);
        assertEquals(splash.getString(R.string.title_privacy_policy), title.getText().toString());
        PostRecordingWebView web = Shadow.extract(page.findViewById(R.id.web_view));
        assertEquals("https://docs.example/privacyPolicy.html", web.postedUrl);
        assertEquals("nickname=Mia&avatar=http%3A%2F%2Fimg.example%2Fa.png&openid=oid-7",
                new String(web.postedBody, StandardCharsets.UTF_8));
    }

    @Test
    public void signedOutPagePostsAnEmptyBody() {
        store(false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class)
                .putExtra(WebviewActivity.URL, "https://docs.example/userAgreement.html")
                .putExtra(WebviewActivity.TITLE, "Agreement");
        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
        PostRecordingWebView web = Shadow.extract(page.findViewById(R.id.web_view));
        assertEquals("https://docs.example/userAgreement.html", web.postedUrl);
        // The body is a zero-length array, not null: the page still posts to the URL when signed
        // out.
        assertEquals(0, web.postedBody.length);
        assertEquals("Agreement", ((TextView) page.findViewById(R.id.textView)).getText().toString());
    }

    /** The web page fills the screen below its title bar. */
    @Test
    public void thePageFillsTheScreenBelowItsTitle() {
        store(false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class)
                .putExtra(WebviewActivity.URL, "https://docs.example/help.html").putExtra(WebviewActivity.TITLE, "Help");
        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
        // The second entry of edges is used as a bottom edge here: the content's bottom minus the
        // title's bottom is the height left below the title, and the web view's measured height
        // must equal it.
        int[] title = message.MessageFragmentTest.edges(page.findViewById(R.id.textView));
        // Robolectric measures its WebView but does not lay it out: the page takes all the height below the title
        assertEquals(message.MessageFragmentTest.edges(page.findViewById(android.R.id.content))[1] - title[1],
                page.findViewById(R.id.web_view).getMeasuredHeight());
    }
}
