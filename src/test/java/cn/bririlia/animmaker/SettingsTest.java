package cn.bririlia.animmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import app.api.SettingsStore;
import app.brush10.AppSettings;

/**
 * The settings store is one: AppSettings, SettingsStore's two handles and App's helpers read and
 * write the same keys; values survive a reopen; the old SharedPreferences "SharedData" are
 * imported once.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** The context the store is opened with: this test's application. */
    private Context storeContext;

    /**
     * Robolectric keeps AppSettings and the SettingsStore singleton from earlier tests while giving
     * each test a new application, so each test opens the store on its own application and takes
     * a SettingsStore made after that (as the app's one singleton is, in a real process).
     */
    @Before
    public void openStore() throws Exception {
        storeContext = RuntimeEnvironment.getApplication();
        restart();
    }

    /** A process start: the store is opened again (and the one-time import is checked again). */
    private void restart() throws Exception {
        Field f = AppSettings.class.getDeclaredField("initialized");
        f.setAccessible(true);
        f.setBoolean(null, false);
        AppSettings.getInstance(storeContext);
    }

    @Test
    public void everyHandleHitsTheOneStore() {
        SettingsStore store = new SettingsStore();

        // samping_mode: written to multiProcessMmkv (drawing settings), read from mmkv
        store.multiProcessMmkv.putInt("samping_mode", 1);
        assertEquals(1, store.getSamplingMode());
        assertEquals(1, AppSettings.getInt("samping_mode", 0));

        // super_admin: written by LoginManager through AppSettings, read through SettingsStore.mmkv
        AppSettings.putBoolean("super_admin", true);
        assertTrue(store.mmkv.getBoolean("super_admin", false));

        // copy_image_<id>: written to mmkv, cleared on multiProcessMmkv, read from mmkv
        store.mmkv.putString("copy_image_p1", "content://img");
        assertEquals("content://img", AppSettings.getString("copy_image_p1", ""));
        store.multiProcessMmkv.encode("copy_image_p1", "");
        assertEquals("", store.mmkv.getString("copy_image_p1", "x"));

        // show_draw_lists and token: written through AppSettings, read by the other handles
        AppSettings.putString("show_draw_lists", "draw");
        assertEquals("draw", store.mmkv.getString("show_draw_lists", "draw,avatarFrame,commentFrame"));
        App.Companion.storeValue("token", "t-1");
        assertEquals("t-1", AppSettings.getString("token", ""));
        assertEquals("t-1", App.Companion.getPrefString("token"));
        assertEquals("t-1", store.multiProcessMmkv.getString("token", ""));
    }

    @Test
    public void valuesSurviveAReopen() throws Exception {
        AppSettings.putString("name", "Ann");
        new SettingsStore().setBgMusicInfo("p2", "{\"music\":1}");

        restart();

        SettingsStore reopened = new SettingsStore();
        assertEquals("Ann", reopened.mmkv.getString("name", ""));
        assertEquals("{\"music\":1}", AppSettings.getString("bg_music_info_p2", ""));
    }

    @Test
    public void legacyPreferencesAreImportedOnce() throws Exception {
        SharedPreferences legacy = storeContext.getSharedPreferences("SharedData", Context.MODE_PRIVATE);
        legacy.edit().putString("openId", "old-id").commit();
        // A first start: nothing imported yet
        MMKV settings = new SettingsStore().mmkv;
        settings.remove("legacy_sp_imported");
        settings.remove("openId");
        assertFalse(AppSettings.contains("openId"));

        restart();
        assertEquals("old-id", AppSettings.getString("openId", ""));

        // A later start does not import again
        legacy.edit().putString("openId", "changed").commit();
        restart();
        assertEquals("old-id", AppSettings.getString("openId", ""));
    }
}
