/*
 * Writes a known file into FileHelper's share directory and asks FileHelper for its URI. It checks
 * that the URI is a content URI with the fileprovider authority and a /files/share/ path, then
 * queries it through the ContentResolver for the file's name and size. The second test taps
 * About's share row, polls the recorded activity starts for up to 30 s, and checks that the
 * chooser's wrapped send intent carries the same URI for a non-empty share image. Both tests
 * create MainProvider first so that its authority is registered under Robolectric.
 */
package cn.bririlia.animmaker.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import app.api.FileHelper;
import cn.bririlia.animmaker.page.about.AboutActivity;
import cn.bririlia.animmaker.provider.MainProvider;

/** A file the app shares gets a content URI from MainProvider, which resolves it back to that file. */
@RunWith(RobolectricTestRunner.class)
public class FileProviderTest {

    @Test
    public void sharedFileGetsAContentUriThatOpensIt() throws Exception {
        history.HistoryFragmentTest.projectsInThisApp();
        Robolectric.buildContentProvider(MainProvider.class).create();
        File file = new File(FileHelper.INSTANCE.getShareDir(), FileHelper.SHARE_IMAGE_NAME);
        // "shared image" is 12 UTF-8 bytes, which is the SIZE value the query below must return.
        byte[] bytes = "shared image".getBytes(StandardCharsets.UTF_8);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }

        Uri uri = FileHelper.INSTANCE.getFileUri(file);

        assertEquals("content", uri.getScheme());
        assertEquals("cn.bririlia.animmaker.fileprovider", uri.getAuthority());
        // The path is the provider's name for the share directory followed by the file name, not
        // the file's real path on disk.
        assertEquals("/files/share/" + FileHelper.SHARE_IMAGE_NAME, uri.getPath());
        // The provider resolves the URI back to the file: its name and size.
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(FileHelper.SHARE_IMAGE_NAME, c.getString(c.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)));
            assertEquals(bytes.length, c.getLong(c.getColumnIndexOrThrow(OpenableColumns.SIZE)));
        }
    }

    /** The About screen's share row copies the bundled share image and opens the share sheet with it. */
    @Test
    public void shareRowOpensTheChooserWithTheAppImage() throws Exception {
        history.HistoryFragmentTest.projectsInThisApp();
        Robolectric.buildContentProvider(MainProvider.class).create();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.mViewBinding.shareButton.performClick();
        Intent chooser = null;
        long end = System.currentTimeMillis() + 30_000;
        // The chooser is recorded only after the share image has been copied. The loop sleeps 10
        // ms and idles the main looper between checks, for up to 30 s.
        while (chooser == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            chooser = shadowOf(about).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        File file = new File(FileHelper.INSTANCE.getShareDir(), FileHelper.SHARE_IMAGE_NAME);
        // A URI computed afresh for the same file equals the one in EXTRA_STREAM, so the share row
        // uses the same mapping as getFileUri.
        assertEquals(FileHelper.INSTANCE.getFileUri(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(file.length() > 0);
    }
}
