/*
 * MediaDataSource that serves reads from a fixed byte array. The size is the array length, and
 * close has nothing to release.
 */
package lib.io.media;

import android.media.MediaDataSource;

/**
 * Lets MediaPlayer read audio held in memory.
 */
public class ByteArrayMediaDataSource extends MediaDataSource {
    public final byte[] data;

    public ByteArrayMediaDataSource(byte[] data) {
        this.data = data;
    }

    @Override
    public int readAt(long position, byte[] buffer, int offset, int size) {
        // At or past the end, -1 signals end of data.
        if (position >= data.length) {
            return -1;
        }
        // Shortens the last read. For example, with 10 bytes, position 8 and size 4, two bytes are
        // copied.
        int length = (int) Math.min(size, data.length - position);
        System.arraycopy(data, (int) position, buffer, offset, length);
        return length;
    }

    @Override
    public long getSize() {
        return data.length;
    }

    @Override
    public void close() {
    }
}
