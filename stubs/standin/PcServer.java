// Stand-in for the presentation PC (a host program that commands other machines, not rebuilt here): a small
// TCP server on loopback that speaks the app's frame protocol from pc-data.json. It keeps the current page,
// makes each slide's image as a small PNG, stores uploaded photos, prints every command it receives and the
// text of its QR code. A data file with no deck, or a deck with no slides, is a PC with no PPT open. The deck's
// media (MediaList ids) answer the audio/video commands as handouts do. Run on its own: java standin.PcServer [port].
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class PcServer {

    private final ServerSocket server;
    private final JSONObject deck;
    private final JSONArray slides;
    private final JSONArray handouts;
    private final File uploadDir;
    private final List<Socket> clients = Collections.synchronizedList(new ArrayList<Socket>());
    private final List<String> received = Collections.synchronizedList(new ArrayList<String>());
    private int page = 1;
    private String openFileId;

    public PcServer(int port, File dataFile, File uploadDir) throws IOException, JSONException {
        JSONObject data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
        deck = data.optJSONObject("deck");
        slides = deck == null ? new JSONArray() : deck.getJSONArray("slides");
        handouts = data.getJSONArray("handouts");
        this.uploadDir = uploadDir;
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
    }

    public static void main(String[] args) throws Exception {
        PcServer pc = new PcServer(args.length > 0 ? Integer.parseInt(args[0]) : 0,
                new File("stubs/standin/pc-data.json"), new File("target/standin-pc"));
        pc.start();
        System.out.println("QR code text: " + pc.qrText());
        Thread.currentThread().join();
    }

    /** What the PC's QR code holds: its addresses as "ip:port", separated by commas. */
    public String qrText() {
        return "127.0.0.1:" + getPort();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /** A handout that is already open on the PC when the app connects, or null. */
    public synchronized void setOpenFile(String handoutId) {
        openFileId = handoutId;
    }

    /** The commands received so far, as "instruct body". */
    public List<String> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    public synchronized int getPage() {
        return page;
    }

    public void start() {
        Thread acceptor = new Thread("pc-accept") {
            @Override
            public void run() {
                try {
                    while (true) {
                        final Socket client = server.accept();
                        clients.add(client);
                        Thread session = new Thread("pc-client") {
                            @Override
                            public void run() {
                                serve(client);
                            }
                        };
                        session.setDaemon(true);
                        session.start();
                    }
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        };
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** Drops every app connection, as a PC that closes its side does. */
    public void dropClients() {
        synchronized (clients) {
            for (Socket client : clients) {
                try {
                    client.close();
                } catch (IOException e) {
                    // already closed
                }
            }
            clients.clear();
        }
    }

    public void stop() {
        dropClients();
        try {
            server.close();
        } catch (IOException e) {
            // already closed
        }
    }

    private void serve(Socket client) {
        try {
            DataInputStream in = new DataInputStream(client.getInputStream());
            OutputStream out = client.getOutputStream();
            while (true) {
                byte[] header = new byte[4];
                in.readFully(header);
                int len = (header[0] & 0xff) | (header[1] & 0xff) << 8 | (header[2] & 0xff) << 16 | (header[3] & 0xff) << 24;
                byte[] frame = new byte[len];
                in.readFully(frame);
                int instruct = frame[0] & 0xff;
                String body = new String(frame, 1, len - 1, StandardCharsets.UTF_8);
                received.add(instruct + " " + body);
                System.out.println("PC <- " + instruct + " " + (body.length() > 120 ? body.substring(0, 120) + "…" : body));
                answer(out, instruct, body.isEmpty() ? new JSONObject() : new JSONObject(body));
            }
        } catch (IOException | JSONException e) {
            // the app went away, or sent what the PC cannot read
        } finally {
            clients.remove(client);
            try {
                client.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }

    private synchronized void answer(OutputStream out, int instruct, JSONObject body) throws IOException, JSONException {
        switch (instruct) {
            case 17: {
                JSONObject reply = new JSONObject().put("Resource", handouts);
                if (slides.length() > 0) {
                    reply.put("Pptinfo", pptInfo());
                }
                JSONObject open = openFileId == null ? null : handout(openFileId);
                if (open != null) {
                    reply.put("Fileinfo", new JSONObject().put("FileType", open.getString("HandoutsType"))
                            .put("FileId", openFileId));
                }
                reply(out, instruct, 0, reply);
                break;
            }
            case 18:
                page = 1;
                boolean open = slides.length() > 0 && body.optString("FileId").equals(deck.getString("PptId"));
                reply(out, instruct, open ? 0 : 1, deck == null ? new JSONObject() : pptInfo());
                break;
            case 19:
                page = Math.max(1, Math.min(slides.length(), body.optInt("CurPage", page)));
                reply(out, instruct, 0, new JSONObject());
                break;
            case 20:
            case 21:
                page = Math.max(1, Math.min(slides.length(), page + (instruct == 20 ? -1 : 1)));
                reply(out, instruct, 0, new JSONObject().put("CurPage", page));
                break;
            case 23: {
                int wanted = body.optInt("CurPage", page);
                byte[] png = slidePng(wanted);
                writeFrame(out, new byte[]{23, 0, (byte) wanted}, png);
                break;
            }
            case 24: {
                JSONObject slide = slides.optJSONObject(body.optInt("CurPage", page) - 1);
                JSONArray media = slide == null ? null : slide.optJSONArray("MediaList");
                reply(out, instruct, 0, new JSONObject().put("MediaList", media == null ? new JSONArray() : media));
                break;
            }
            case 0x61: {
                String id = body.getString("FileId");
                byte[] image = Base64.getMimeDecoder().decode(body.optString("ImageContent"));
                uploadDir.mkdirs();
                FileOutputStream file = new FileOutputStream(new File(uploadDir, new File(id).getName()));
                file.write(image);
                file.close();
                handouts.put(new JSONObject().put("Id", id).put("HandoutsName", body.optString("ImageName", id))
                        .put("HandoutsType", "jpg"));
                System.out.println("PC stored upload " + id + " (" + image.length + " bytes)");
                reply(out, instruct, 0, new JSONObject());
                break;
            }
            default: {
                // 22 plays media inside the deck; 0x21-0x29 Word, 0x30-0x39 image, 0x41-0x42 SWF, 0x51-0x57 audio/video
                String id = body.optString("FileId");
                boolean known = instruct == 22 || handout(id) != null
                        || instruct >= 0x51 && instruct <= 0x57 && media(id) != null;
                reply(out, instruct, known ? 0 : 1, new JSONObject());
                break;
            }
        }
    }

    private JSONObject handout(String id) {
        for (int i = 0; i < handouts.length(); i++) {
            if (handouts.optJSONObject(i).optString("Id").equals(id)) {
                return handouts.optJSONObject(i);
            }
        }
        return null;
    }

    private JSONObject media(String id) {
        for (int i = 0; i < slides.length(); i++) {
            JSONArray list = slides.optJSONObject(i).optJSONArray("MediaList");
            for (int j = 0; list != null && j < list.length(); j++) {
                if (list.optJSONObject(j).optString("MediaId").equals(id)) {
                    return list.optJSONObject(j);
                }
            }
        }
        return null;
    }

    private JSONObject pptInfo() throws JSONException {
        JSONArray content = new JSONArray();
        for (int i = 0; i < slides.length(); i++) {
            JSONObject slide = slides.getJSONObject(i);
            content.put(new JSONObject().put("PptText", slide.getString("PptText"))
                    .put("ImageName", slide.getString("ImageName")).put("CurPage", i + 1)
                    .put("ImageType", slide.getString("ImageType")));
        }
        return new JSONObject().put("PptId", deck.getString("PptId")).put("TotalPage", slides.length())
                .put("CurIndex", page).put("PptName", deck.getString("PptName")).put("AllpptContent", content);
    }

    private static void reply(OutputStream out, int instruct, int flag, JSONObject json) throws IOException {
        writeFrame(out, new byte[]{(byte) instruct, (byte) flag}, json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void writeFrame(OutputStream out, byte[] head, byte[] payload) throws IOException {
        int len = head.length + payload.length;
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write(new byte[]{(byte) len, (byte) (len >> 8), (byte) (len >> 16), (byte) (len >> 24)});
        frame.write(head);
        frame.write(payload);
        synchronized (out) {
            out.write(frame.toByteArray());
            out.flush();
        }
    }

    /** A 160x90 PNG of one solid colour that differs from slide to slide. */
    static byte[] slidePng(int slide) throws IOException {
        int width = 160;
        int height = 90;
        int[][] colours = {{46, 125, 50}, {21, 101, 192}, {198, 40, 40}, {106, 27, 154}};
        int[] rgb = colours[Math.abs(slide - 1) % colours.length];
        byte[] raw = new byte[height * (1 + width * 3)];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int at = y * (1 + width * 3) + 1 + x * 3;
                raw[at] = (byte) rgb[0];
                raw[at + 1] = (byte) rgb[1];
                raw[at + 2] = (byte) rgb[2];
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        while (!deflater.finished()) {
            idat.write(buffer, 0, deflater.deflate(buffer));
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", new byte[]{0, 0, 0, (byte) width, 0, 0, 0, (byte) height, 8, 2, 0, 0, 0});
        chunk(png, "IDAT", idat.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        png.write(intBytes(data.length));
        png.write(name);
        png.write(data);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        png.write(intBytes((int) crc.getValue()));
    }

    private static byte[] intBytes(int v) {
        return new byte[]{(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v};
    }
}
