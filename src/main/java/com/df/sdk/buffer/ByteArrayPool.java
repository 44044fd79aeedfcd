/*
 * Keeps freed byte arrays for reuse under a total byte cap. Each free buffer sits in two lists:
 * freeBuffers in recycle order, used to evict the oldest first, and freeBuffersBySize sorted by
 * length, used for best-fit reuse. pooledBytes is the sum of the free buffers' lengths.
 */
package com.df.sdk.buffer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class ByteArrayPool {
    private final List<byte[]> freeBuffers = new ArrayList<byte[]>();
    private final List<byte[]> freeBuffersBySize = new ArrayList<byte[]>(64);
    private final int maxBytes;
    private int pooledBytes = 0;
    protected static final Comparator<byte[]> SIZE_ORDER = new Comparator<byte[]>() {
        @Override
        public int compare(byte[] lhs, byte[] rhs) {
            // Lengths are never negative, so the subtraction cannot overflow.
            return lhs.length - rhs.length;
        }
    };

    public ByteArrayPool(int maxBytes) {
        this.maxBytes = maxBytes;
    }

    // Drops the oldest pooled buffers until the pool fits its byte limit.
    private synchronized void evictOverflow() {
        while (pooledBytes > maxBytes) {
            byte[] buf = freeBuffers.remove(0);
            freeBuffersBySize.remove(buf);
            pooledBytes -= buf.length;
        }
    }

    /**
     * Returns the smallest free buffer at least length long, which may be bigger: with free
     * buffers of 100 and 300 bytes, obtain(200) returns the 300-byte one. A miss allocates a new
     * array that is not counted until it is recycled.
     */
    public synchronized byte[] obtain(int length) {
        for (int i = 0; i < freeBuffersBySize.size(); i++) {
            byte[] buf = freeBuffersBySize.get(i);
            if (buf.length >= length) {
                pooledBytes -= buf.length;
                freeBuffersBySize.remove(i);
                freeBuffers.remove(buf);
                return buf;
            }
        }
        return new byte[length];
    }

    public synchronized void recycle(byte[] buf) {
        if (buf == null) {
            return;
        }
        // Buffers bigger than the whole cap are dropped rather than evicting everything else.
        if (buf.length > maxBytes) {
            return;
        }
        freeBuffers.add(buf);
        // A miss gives -(insertion point) - 1, turned back into the insertion point so the list
        // stays sorted.
        int pos = Collections.binarySearch(freeBuffersBySize, buf, SIZE_ORDER);
        if (pos < 0) {
            pos = -pos - 1;
        }
        freeBuffersBySize.add(pos, buf);
        pooledBytes += buf.length;
        evictOverflow();
    }
}
