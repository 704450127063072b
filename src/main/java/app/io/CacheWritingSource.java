/*
 * Copies every byte read from the wrapped source into a cache sink. At end of stream the entry is
 * finished by closing that sink, and it is abandoned through the editor's abort after an
 * IOException or an early close. The closed flag is shared by read and close, so at most one of
 * those outcomes happens.
 */
package app.io;

import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Source;
import okio.Timeout;
import okhttp3.internal.cache.CacheRequest;
import okhttp3.internal.Util;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public final class CacheWritingSource implements Source {
    public final BufferedSource source;
    public final CacheRequest editor;
    public final BufferedSink cacheSink;
    /**
     * Set once the cache entry has been committed or aborted, so neither happens a second time.
     */
    public boolean closed;

    public CacheWritingSource(BufferedSource source, CacheRequest editor, BufferedSink sink) {
        this.source = source;
        this.editor = editor;
        this.cacheSink = sink;
    }

    @Override
    public Timeout timeout() {
        return this.source.timeout();
    }

    @Override
    public long read(Buffer sink, long input) {
        try {
            long readed;
            try {
                readed = this.source.read(sink, input);
            } catch (Exception e) {
                // Only IOExceptions abort the cache entry; other failures propagate without
                // touching it.
                if (e instanceof IOException && !this.closed) {
                    this.closed = true;
                    this.editor.abort();
                }
                throw e;
            }

            if (readed == -1) {
                if (!this.closed) {
                    this.closed = true;
                    // Closing the cache sink finishes the entry with everything copied so far.
                    this.cacheSink.close();
                }
                return -1;
            }

            // Copy the bytes just read into the cache sink
            sink.copyTo(this.cacheSink.buffer(), (sink.size() - readed), readed);
            // The new bytes are the tail of sink, so offset size minus readed picks exactly them:
            // 30 bytes buffered after reading 10 copies from offset 20. Emitting complete segments
            // keeps the cache buffer from holding the whole body.
            this.cacheSink.emitCompleteSegments();
            return readed;
        } catch (Throwable t) {
            // Checked exceptions pass through although read declares none
            throw sneakyThrow(t);
        }
    }

    @Override
    public void close() throws IOException {
        if (!this.closed) {
            boolean discarded = false;
            try {
                // Tries to drain the rest of the body within 100 ms so the entry can still
                // complete; if draining fails or times out, the partial entry is aborted.
                discarded = Util.discard(this, 100, TimeUnit.MILLISECONDS);
            } catch (Exception e) {
                // An IOException while discarding counts as not discarded
                if (!(e instanceof IOException)) {
                    throw e;
                }
            }
            if (!discarded) {
                this.closed = true;
                this.editor.abort();
            }
        }
        this.source.close();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
