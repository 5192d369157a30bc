/*
 * Drives SplashActivity under Robolectric with the "agreement" flag set in AppSettings before each
 * test. Declining finishes the splash with no stored consent and no next activity. Agreeing stores
 * the flag, removes the consent views and starts MainActivity after a delay. A stored consent
 * skips the consent views. MainActivity is then built from the recorded intent, or from a
 * hand-made one, to check its four-page pager and the tab selection, including a "tag_id" extra
 * that picks the start page.
 */
package cn.bririlia.animmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import app.brush10.AppSettings;
import cn.bririlia.animmaker.page.splash.SplashActivity;
import ui.binding.MainActivityBinding;

import static org.robolectric.Shadows.shadowOf;

/** First-run consent on the splash, then the main screen with its four tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static Intent nextStarted(SplashActivity splash) {
        // Pops the oldest activity start that Robolectric recorded for the splash. It returns null
        // when the splash started nothing, and the decline test asserts exactly that.
        return shadowOf(splash).getNextStartedActivity();
    }

    /** The store outlives one test's application, as it outlives an activity: set the flag. */
    private static void consent(boolean given) {
        // The store is opened on this test's application before the flag is written, so every test
        // starts from a known consent value.
        AppSettings.getInstance(RuntimeEnvironment.getApplication());
        AppSettings.storeBoolean("agreement", given);
    }

    @Test
    public void declineFinishesWithoutStoringConsent() {
        consent(false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View disagree = splash.findViewById(R.id.disagree);
        assertNotNull("first run shows the consent", disagree);
        disagree.performClick();
        // Two simulated seconds let any delayed work posted by the disagree tap run before the
        // finishing state and the recorded starts are checked.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(splash.isFinishing());
        assertFalse(AppSettings.getBoolean("agreement", false));
        assertNull(nextStarted(splash));
    }

    @Test
    public void agreeStoresConsentAndOpensMainWithTabs() {
        consent(false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.agree).performClick();
        assertTrue(AppSettings.getBoolean("agreement", false));
        // The consent views are already gone before any looper idling, so it is the tap itself
        // that removes them.
        assertNull(splash.findViewById(R.id.agree));
        // One simulated second covers the delay before MainActivity is started. When consent is
        // already stored, 500 ms is enough.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        Intent next = nextStarted(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        MainActivityBinding binding = main.get().mMainActivityBinding;
        // There are four pages, so page indices run from 0 to 3: fourthTab selects index 3, and
        // tag_id 2 selects thirdTab.
        assertEquals(4, binding.viewPager.getAdapter().getItemCount());
        binding.fourthTab.performClick();
        assertEquals(3, binding.viewPager.getCurrentItem());
        assertTrue(binding.fourthTab.isSelected());
        assertFalse(binding.firstTab.isSelected());
    }

    @Test
    public void laterStartGoesStraightToMain() {
        consent(true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(splash.findViewById(R.id.agree));
        // Consent is already stored, so no tap is needed. Half a simulated second of idling is
        // enough for the start of MainActivity to be recorded.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void tagIdOpensItsTab() {
        // The intent is built directly rather than through the splash. tag_id 2 is the zero-based
        // page index, so the third tab is the one selected.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tag_id", 2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertEquals(2, main.mMainActivityBinding.viewPager.getCurrentItem());
        assertTrue(main.mMainActivityBinding.thirdTab.isSelected());
    }
}
