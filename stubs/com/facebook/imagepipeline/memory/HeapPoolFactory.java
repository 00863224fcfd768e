// Stand-in for the device part of Fresco's memory pools: Fresco keeps encoded images in native memory
// (libimagepipeline.so, built for Android only); under the JVM this PoolFactory hands out Java-heap buffers.
package com.facebook.imagepipeline.memory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class HeapPoolFactory extends PoolFactory {

    public HeapPoolFactory() {
        super(PoolConfig.newBuilder().build());
    }

    @Override
    public PooledByteBufferFactory getPooledByteBufferFactory() {
        return new PooledByteBufferFactory() {
            @Override
            public PooledByteBuffer newByteBuffer(int size) {
                return new HeapBuffer(new byte[size], size);
            }

            @Override
            public PooledByteBuffer newByteBuffer(InputStream in) throws IOException {
                return newByteBuffer(in, 16 * 1024);
            }

            @Override
            public PooledByteBuffer newByteBuffer(byte[] bytes) {
                return new HeapBuffer(bytes.clone(), bytes.length);
            }

            @Override
            public PooledByteBuffer newByteBuffer(InputStream in, int initialCapacity) throws IOException {
                HeapOutputStream out = new HeapOutputStream(initialCapacity);
                byte[] buffer = new byte[16 * 1024];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                return out.toByteBuffer();
            }

            @Override
            public PooledByteBufferOutputStream newOutputStream() {
                return new HeapOutputStream(16 * 1024);
            }

            @Override
            public PooledByteBufferOutputStream newOutputStream(int initialCapacity) {
                return new HeapOutputStream(initialCapacity);
            }
        };
    }

    private static class HeapOutputStream extends PooledByteBufferOutputStream {
        private final ByteArrayOutputStream bytes;

        HeapOutputStream(int initialCapacity) {
            bytes = new ByteArrayOutputStream(Math.max(initialCapacity, 1));
        }

        @Override
        public void write(int b) {
            bytes.write(b);
        }

        @Override
        public void write(byte[] b, int off, int len) {
            bytes.write(b, off, len);
        }

        @Override
        public PooledByteBuffer toByteBuffer() {
            return new HeapBuffer(bytes.toByteArray(), bytes.size());
        }

        @Override
        public int size() {
            return bytes.size();
        }
    }

    private static class HeapBuffer implements PooledByteBuffer {
        private byte[] data;
        private final int size;

        HeapBuffer(byte[] data, int size) {
            this.data = data;
            this.size = size;
        }

        @Override
        public int size() {
            return size;
        }

        @Override
        public byte read(int offset) {
            // After close, data is null, so reads throw NullPointerException where Fresco's
            // buffers throw PooledByteBuffer.ClosedException.
            return data[offset];
        }

        @Override
        public void read(int offset, byte[] buffer, int bufferOffset, int length) {
            System.arraycopy(data, offset, buffer, bufferOffset, length);
        }

        @Override
        public long getNativePtr() {
            // Fresco's native buffers return their memory address here; any caller that needs it
            // fails with this stub.
            throw new UnsupportedOperationException("heap buffer");
        }

        @Override
        public void close() {
            // Nothing goes back to a pool; the array is simply dropped.
            data = null;
        }

        @Override
        public boolean isClosed() {
            return data == null;
        }
    }
}
