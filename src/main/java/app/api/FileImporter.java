/*
 * Copies an input stream into a file named fileName under the app's import_zips folder in internal
 * storage, replacing any file already there, and returns that file. A null stream returns null
 * without touching the disk.
 */
package app.api;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileImporter {
    public static File importStream(Context context, InputStream inputStream, String fileName) throws IOException {
        if (inputStream == null) {
            return null;
        }
        // The stream is read to its end in 8 KB chunks but is not closed here; the caller owns it.
        byte[] buffer = new byte[8192];
        File file = new File(context.getFilesDir(), "import_zips");
        file.mkdirs();
        File targetFile = new File(file, fileName);
        if (targetFile.exists()) {
            targetFile.delete();
        }
        FileOutputStream fileOutputStream = new FileOutputStream(targetFile);
        while (true) {
            int read = inputStream.read(buffer);
            if (read == -1) {
                break;
            }
            fileOutputStream.write(buffer, 0, read);
        }
        fileOutputStream.flush();
        try {
            fileOutputStream.close();
            return targetFile;
        } catch (IOException e) {
            e.printStackTrace();
            return targetFile;
        }
    }
}
