/*
 * Writes the fixed 44-byte header of a PCM WAV file: a RIFF chunk, a 16-byte fmt chunk declaring
 * 16-bit samples, and the start of the data chunk. writeHeader takes every value as an argument.
 * The constructor's channels and sampleRate fields are never read, and audioFormat is discarded.
 */
package app.api;

import java.io.FileOutputStream;
import java.io.IOException;

public class WavHeaderWriter {
    public int channels;
    public int sampleRate;

    public WavHeaderWriter(int channels, int sampleRate, int audioFormat) {
        this.channels = channels;
        this.sampleRate = sampleRate;
    }

    public final void writeHeader(FileOutputStream out, long totalAudioLen, long totalDataLen,
                             long longSampleRate, int channels, long byteRate) throws IOException {
        byte[] header = new byte[44];
        header[0] = 82; // RIFF/WAVE header
        header[1] = 73;
        header[2] = 70;
        header[3] = 70;

        // Only the low 32 bits of totalDataLen are written.
        header[4] = (byte) (totalDataLen & 255);
        header[5] = (byte) ((totalDataLen >> 8) & 255);
        header[6] = (byte) ((totalDataLen >> 16) & 255);
        header[7] = (byte) ((totalDataLen >> 24) & 255);

        header[8] = 87;
        header[9] = 65;
        header[10] = 86;
        header[11] = 69;

        // FMT chunk
        header[12] = 102;
        header[13] = 109;
        header[14] = 116;
        header[15] = 32;

        // 4 bytes: size of 'fmt ' chunk
        header[16] = 16;
        header[17] = 0;
        header[18] = 0;
        header[19] = 0;
        // 格式类别 (PCM => 1)
        header[20] = 1;
        header[21] = 0;

        // 通道数
        header[22] = (byte) channels;
        header[23] = 0;

        // 采样率
        header[24] = (byte) (longSampleRate & 255);
        // Multi-byte fields are little-endian, lowest byte first: a sample rate of 44100, which is
        // 0xAC44, is written as 0x44, 0xAC, 0, 0.
        header[25] = (byte) ((longSampleRate >> 8) & 255);
        header[26] = (byte) ((longSampleRate >> 16) & 255);
        header[27] = (byte) ((longSampleRate >> 24) & 255);

        // 每秒数据字节数
        header[28] = (byte) (byteRate & 255);
        // byteRate is taken as given and should equal the sample rate times the block align
        // written below, 16 * channels / 8; for 44100 Hz stereo that is 44100 * 4 = 176400.
        header[29] = (byte) ((byteRate >> 8) & 255);
        header[30] = (byte) ((byteRate >> 16) & 255);
        header[31] = (byte) ((byteRate >> 24) & 255);

        // 一次采样的字节数，即每次采样的字节数 = 位深 * 通道数 / 8
        header[32] = (byte) (16 * channels / 8);
        header[33] = 0;
        // 每次采样得到的样本位数
        header[34] = 16;
        header[35] = 0;

        // "data" 子块
        header[36] = 100;
        header[37] = 97;
        header[38] = 116;
        header[39] = 97;
        // totalAudioLen is the byte size of the sample data that follows the header.
        header[40] = (byte) (totalAudioLen & 255);
        header[41] = (byte) ((totalAudioLen >> 8) & 255);
        header[42] = (byte) ((totalAudioLen >> 16) & 255);
        header[43] = (byte) ((totalAudioLen >> 24) & 255);

        // Only the header is written here; the stream is neither flushed nor closed.
        out.write(header, 0, 44);
    }
}
