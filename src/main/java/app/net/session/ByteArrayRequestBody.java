/*
 * Sends a byte array as an HTTP request body in blocks of at most 16384 bytes, flushing the sink
 * after each block. A wrapping sink therefore sees the data arrive in steps rather than all at
 * once.
 */
package app.net.session;

import okio.BufferedSink;

import java.io.IOException;
import java.util.Arrays;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ByteArrayRequestBody extends RequestBody {
    public final byte[] content;
    public final MediaType contentType;

    public ByteArrayRequestBody(MediaType contentType, byte[] content) {
        this.contentType = contentType;
        this.content = content;
    }

    @Override
    public long contentLength() throws IOException {
        // This matches the bytes writeTo emits, so the declared length equals what is sent.
        return content.length;
    }

    @Override
    public MediaType contentType() {
        return contentType;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        int maxBlockSize = 16384;// 16k
        int offset = 0;
        int blockSize = maxBlockSize;
        // An empty array skips the loop and writes nothing.
        while (offset < content.length) {
            // For 40000 bytes the blocks are 16384, 16384 and 7232.
            blockSize = Math.min(blockSize, content.length - offset);
            byte[] block = Arrays.copyOfRange(content, offset, offset + blockSize);
            RequestBody requestBody = RequestBody.create(contentType,block);
            requestBody.writeTo(sink);
            sink.flush();
            offset += blockSize;
        }
    }
}
