/*
 * ByteArrayOutputStream whose backing array is taken from a ByteArrayPool and given back on
 * growth, close or finalization.
 */
package com.df.sdk.buffer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

class PooledOutputStream extends ByteArrayOutputStream {
    private final ByteArrayPool pool;

    public PooledOutputStream(ByteArrayPool pool, int size) {
        this.pool = pool;
        // Starts from at least 256 bytes.
        buf = this.pool.obtain(Math.max(size, 256));
    }

    private void growBuffer(int len) {
        if (count + len > buf.length) {
            // Asks for twice the needed size: count 200 plus len 100 on a 256-byte buffer requests
            // 600, and the old array goes back to the pool after copying.
            byte[] newBuf = this.pool.obtain((count + len) * 2);
            System.arraycopy(buf, 0, newBuf, 0, count);
            this.pool.recycle(buf);
            buf = newBuf;
        }
    }

    @Override
    public void close() throws IOException {
        pool.recycle(buf);
        // Nulling buf makes the later finalize call recycle(null), which does nothing; writing
        // after close is no longer possible.
        buf = null;
        super.close();
    }

    @Override
    public void finalize() {
        pool.recycle(buf);
    }

    @Override
    public synchronized void write(int oneByte) {
        // Growing first means the parent's write always finds room.
        growBuffer(1);
        super.write(oneByte);
    }

    @Override
    public synchronized void write(byte[] buffer, int offset, int len) {
        growBuffer(len);
        super.write(buffer, offset, len);
    }
}
