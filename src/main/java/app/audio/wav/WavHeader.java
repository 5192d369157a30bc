/*
 * Builds the 44-byte RIFF/WAVE header from its public fields: toBytes writes the four-character
 * ids through writeChars and each numeric field through the little-endian writeInt and writeShort
 * helpers, in the fixed header order. Nothing is derived here, so callers must set chunkSize,
 * fmtSize, byteRate, blockAlign and dataSize to match the audio before calling toBytes.
 */
package app.audio.wav;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class WavHeader {
    public short audioFormat;
    public short blockAlign;
    public short bitsPerSample;
    public short channelCount;
    public int byteRate;
    public int chunkSize;
    public int dataSize;
    public char[] dataId = new char[]{'d', 'a', 't', 'a'};
    public char[] fmtId = new char[]{'f', 'm', 't', ' '};
    public int fmtSize;
    public final char[] riffId = new char[]{'R', 'I', 'F', 'F'};
    public int sampleRate;
    public char[] waveId = new char[]{'W', 'A', 'V', 'E'};

    /**
     * Each char goes through write(int), which keeps only its low 8 bits, so the ids must be plain
     * ASCII.
     */
    public final void writeChars(ByteArrayOutputStream byteArrayOutputStream, char[] chars) {
        for (char write : chars) {
            byteArrayOutputStream.write(write);
        }
    }

    // little-endian 32-bit value
    public final void writeInt(ByteArrayOutputStream byteArrayOutputStream, int value) throws IOException {
        // Each arithmetic shift moves the wanted byte into the low 8 bits and the cast drops the
        // rest; 0x12345678 is written as 78 56 34 12.
        byte[] bytes = new byte[4];
        bytes[3] = (byte) (value >> 24);
        bytes[2] = (byte) ((value << 8) >> 24);
        bytes[1] = (byte) ((value << 16) >> 24);
        bytes[0] = (byte) ((value << 24) >> 24);
        byteArrayOutputStream.write(bytes);
    }

    // little-endian 16-bit value
    public final void writeShort(ByteArrayOutputStream byteArrayOutputStream, int value) throws IOException {
        // Same scheme over the low 16 bits: 16 is written as 10 00, and any higher bits of value
        // are ignored.
        byte[] bytes = new byte[2];
        bytes[1] = (byte) ((value << 16) >> 24);
        bytes[0] = (byte) ((value << 24) >> 24);
        byteArrayOutputStream.write(bytes);
    }

    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        writeChars(byteArrayOutputStream, this.riffId);
        writeInt(byteArrayOutputStream, this.chunkSize);
        writeChars(byteArrayOutputStream, this.waveId);
        writeChars(byteArrayOutputStream, this.fmtId);
        writeInt(byteArrayOutputStream, this.fmtSize);
        writeShort(byteArrayOutputStream, this.audioFormat);
        writeShort(byteArrayOutputStream, this.channelCount);
        writeInt(byteArrayOutputStream, this.sampleRate);
        writeInt(byteArrayOutputStream, this.byteRate);
        writeShort(byteArrayOutputStream, this.blockAlign);
        writeShort(byteArrayOutputStream, this.bitsPerSample);
        writeChars(byteArrayOutputStream, this.dataId);
        writeInt(byteArrayOutputStream, this.dataSize);
        byteArrayOutputStream.flush();
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        byteArrayOutputStream.close();
        return byteArray;
    }
}
