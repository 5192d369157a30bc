/*
 * Runs each test against a fresh StubServer that is started before the test and stopped after it.
 * Where the app itself calls the network, UnsafeSslConfig is pointed at the server's base URL. The
 * download tests start UpdateAppService by hand with a url and a local_path, collect the
 * KEY_DOWNLOAD_PROGRESS extra of every "action_download" broadcast, and poll the main looper until
 * they see the expected values or reach a 30 s deadline. The About tests wait for the view model's
 * upgradeInfo, then check the update row, the upgrade dialog's buttons and progress in each state,
 * its text widths on two screen sizes, and the installed version's manifest data.
 */
package cn.bririlia.animmaker.about;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import app.api.UnsafeSslConfig;
import app.upgrade.UpgradeDialogFragment;
import app.upgrade.UpgradeViewModel;
import cn.bririlia.animmaker.R;
import cn.bririlia.animmaker.bean.UpgradeInfo;
import cn.bririlia.animmaker.page.about.AboutActivity;
import cn.bririlia.animmaker.upgrade.UpdateAppService;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubserver.StubServer;
import ui.binding.StatusBinding;

/**
 * The version published in the server stand-in is downloaded by UpdateAppService into apk/,
 * with progress broadcast as action_download up to 100.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        // A new server for each test keeps the upgrade published by one test from reaching the
        // next.
        server = new StubServer(0).start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private UpgradeInfo readUpgradeJson() throws Exception {
        // Reads the same upgrade.json that the app reads, so the download below uses the server's
        // own URL and version rather than ones built by the test.
        Request request = new Request.Builder().url(server.baseUrl() + "config/upgrade.json").build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return new Gson().fromJson(response.body().string(), UpgradeInfo.class);
        }
    }

    @Test
    public void newerVersionIsDownloadedIntoApkWithProgress() throws Exception {
        // Seed 7 gives the same 200,000 bytes on every run. The byte-for-byte comparison below
        // then catches any truncated, padded or reordered download.
        byte[] apk = new byte[200_000];
        new Random(7).nextBytes(apk);
        server.setUpgradeApk(apk);
        // Version code 17700 is above the installed 17600 that aboutShowsTheInstalledVersion
        // asserts, so this counts as a newer version.
        server.setUpgrade(17700, "1.7.7");
        UpgradeInfo info = readUpgradeJson();
        assertEquals(17700, info.getNewVersion());

        Application app = RuntimeEnvironment.getApplication();
        List<Integer> progress = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                progress.add(intent.getIntExtra("KEY_DOWNLOAD_PROGRESS", 0));
            }
        };
        // RECEIVER_NOT_EXPORTED limits the receiver to broadcasts from inside the app.
        // ContextCompat passes the flag only on API levels that require it.
        ContextCompat.registerReceiver(app, receiver, new IntentFilter("action_download"),
                ContextCompat.RECEIVER_NOT_EXPORTED);

        // The local path is derived from the download URL and the version name. The asserts below
        // expect it to lie in filesDir/apk.
        String apkPath = new UpgradeViewModel().getApkPath(info.getDownloadUrl(), info.getNewVersionName());
        Intent start = new Intent(app, UpdateAppService.class)
                .putExtra("url", info.getDownloadUrl())
                .putExtra("local_path", apkPath);
        // startCommand(0, 1) passes flags 0 and start id 1, the values the system uses for a first
        // plain start.
        Robolectric.buildService(UpdateAppService.class, start).create().startCommand(0, 1);

        File file = new File(apkPath);
        // Each pass sleeps in real time so the transfer can make progress, then idles the main
        // looper so queued broadcasts reach the receiver. The loop ends once 100 has arrived and
        // the file exists, or after 30 s.
        long deadline = System.currentTimeMillis() + 30_000;
        while (!(progress.contains(100) && file.exists()) && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        assertEquals(new File(app.getFilesDir(), "apk"), file.getParentFile());
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        // Once the download has finished, no ".cache" file is left next to the APK.
        assertFalse(new File(apkPath + ".cache").exists());
        assertTrue("progress in steps, got " + progress, progress.size() > 2);
        assertEquals(Integer.valueOf(100), progress.get(progress.size() - 1));
        // Each broadcast value is at least the one before it, for example 0, 37, 81, 100.
        for (int i = 1; i < progress.size(); i++) {
            assertTrue("progress only grows, got " + progress, progress.get(i) >= progress.get(i - 1));
        }
    }

    /** About -> Check for updates: Update alone is offered; the bar follows the download; then Install alone, on the APK. */
    @Test
    public void theUpdateDialogOffersEachActionInItsState() throws Exception {
        server.setUpgrade(17700, "1.7.7");
        // Makes AboutActivity's upgrade check and the later download reach the local server.
        UnsafeSslConfig.setBaseUrl(server.baseUrl());
        history.HistoryFragmentTest.projectsInThisApp();
        Robolectric.buildContentProvider(cn.bririlia.animmaker.provider.MainProvider.class).create();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Polls until the view model holds the result of the upgrade check. Tapping the row before
        // that point would find no upgrade to offer.
        history.HistoryFragmentTest.await(() -> about.getViewModel().upgradeInfo != null);
        about.mViewBinding.updateItem.performClick();
        ShadowLooper.idleMainLooper();
        UpgradeDialogFragment dialog = (UpgradeDialogFragment) about.getSupportFragmentManager().findFragmentByTag("version_upgrade_dialog");
        StatusBinding views = dialog.viewBinding;
        assertTrue(views.installCancel.isShown());
        assertFalse(views.install.isShown());

        views.installCancel.performClick();
        // The tap only records a service start. The test builds and starts that recorded service
        // itself so that the download actually runs.
        Robolectric.buildService(UpdateAppService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // Install appears in place of Update only after the download has reached 100, so this wait
        // covers the whole transfer.
        history.HistoryFragmentTest.await(() -> views.install.isShown());
        assertFalse(views.installCancel.isShown());
        assertEquals("100%", views.progressText.getText().toString());
        assertEquals(100, views.upgradeProgress.getProgress());
        views.install.performClick();
        // The Install tap starts an activity whose intent carries the APK MIME type.
        Intent install = shadowOf(about).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK exists at the path the dialog's own view model derives from its download URL and
        // version "1.7.7".
        assertTrue(new File(dialog.getViewModel().getApkPath(dialog.getViewModel().downloadUrl, "1.7.7")).exists());
    }

    /** The server offering this very build (17600) is no update: About shows Check for updates, no dot, and the tap opens no update dialog. */
    @Test
    public void theInstalledVersionIsNoUpdate() throws Exception {
        // Version code 17600 is equal to, not above, the installed code asserted in
        // aboutShowsTheInstalledVersion, so the server offers nothing newer.
        server.setUpgrade(17600, "1.7.6");
        UnsafeSslConfig.setBaseUrl(server.baseUrl());
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        history.HistoryFragmentTest.await(() -> about.getViewModel().upgradeInfo != null);
        ShadowLooper.idleMainLooper();
        // With no newer version, the row keeps the plain check_update text.
        assertEquals(about.getString(R.string.check_update), about.mViewBinding.updateItem.getText().toString());
        assertFalse(about.mViewBinding.upgradeDot.isShown());
        about.mViewBinding.updateItem.performClick();
        ShadowLooper.idleMainLooper();
        // No fragment carries the dialog's tag, so the tap produced no upgrade dialog.
        assertNull(about.getSupportFragmentManager().findFragmentByTag("version_upgrade_dialog"));
    }

    /** On the 320x470 screen and on a phone's, the update dialog is wide enough for its words: the version, the description and Update show whole. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // real text widths
    public void theUpdateDialogIsWideEnoughForItsWordsAndDrawsItsOwnBackground() throws Exception {
        // A long version name and a description give the dialog text whose width matters.
        server.setUpgrade(17801, "1.7.801", "Smoother brushes and new stickers");
        UnsafeSslConfig.setBaseUrl(server.baseUrl());
        history.HistoryFragmentTest.projectsInThisApp();
        Robolectric.buildContentProvider(cn.bririlia.animmaker.provider.MainProvider.class).create();
        // Each pass switches Robolectric's qualifiers to a screen of that many dp wide and high,
        // then builds a fresh AboutActivity under it.
        for (String screen : new String[] {"w320dp-h470dp", "w360dp-h740dp"}) {
            RuntimeEnvironment.setQualifiers(screen);
            AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
            history.HistoryFragmentTest.await(() -> about.getViewModel().upgradeInfo != null);
            // Set to zero before each tap, so the time of the previous pass's tap does not affect
            // this pass's tap.
            common.ClickChecker.lastClickTime = 0;
            cn.bririlia.animmaker.page.edit.EditorRulesTest.tapOn(about.mViewBinding.updateItem);
            StatusBinding views = ((UpgradeDialogFragment) about.getSupportFragmentManager().findFragmentByTag("version_upgrade_dialog")).viewBinding;
            // The version line is "V", then the version name, then the version code in
            // parentheses: "1.7.801" and 17801 give "V1.7.801(17801)".
            assertEquals("V1.7.801(17801)", views.versionCode.getText().toString());
            for (android.widget.TextView words : new android.widget.TextView[] {views.versionCode, views.description, views.installCancel})
                cn.bririlia.animmaker.page.edit.EditorRulesTest.wordsWhole(words);
            cn.bririlia.animmaker.page.edit.EditorRulesTest.onItsOwnBackground(views.root);
        }
    }

    @Test
    public void unreachableServerBroadcastsTheFailure() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<Integer> progress = new ArrayList<>();
        ContextCompat.registerReceiver(app, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                progress.add(intent.getIntExtra("KEY_DOWNLOAD_PROGRESS", 0));
            }
        }, new IntentFilter("action_download"), ContextCompat.RECEIVER_NOT_EXPORTED);
        // Asks for an APK that the server was never given.
        String url = server.baseUrl() + "files/apk/animmaker-9.apk";
        String apkPath = new UpgradeViewModel().getApkPath(url, "9");
        // first the server answers that it has no such APK, then it is down
        for (int round = 0; round < 2; round++) {
            // The second round stops the server, so the same download fails on the connection
            // instead of on the server's answer.
            if (round == 1) server.stop();
            progress.clear();
            Robolectric.buildService(UpdateAppService.class,
                    new Intent(app, UpdateAppService.class).putExtra("url", url).putExtra("local_path", apkPath))
                    .create().startCommand(0, 1);
            long deadline = System.currentTimeMillis() + 30_000;
            while (progress.isEmpty() && System.currentTimeMillis() < deadline) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            // Each round yields exactly one broadcast, carrying -1000, with no partial progress
            // reported before the failure.
            assertEquals(List.of(-1000), progress);
            // A failed download leaves no file at the target path.
            assertFalse(new File(apkPath).exists());
        }
    }

    /** The About screen shows the manifest's version; the manifest has the channel and the permissions the app asks for. */
    @Test
    public void aboutShowsTheInstalledVersion() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The row shows "v" followed by the manifest's version name.
        assertEquals("v1.7.6", about.mViewBinding.versionText.getText().toString());
        PackageManager pm = about.getPackageManager();
        PackageInfo info = pm.getPackageInfo(about.getPackageName(), PackageManager.GET_PERMISSIONS);
        // getLongVersionCode combines versionCodeMajor and versionCode; here it is 17600.
        assertEquals(17600, info.getLongVersionCode());
        assertTrue(Arrays.asList(info.requestedPermissions).containsAll(List.of(
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO")));
        // Meta-data is only filled in when GET_META_DATA is passed; without that flag metaData
        // would be null.
        assertEquals("default", pm.getApplicationInfo(about.getPackageName(), PackageManager.GET_META_DATA)
                .metaData.getString("UMENG_CHANNEL"));
    }
    /** About: the title bar (Back and the title) comes first, above the rows. */
    @Test
    public void aboutsTitleBarComesFirst() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Both positions come from the laid-out window: the title bar's bottom edge is at or above
        // the update row's top edge.
        assertTrue(about.findViewById(R.id.titleBarView).getBottom() <= about.mViewBinding.updateItem.getTop());
    }

}
