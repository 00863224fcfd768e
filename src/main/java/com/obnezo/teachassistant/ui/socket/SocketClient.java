/*
 * Keeps at most one live TCP connection to the PC. Each connect() quietly closes the previous
 * Connection and starts a new thread, which connects, reports onConnected, starts a writer that
 * drains sendQueue, then reads whole frames until the stream ends or fails. All delegate callbacks
 * are posted to the main looper and filtered, so events from a replaced connection are dropped,
 * except a disconnect notice.
 */
package com.obnezo.teachassistant.ui.socket;

import android.os.Handler;
import android.os.Looper;

import com.obnezo.teachassistant.ui.socket.helper.HeartBeatHelper;
import com.obnezo.teachassistant.ui.socket.helper.SocketClientDelegate;
import com.obnezo.teachassistant.ui.socket.helper.SocketConfigure;
import com.obnezo.teachassistant.ui.socket.helper.SocketPacket;
import com.obnezo.teachassistant.ui.socket.helper.SocketPacketHelper;
import com.obnezo.teachassistant.ui.socket.helper.SocketResponsePacket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The TCP link to the presentation PC. connect() works off the main thread; frames are written in order by a
 * writer thread and read whole by a reader thread; every delegate call is posted to the main thread.
 */
public class SocketClient {

    private final SocketClientAddress address = new SocketClientAddress();
    /**
     * The packet helper's readFrame splits the incoming stream into frames for the reader loop.
     */
    private final SocketConfigure socketConfigure = new SocketConfigure()
            .setSocketPacketHelper(new SocketPacketHelper())
            .setHeartBeatHelper(new HeartBeatHelper());
    /**
     * Copy-on-write, so delegates can register or remove themselves during dispatch on the main
     * thread.
     */
    private final CopyOnWriteArrayList<SocketClientDelegate> delegates = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** The current connection; replaced by each connect(), null when there is none. */
    private volatile Connection connection;

    public SocketClientAddress getAddress() {
        return address;
    }

    public boolean isConnected() {
        Connection current = connection;
        // True only between a successful socket connect and the first close.
        return current != null && current.open;
    }

    public void registerSocketClientDelegate(SocketClientDelegate delegate) {
        // Null and duplicate registrations are ignored, so a delegate is called once per event.
        if (delegate != null && !delegates.contains(delegate)) {
            delegates.add(delegate);
        }
    }

    public void removeSocketClientDelegate(SocketClientDelegate delegate) {
        delegates.remove(delegate);
    }

    /**
     * Synchronized with disconnect so swaps of the connection field never interleave. The old
     * connection closes with notify false: calling connect twice reports only the second
     * connection's events and no onDisconnected for the first.
     */
    public synchronized void connect() {
        if (connection != null) {
            connection.close(false);
        }
        // The address is read now; later changes to it only affect the next connect.
        connection = new Connection(address.getRemoteIP(), address.getRemotePort(), address.getConnectionTimeout());
        connection.start();
    }

    public synchronized void disconnect() {
        if (connection != null) {
            Connection closing = connection;
            // The field is cleared before close, so the reader's close(connection == this) passes
            // false and the only notice is the one posted here, which post() lets through.
            connection = null;
            closing.close(true);
        }
    }

    /** Queues the packet for the current connection's writer; without a connection it is dropped. */
    public void sendPacket(SocketPacket packet) {
        Connection current = connection;
        // A packet sent before the socket connects waits in the queue until the writer starts.
        // Packets still queued when their connection closes are never written.
        if (current != null && packet != null) {
            current.sendQueue.add(packet);
        }
    }

    /** Drops the packet if it has not been written yet. */
    public void cancelSend(SocketPacket packet) {
        Connection current = connection;
        if (current != null) {
            // Works only until the writer has taken the packet from the queue; after that it is
            // written regardless.
            current.sendQueue.remove(packet);
        }
    }

    /**
     * The what codes are 0 for connected, 1 for disconnected and 2 for a received frame.
     */
    private void post(final Connection from, final int what, final SocketResponsePacket packet) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Only the current connection speaks, except the closing word of one that disconnect() ended.
                if (from != connection && what != 1) {
                    return;
                }
                for (SocketClientDelegate delegate : delegates) {
                    // The loop runs over a snapshot of the list, so a delegate removed during this
                    // dispatch is skipped here.
                    if (!delegates.contains(delegate)) {
                        continue;
                    }
                    if (what == 0) {
                        delegate.onConnected(SocketClient.this);
                    } else if (what == 1) {
                        delegate.onDisconnected(SocketClient.this);
                    } else {
                        delegate.onResponse(SocketClient.this, packet);
                    }
                }
            }
        });
    }

    private class Connection extends Thread {
        private final String host;
        private final int port;
        private final int timeout;
        /**
         * Each Connection owns a fresh socket, since a closed socket cannot connect again.
         */
        private final Socket socket = new Socket();
        private final LinkedBlockingQueue<SocketPacket> sendQueue = new LinkedBlockingQueue<>();
        private volatile boolean open;
        /**
         * Read and written only inside the synchronized close, unlike open, which other threads
         * read.
         */
        private boolean closed;

        Connection(String host, int port, int timeout) {
            super("socket-reader");
            // A daemon thread does not keep the process alive.
            setDaemon(true);
            this.host = host;
            this.port = port;
            this.timeout = timeout;
        }

        @Override
        public void run() {
            try {
                // Blocks up to timeout milliseconds, 10000 by default from SocketClientAddress.
                socket.connect(new InetSocketAddress(host, port), timeout);
                // Set before the connected post, so isConnected() is already true when onConnected
                // runs.
                open = true;
                post(this, 0, null);
                // The writer starts only after connecting, so queued packets never meet an
                // unconnected socket.
                startWriter(socket.getOutputStream());
                InputStream in = socket.getInputStream();
                byte[] frame;
                // A null frame means the stream ended, and the loop exits normally.
                while ((frame = socketConfigure.getSocketPacketHelper().readFrame(in)) != null) {
                    post(this, 2, new SocketResponsePacket(frame, null));
                }
            } catch (IOException | RuntimeException e) {
                // a refused connect, a lost link or a broken frame all end the connection
            }
            // Notifies only if this is still the current connection; a replaced one ends silently,
            // and one ended by disconnect() has already closed, so this call returns at once.
            close(connection == this);
        }

        private void startWriter(final OutputStream out) {
            Thread writer = new Thread("socket-writer") {
                @Override
                public void run() {
                    try {
                        while (open) {
                            // The 200 ms poll lets the loop recheck open and exit within about
                            // that long after close.
                            SocketPacket packet = sendQueue.poll(200, java.util.concurrent.TimeUnit.MILLISECONDS);
                            // Rechecked after waiting, so nothing is written once close has begun.
                            if (packet != null && open) {
                                out.write(packet.getData());
                                out.flush();
                            }
                        }
                    } catch (IOException | InterruptedException e) {
                        // A write failure closes the connection; the reader then fails on the
                        // closed socket and returns at once from its own close call.
                        close(connection == Connection.this);
                    }
                }
            };
            writer.setDaemon(true);
            writer.start();
        }

        /** Closes once; tells the delegates when asked to. */
        synchronized void close(boolean notify) {
            // The reader, the writer and disconnect() can all call this; only the first call acts.
            if (closed) {
                return;
            }
            closed = true;
            // Clearing open stops the writer loop and makes isConnected() false.
            open = false;
            try {
                socket.close();
            } catch (IOException e) {
                // already closed
            }
            if (notify) {
                post(this, 1, null);
            }
        }
    }
}
