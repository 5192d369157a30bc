/*
 * Archives a file or folder tree into a zip, extracts a zip into a folder, and throttles repeated
 * taps. zip opens the output and hands the source to addToZip, which recurses through folders and
 * names each entry by its path relative to the source's parent. unzip walks every entry and skips
 * names that resolve outside the target. It reports success as a boolean instead of throwing.
 */
package app.api;

import android.util.Log;

import util.PathResolver;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * 文件压缩和解压缩
 * 1：支持多文件
 * 2：支持文件夹
 */
public class ZipUtil {

    /**
     * Time of the last tap that isFastClick accepted, in epoch milliseconds, shared by all
     * callers.
     */
    public static long lastClickTime;

    /**
     * 压缩文件夹
     *
     * @param srcPath  压缩的文件or文件夹
     * @param dstPath  压缩文件位置
     */
    public static void zip(String srcPath, String dstPath) throws Exception {
        ZipOutputStream zipOutputStream = new ZipOutputStream(new FileOutputStream(dstPath));
        try {
            File srcFile = new File(srcPath);
            // Using the parent as the base keeps the source's own name in every entry: zipping
            // /data/work yields entries such as work/a.txt.
            addToZip(srcFile.getParent() + File.separator, srcFile.getName(),zipOutputStream);
            zipOutputStream.finish();
        } finally {
            zipOutputStream.close();
        }
    }

    public static void addToZip(String parentPath, String relativePath, ZipOutputStream zipOutputStream) throws Exception{
        File file = new File(PathResolver.resolve(parentPath, relativePath));
        if(file.isFile()){
            ZipEntry zipEntry = new ZipEntry(relativePath);
            zipEntry.setTime(file.lastModified());
            FileInputStream inputStream = new FileInputStream(file);
            try {
                zipOutputStream.putNextEntry(zipEntry);
                byte[] buffer = new byte[1024 * 4];
                int len = -1;
                while((len = inputStream.read(buffer)) != -1){
                    zipOutputStream.write(buffer, 0, len);
                    continue;
                }
                zipOutputStream.closeEntry();
            } finally {
                inputStream.close();
            }
        }
        else{
            String[] fileList = file.list();
            // An empty folder still gets an entry whose name ends in the separator, so it survives
            // extraction. For a path that does not exist, list returns null and this check throws
            // NullPointerException.
            if(fileList.length <= 0){
                ZipEntry zipEntry = new ZipEntry(new StringBuilder(relativePath).append(File.separator).toString());
                zipEntry.setTime(file.lastModified());
                zipOutputStream.putNextEntry(zipEntry);
                zipOutputStream.closeEntry();
            }
            for(int i = 0; i < fileList.length; i ++){
                addToZip(parentPath, new StringBuilder(relativePath).append(File.separator).append(fileList[i]).toString(), zipOutputStream);
            }
        }
    }

    /**
     * 连续点击
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // A tap within 500 ms of the last accepted one is fast and leaves lastClickTime unchanged.
        // If a tap is accepted at 1000, a tap at 1300 is fast and one at 1600 is accepted. A zero
        // or negative gap is accepted.
        if (0 < timeD && timeD < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 解压缩zip文件
     *
     * @param zipFile   zip文件
     * @param toPath    解压缩路径
     */
    public static boolean unzip(String zipFile, String toPath) {
        InputStream inputStream = null;
        OutputStream os = null;
        ZipFile zfile = null;
        try {
            zfile = new ZipFile(zipFile);
            // The root ends with a separator so that a sibling such as /out2 cannot pass the
            // prefix check against /out.
            String canonicalRoot = new File(toPath + "/").getCanonicalPath();
            if (!canonicalRoot.endsWith(File.separator)) {
                canonicalRoot += File.separator;
            }
            Enumeration zList = zfile.entries();

            ZipEntry ze = null;
            byte[] buf = new byte[1024 * 4];
            while (zList.hasMoreElements()) {
                ze = (ZipEntry) zList.nextElement();
                // Skip entries whose names would resolve outside the target folder
                if (!new File(toPath + "/" + ze.getName()).getCanonicalPath().startsWith(canonicalRoot)) {
                    continue;
                }
                if (ze.isDirectory()) {
                    String dirstr = toPath + "/" + ze.getName();
                    File f = new File(dirstr);
                    f.mkdirs();
                    continue;
                }
                // Each file entry opens fresh streams that are closed at the end of its iteration;
                // if an exception interrupts it, the finally block closes them.
                inputStream = new BufferedInputStream(zfile.getInputStream(ze));
                File f = new File(toPath + "/" + ze.getName());
                File parentFile = f.getParentFile();
                if (parentFile != null && !parentFile.exists()) {
                    parentFile.mkdirs();
                }
                os = new BufferedOutputStream(new FileOutputStream(f));

                int readLen = 0;
                while ((readLen = inputStream.read(buf, 0, 1024 * 4)) != -1) {
                    os.write(buf, 0, readLen);
                }
                os.flush();
                os.close();
                inputStream.close();
            }
            zfile.close();
            return true;
        } catch (Exception e) {
            // Any failure, including a missing or corrupt zip, is logged and turned into a false
            // return; files already extracted stay on disk.
            Log.e("ZipUtil", "unzip error! zip file:" + zipFile + " unzip to path:" + toPath);
            e.printStackTrace();
        } finally {
            try {
                if (os != null) os.close();
            } catch (Exception e) {
            }
            try {
                if (inputStream != null) inputStream.close();
            } catch (Exception e) {
            }
            try {
                if (zfile != null) zfile.close();
            } catch (Exception e) {
            }
        }
        return false;
    }



}
