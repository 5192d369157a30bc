/*
 * Part of the FFmpegKit stand-in (FFmpegKit is not served by the registry and ships native ffmpeg;
 * see FFmpegCommandRunner): a small GIF89a encoder. One global 256-colour palette, the last slot
 * transparent, frames LZW-compressed, looping forever, each frame cleared before the next.
 */
package com.arthenica.ffmpegkit;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

final class GifWriter implements AutoCloseable {
    static final int TRANSPARENT = 255;

    private final OutputStream out;
    private final int width;
    private final int height;
    private final int[] palette;       // 255 opaque colours (+ unused), RGB
    private final int paletteSize;
    private final int[] nearestCache = new int[32768];
    private final int delayCs;

    GifWriter(File file, int width, int height, int[] palette, int paletteSize, int delayCs) throws IOException {
        this.width = width;
        this.height = height;
        this.palette = palette;
        this.paletteSize = Math.min(paletteSize, 255);
        this.delayCs = delayCs;
        java.util.Arrays.fill(nearestCache, -1);
        out = new BufferedOutputStream(new FileOutputStream(file));
        out.write(new byte[]{'G', 'I', 'F', '8', '9', 'a'});
        writeShort(width);
        writeShort(height);
        out.write(0xF7); // global colour table, 8 bits colour resolution, 256 entries
        out.write(TRANSPARENT);
        out.write(0);
        for (int i = 0; i < 256; i++) {
            int c = i < this.paletteSize ? palette[i] : 0;
            out.write(Color.red(c));
            out.write(Color.green(c));
            out.write(Color.blue(c));
        }
        // NETSCAPE2.0: loop forever
        out.write(new byte[]{0x21, (byte) 0xFF, 0x0B, 'N', 'E', 'T', 'S', 'C', 'A', 'P', 'E', '2', '.', '0', 0x03, 0x01, 0x00, 0x00, 0x00});
    }

    void addFrame(Bitmap frame) throws IOException {
        if (frame.getWidth() != width || frame.getHeight() != height) {
            frame = Bitmap.createScaledBitmap(frame, width, height, true);
        }
        int[] argb = new int[width * height];
        frame.getPixels(argb, 0, width, 0, 0, width, height);
        byte[] indices = new byte[argb.length];
        for (int i = 0; i < argb.length; i++) {
            indices[i] = (byte) index(argb[i]);
        }
        // graphic control extension: dispose to background, transparent index
        out.write(new byte[]{0x21, (byte) 0xF9, 0x04, (byte) ((2 << 2) | 1)});
        writeShort(delayCs);
        out.write(TRANSPARENT);
        out.write(0);
        // image descriptor
        out.write(0x2C);
        writeShort(0);
        writeShort(0);
        writeShort(width);
        writeShort(height);
        out.write(0);
        lzw(indices);
    }

    private int index(int argb) {
        if (Color.alpha(argb) < 128) {
            return TRANSPARENT;
        }
        int key = ((argb >> 9) & 0x7C00) | ((argb >> 6) & 0x03E0) | ((argb >> 3) & 0x001F);
        int cached = nearestCache[key];
        if (cached >= 0) {
            return cached;
        }
        int r = Color.red(argb), g = Color.green(argb), b = Color.blue(argb);
        int best = 0;
        int bestDist = Integer.MAX_VALUE;
        for (int i = 0; i < paletteSize; i++) {
            int c = palette[i];
            int dr = Color.red(c) - r, dg = Color.green(c) - g, db = Color.blue(c) - b;
            int d = dr * dr + dg * dg + db * db;
            if (d < bestDist) {
                bestDist = d;
                best = i;
            }
        }
        nearestCache[key] = best;
        return best;
    }

    // ---- LZW ----
    private int bitBuffer;
    private int bitCount;
    private final byte[] block = new byte[255];
    private int blockLength;

    private void lzw(byte[] pixels) throws IOException {
        final int minCodeSize = 8;
        final int clear = 1 << minCodeSize;
        final int eoi = clear + 1;
        out.write(minCodeSize);
        Map<Integer, Integer> dict = new HashMap<>();
        int codeSize = minCodeSize + 1;
        int next = eoi + 1;
        bitBuffer = 0;
        bitCount = 0;
        blockLength = 0;
        writeCode(clear, codeSize);
        int prefix = pixels[0] & 0xFF;
        for (int i = 1; i < pixels.length; i++) {
            int k = pixels[i] & 0xFF;
            int key = (prefix << 8) | k;
            Integer code = dict.get(key);
            if (code != null) {
                prefix = code;
                continue;
            }
            writeCode(prefix, codeSize);
            if (next < 4096) {
                dict.put(key, next++);
                if (next > (1 << codeSize) && codeSize < 12) {
                    codeSize++;
                }
            } else {
                writeCode(clear, codeSize);
                dict.clear();
                next = eoi + 1;
                codeSize = minCodeSize + 1;
            }
            prefix = k;
        }
        writeCode(prefix, codeSize);
        writeCode(eoi, codeSize);
        if (bitCount > 0) {
            writeByte(bitBuffer & 0xFF);
        }
        flushBlock();
        out.write(0);
    }

    private void writeCode(int code, int size) throws IOException {
        bitBuffer |= code << bitCount;
        bitCount += size;
        while (bitCount >= 8) {
            writeByte(bitBuffer & 0xFF);
            bitBuffer >>>= 8;
            bitCount -= 8;
        }
    }

    private void writeByte(int b) throws IOException {
        block[blockLength++] = (byte) b;
        if (blockLength == 255) {
            flushBlock();
        }
    }

    private void flushBlock() throws IOException {
        if (blockLength > 0) {
            out.write(blockLength);
            out.write(block, 0, blockLength);
            blockLength = 0;
        }
    }

    private void writeShort(int v) throws IOException {
        out.write(v & 0xFF);
        out.write((v >> 8) & 0xFF);
    }

    @Override
    public void close() throws IOException {
        out.write(0x3B);
        out.close();
    }
}
