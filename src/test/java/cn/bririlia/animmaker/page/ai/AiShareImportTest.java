package cn.bririlia.animmaker.page.ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.bririlia.animmaker.R;

/** J10: a share link passed by the AI screen is loaded, and import returns the page shown. */
@RunWith(RobolectricTestRunner.class)
public class AiShareImportTest {

    @Test
    public void loadsTheShareLinkAndReturnsIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AiShareImportActivity.class)
                .putExtra("share_url", "chat.example.com/share/abc123");
        AiShareImportActivity screen = Robolectric.buildActivity(AiShareImportActivity.class, intent).setup().get();
        String loaded = "https://chat.example.com/share/abc123";
        assertEquals(loaded, shadowOf(screen.webView).getLastLoadedUrl());

        screen.findViewById(R.id.btn_import).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(loaded, shadowOf(screen).getResultIntent().getStringExtra("share_url"));
    }
}
