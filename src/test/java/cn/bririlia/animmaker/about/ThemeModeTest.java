package cn.bririlia.animmaker.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatDelegate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import org.robolectric.shadows.ShadowLooper;

import app.brush10.AppSettings;
import cn.bririlia.animmaker.R;
import cn.bririlia.animmaker.page.about.AboutActivity;
import cn.bririlia.animmaker.App;
import cn.bririlia.animmaker.page.web.WebviewActivity;
import theme.ThemeUtils;

/**
 * The theme mode stored under theme_mode is applied again when the app starts (App.onCreate),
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

    /** The About screen's theme row names the mode picked in its sheet and applied. */
    @Test
    public void themeRowNamesThePickedMode() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        pick(about, R.id.layout_a);
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertEquals(about.getString(R.string.theme_setting_night_mode), about.mViewBinding.themeText.getText().toString());
        pick(about, R.id.layout_b);
        assertEquals(about.getString(R.string.night_model_follow_system), about.mViewBinding.themeText.getText().toString());
    }

    /** Taps the theme row, then the sheet's row with this id. */
    private static void pick(AboutActivity about, int row) {
        about.mViewBinding.updateEntry.performClick();
        ShadowLooper.idleMainLooper();
        about.getSupportFragmentManager().findFragmentByTag("theme_mode").requireView().findViewById(row).performClick();
        ShadowLooper.idleMainLooper();
    }
}
