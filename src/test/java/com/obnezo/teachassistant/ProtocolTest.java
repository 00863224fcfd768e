/*
 * Checks the frame format that the app and the PC share: a 4-byte length, low byte first, that
 * counts the bytes after it. The helper pcFrame builds frames the way the PC does. The tests feed
 * those frames to SocketPacketHelper.readFrame and SocketResponsePacket.parse, and in the last
 * test to a SocketClient reading from a local ServerSocket. Two tests check that lengths over 255
 * keep their byte order, one that short or empty input gives null, and one that the client
 * rebuilds whole frames however the TCP stream splits them.
 */
package com.obnezo.teachassistant;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obnezo.teachassistant.bean.ResponseObj;
import com.obnezo.teachassistant.ui.socket.SocketClient;
import com.obnezo.teachassistant.ui.socket.helper.SocketClientDelegate;
import com.obnezo.teachassistant.ui.socket.helper.SocketPacketHelper;
import com.obnezo.teachassistant.ui.socket.helper.SocketResponsePacket;
import com.obnezo.teachassistant.util.TransUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The frame rules that every command rests on (shared/PROTOCOL.md): a 4-byte length, low byte first.
 */
@RunWith(RobolectricTestRunner.class)
public class ProtocolTest {

    /** A frame as the PC sends it: length (low byte first), instruct, flag, payload. */
    static byte[] pcFrame(int instruct, int flag, byte[] payload) {
        // The length counts the instruct and flag bytes plus the payload, but not the four length
        // bytes themselves, so a 13-byte payload gives 15.
        int len = payload.length + 2;
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        // ByteArrayOutputStream.write(int) keeps only the low 8 bits, so these four writes give
        // len's bytes from lowest to highest; for example, 602 becomes 0x5A, 0x02, 0, 0.
        frame.write(len);
        frame.write(len >> 8);
        frame.write(len >> 16);
        frame.write(len >> 24);
        frame.write(instruct);
        frame.write(flag);
        frame.write(payload, 0, payload.length);
        return frame.toByteArray();
    }

    @Test
    public void framesLongerThanOneLengthByteKeepTheirOrderBothWays() throws Exception {
        // The character takes three bytes in UTF-8, so 300 copies push the payload well past 255
        // bytes and force a non-zero second length byte.
        char[] filler = new char[300];
        Arrays.fill(filler, '页');
        String json = "{\"PptText\":\"" + new String(filler) + "\"}";
        byte[] sent = TransUtil.getSendBytes((byte) 18, json);
        int utf8 = json.getBytes(StandardCharsets.UTF_8).length;
        // Frames the app sends put only the instruct byte before the JSON, so their length is the
        // UTF-8 size plus one: 12 + 900 + 2 = 914 bytes of JSON gives 915, which is low byte 147
        // and next byte 3.
        assertEquals((utf8 + 1) & 0xff, sent[0] & 0xff);
        assertEquals((utf8 + 1) >> 8, sent[1] & 0xff);

        // readFrame must return the whole frame, length bytes included, and parse then splits off
        // the instruct, the flag and the JSON.
        byte[] reply = pcFrame(18, 0, json.getBytes(StandardCharsets.UTF_8));
        byte[] read = new SocketPacketHelper().readFrame(new ByteArrayInputStream(reply));
        assertArrayEquals(reply, read);
        ResponseObj parsed = new SocketResponsePacket(read, null).parse();
        assertEquals(18, parsed.getInstruct());
        assertEquals(0, parsed.getFlag());
        assertEquals(json, parsed.getJson());
    }

    @Test
    public void anImageFrameYieldsItsPageAndItsBytes() throws Exception {
        // The values run 0 to 255 and then wrap, so any shift or cut in the copied image bytes
        // breaks the comparison.
        byte[] image = new byte[400];
        for (int i = 0; i < image.length; i++) {
            image[i] = (byte) i;
        }
        byte[] withPage = new byte[image.length + 1];
        // For instruct 23 the first payload byte is the page number and the rest is image data,
        // which parse keeps out of the JSON string.
        withPage[0] = 3;
        System.arraycopy(image, 0, withPage, 1, image.length);
        SocketResponsePacket packet = new SocketResponsePacket(pcFrame(23, 0, withPage), null);
        ResponseObj parsed = packet.parse();
        assertEquals(23, parsed.getInstruct());
        assertEquals("", parsed.getJson());
        assertEquals(3, packet.getPageNum());
        assertArrayEquals(image, packet.getImageData(parsed.getLen()));
    }

    @Test
    public void aFrameTooShortForItsHeaderParsesToNothingAndAnEndedStreamReadsNoFrame() throws Exception {
        // These six bytes hold only the length, instruct 17 and the flag, with no payload, and
        // parse must return null for them.
        assertNull(new SocketResponsePacket(new byte[]{2, 0, 0, 0, 17, 0}, null).parse());
        // An empty stream ends before the first length byte, so readFrame gives null instead of a
        // frame or an exception.
        assertNull(new SocketPacketHelper().readFrame(new ByteArrayInputStream(new byte[0])));
    }

    @Test
    public void theClientCutsTheStreamIntoWholeFramesHowEverItArrives() throws Exception {
        // Port 0 lets the system choose a free port, which getLocalPort reads back below, and a
        // backlog of 1 covers the single client.
        final ServerSocket pc = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        final byte[] first = pcFrame(21, 0, "{\"CurPage\":2}".getBytes(StandardCharsets.UTF_8));
        final byte[] second = pcFrame(19, 1, "{}".getBytes(StandardCharsets.UTF_8));
        Thread peer = new Thread() {
            @Override
            public void run() {
                try {
                    Socket app = pc.accept();
                    OutputStream out = app.getOutputStream();
                    // Only three of the four length bytes go out before the pause, so the client
                    // first sees a partial length. The rest of the first frame and the whole
                    // second frame then arrive in one write, which the client must cut apart.
                    out.write(first, 0, 3);
                    out.flush();
                    Thread.sleep(100);
                    byte[] rest = new byte[first.length - 3 + second.length];
                    System.arraycopy(first, 3, rest, 0, first.length - 3);
                    System.arraycopy(second, 0, rest, first.length - 3, second.length);
                    out.write(rest);
                    out.flush();
                    // The wait before closing lets the client deliver both frames before it
                    // reaches end of stream and reports onDisconnected.
                    Thread.sleep(300);
                    app.close();
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        };
        peer.start();
        // The delegate callbacks append to this list, and the final assertion checks both their
        // content and their order.
        final List<String> heard = new ArrayList<>();
        SocketClient client = new SocketClient();
        client.registerSocketClientDelegate(new SocketClientDelegate() {
            @Override
            public void onConnected(SocketClient c) {
                heard.add("connected");
            }

            @Override
            public void onDisconnected(SocketClient c) {
                heard.add("disconnected");
            }

            @Override
            public void onResponse(SocketClient c, SocketResponsePacket packet) {
                // The size of getData must equal the full frame length, header included, so each
                // response holds exactly one frame.
                heard.add(packet.parse().getInstruct() + ":" + packet.getData().length);
            }
        });
        client.getAddress().setRemoteIP("127.0.0.1");
        client.getAddress().setRemotePort(pc.getLocalPort());
        client.connect();
        // Idling the main looper runs the callbacks posted to it. The loop stops at the disconnect
        // or after five seconds, so a client that never disconnects fails the test instead of
        // hanging it.
        long end = System.currentTimeMillis() + 5000;
        while (!heard.contains("disconnected") && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        pc.close();
        assertEquals(Arrays.asList("connected", "21:" + first.length, "19:" + second.length, "disconnected"), heard);
        assertTrue(!client.isConnected());
    }
}
