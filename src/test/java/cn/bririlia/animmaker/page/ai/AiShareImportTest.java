package cn.bririlia.animmaker.page.ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.bririlia.animmaker.R;

/** A share link passed by the AI screen is loaded, and import asks the page for its SVG. */
@RunWith(RobolectricTestRunner.class)
public class AiShareImportTest {

    @Test
    public void loadsTheShareLinkAndAsksThePageForItsSvg() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AiShareImportActivity.class)
                .putExtra("share_url", "chat.example.com/share/abc123");
        AiShareImportActivity screen = Robolectric.buildActivity(AiShareImportActivity.class, intent).setup().get();
        String loaded = "https://chat.example.com/share/abc123";
        assertEquals(loaded, shadowOf(screen.webView).getLastLoadedUrl());

        // the page's answer and the import of its SVG: AiComponentActivityTest
        screen.findViewById(R.id.btn_import).performClick();
        assertTrue(shadowOf(screen.webView).getLastEvaluatedJavascript().contains("<svg"));
        assertFalse(screen.isFinishing());
    }
}
