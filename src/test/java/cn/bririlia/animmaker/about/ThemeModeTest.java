package cn.bririlia.animmaker.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatDelegate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.brush10.AppSettings;
import cn.bririlia.animmaker.App;
import cn.bririlia.animmaker.page.web.WebviewActivity;
import theme.ThemeUtils;

/**
 * J35: the theme mode stored under theme_mode is applied again when the app starts (App.onCreate),
 * so screens opened after a restart use it.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeModeTest {

    /** A restart: a fresh default night mode, then the Application's start with the stored value. */
    private static void restartWith(int themeMode) {
        App app = (App) RuntimeEnvironment.getApplication();
        AppSettings.getInstance(app);
        AppSettings.storeBoolean("agreement", false);
        AppSettings.storeInt("theme_mode", themeMode);
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED);
        app.onCreate();
    }

    @Test
    public void storedNightModeDarkensScreensAfterRestart() {
        restartWith(2);
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class,
                new android.content.Intent().putExtra(WebviewActivity.URL, "https://docs.example/")
                        .putExtra(WebviewActivity.TITLE, "t")).setup().get();
        assertTrue(ThemeUtils.INSTANCE.isDarkMode(page));
    }

    @Test
    public void storedDayModeAndFollowSystemAreApplied() {
        restartWith(1);
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        restartWith(0);
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode());
        restartWith(7);
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }
}
