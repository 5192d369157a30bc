package cn.bririlia.animmaker.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import app.api.FileHelper;
import cn.bririlia.animmaker.provider.MainProvider;

/** J40: a file the app shares gets a content URI from MainProvider, which resolves it back to that file. */
@RunWith(RobolectricTestRunner.class)
public class FileProviderTest {

    @Test
    public void sharedFileGetsAContentUriThatOpensIt() throws Exception {
        Robolectric.buildContentProvider(MainProvider.class).create();
        File file = new File(FileHelper.INSTANCE.getShareDir(), FileHelper.SHARE_IMAGE_NAME);
        byte[] bytes = "shared image".getBytes(StandardCharsets.UTF_8);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }

        Uri uri = FileHelper.INSTANCE.getFileUri(file);

        assertEquals("content", uri.getScheme());
        assertEquals("cn.bririlia.animmaker.fileprovider", uri.getAuthority());
        assertEquals("/files/share/" + FileHelper.SHARE_IMAGE_NAME, uri.getPath());
        // The provider resolves the URI back to the file: its name and size.
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(FileHelper.SHARE_IMAGE_NAME, c.getString(c.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)));
            assertEquals(bytes.length, c.getLong(c.getColumnIndexOrThrow(OpenableColumns.SIZE)));
        }
    }
}
