/* Small local replacement for the identity-verification back-end, which can't be had here. It serves the calls that
   IncodeWelcomeRepository makes (antifraud, consent, events, faceResults) on 127.0.0.1 at an ephemeral port, and
   answers from what it is sent: a device seen in another session is reported, a consent needs a title and a text,
   events are kept, and two images are compared by an 8x8 average hash (no face recognition).
   For the camera screens: an ID is read from the document that is on file (see putDocument: the scanned ID that the
   capture screens would have uploaded); a selfie upload is kept and compared with the document's photo by the
   same hash; questions come from a small question bank; and speech to text takes the recording as text already
   (see devices.MicrophoneDevice), so the consent matches when the words are the same. */
package com.telrofen.welcome_backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public final class WelcomeBackendStub implements AutoCloseable {
    /** Lowest score, in percent, that counts as the same face. */
    private static final double MATCH_SCORE = 80;

    private final HttpServer server;
    private final Map<String, String> deviceSessions = new HashMap<>();
    private final Map<Long, String> faceSessions = new HashMap<>();
    private final List<JSONObject> events = new ArrayList<>();
    private final Map<String, Long> selfies = new HashMap<>();
    private JSONObject document;
    private Long documentPhoto;
    private static final String[] QUESTIONS = {"What is your full name?", "When were you born?", "Where do you live?",
        "What is your job?"};
    private static final String CONSENT = "I agree that my identity is verified with this video.";
    /** The calls of the screens of ui/tutorial .. ui/aes. */
    public final ScreensBackend screens = new ScreensBackend();

    public WelcomeBackendStub() throws IOException {
        this(0);
    }

    /** On the given loopback port (0: an ephemeral one), e.g. to come back where a stopped stub was. */
    public WelcomeBackendStub(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The address to hand to IncodeWelcome.init. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The events received so far, each with its session, event, screen and module. */
    public synchronized List<JSONObject> events() {
        return new ArrayList<>(events);
    }

    /** The ID on file: its fields (fullName, birthDate, documentNumber), whether it has a back side, its photo (Base64 image). */
    public synchronized void putDocument(String fullName, String birthDate, String documentNumber, boolean frontSideOnly,
                                         String photo) throws Exception {
        document = new JSONObject().put("fullName", fullName).put("birthDate", birthDate)
                .put("documentNumber", documentNumber).put("frontSideOnly", frontSideOnly);
        documentPhoto = photo == null ? null : averageHash(photo);
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String session = exchange.getRequestHeaders().getFirst("X-Session-Id");
        JSONObject answer;
        int status = 200;
        try {
            JSONObject body = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            switch (exchange.getRequestURI().getPath()) {
                case "/antifraud":
                    answer = antifraud(session, body.optString("deviceId"));
                    break;
                case "/consent":
                    answer = new JSONObject().put("success",
                            !body.optString("title").isBlank() && !body.optString("content").isBlank());
                    break;
                case "/events":
                    events.add(body.put("session", session));
                    answer = new JSONObject().put("success", true);
                    break;
                case "/faceResults":
                    answer = faceResults(session, body.optString("face"), body.optString("document"));
                    break;
                case "/processId":
                    if (document == null) {
                        status = 409;
                        answer = new JSONObject().put("error", "no ID scanned");
                    } else {
                        answer = new JSONObject().put("ok", !document.getString("documentNumber").isBlank())
                                .put("frontSideOnly", document.getBoolean("frontSideOnly")).put("ocr", document);
                        screens.putScannedId(session, document);
                    }
                    break;
                case "/addFace":
                    answer = addFace(session, body.getString("image"));
                    break;
                case "/faceMatch":
                    answer = new JSONObject().put("confidence", faceMatch(session));
                    break;
                case "/questions":
                    JSONArray questions = new JSONArray();
                    for (int i = 0; i < Math.min(body.getInt("count"), QUESTIONS.length); i++) {
                        questions.put(QUESTIONS[i]);
                    }
                    answer = new JSONObject().put("questions", questions);
                    break;
                case "/voiceConsentText":
                    answer = new JSONObject().put("text", CONSENT);
                    break;
                case "/speechToText":
                    String heard = new String(Base64.getDecoder().decode(body.getString("audio")), StandardCharsets.UTF_8);
                    answer = new JSONObject().put("matched", words(heard).equals(words(body.getString("expected"))));
                    break;
                default:
                    answer = screens.handle(exchange.getRequestURI().getPath(), session, body);
                    if (answer != null) {
                        break;
                    }
                    status = 404;
                    answer = new JSONObject().put("error", "unknown call");
            }
        } catch (Exception e) {
            status = 400;
            answer = new JSONObject(Map.of("error", String.valueOf(e.getMessage())));
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Keeps the session's selfie; the stand-in sees no lenses, mask or closed eyes, and scores only at face match. */
    private JSONObject addFace(String session, String image) throws Exception {
        Long hash = averageHash(image);
        if (hash == null) {
            throw new IllegalArgumentException("not an image");
        }
        selfies.put(session, hash);
        return new JSONObject().put("score", -1).put("rawScore", 0).put("lenses", false).put("mask", false)
                .put("eyesClosed", false);
    }

    /** 0..1: how alike the session's selfie and the document's photo are. */
    private double faceMatch(String session) {
        Long selfie = selfies.get(session);
        if (selfie == null || documentPhoto == null) {
            return 0;
        }
        return (64 - Long.bitCount(selfie ^ documentPhoto)) / 64.0;
    }

    private static String words(String text) {
        return text.toLowerCase().replaceAll("[^\\p{L}\\p{N}]+", " ").trim();
    }

    private JSONObject antifraud(String session, String deviceId) throws Exception {
        if (deviceId.isEmpty()) {
            return new JSONObject().put("result", "unknownDevice");
        }
        String first = deviceSessions.putIfAbsent(deviceId, session);
        return new JSONObject().put("result", first == null || first.equals(session) ? "ok" : "deviceReused");
    }

    private JSONObject faceResults(String session, String face, String document) throws Exception {
        Long faceHash = averageHash(face);
        Long documentHash = averageHash(document);
        JSONObject answer = new JSONObject();
        if (faceHash == null || documentHash == null) {
            return answer;
        }
        double score = 100.0 * (64 - Long.bitCount(faceHash ^ documentHash)) / 64;
        String known = faceSessions.putIfAbsent(faceHash, session);
        return answer.put("score", score)
                .put("match", score >= MATCH_SCORE)
                .put("existingUser", known != null && !known.equals(session));
    }

    /** 64 bits, one per cell of the image shrunk to 8x8 grey: set where the cell is brighter than the mean. */
    private static Long averageHash(String base64Image) throws IOException {
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(base64Image)));
        if (image == null) {
            return null;
        }
        double[] cells = new double[64];
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int rgb = image.getRGB(x, y);
                double grey = 0.299 * (rgb >> 16 & 0xff) + 0.587 * (rgb >> 8 & 0xff) + 0.114 * (rgb & 0xff);
                cells[y * 8 / image.getHeight() * 8 + x * 8 / image.getWidth()] += grey;
            }
        }
        double mean = 0;
        for (double cell : cells) {
            mean += cell / 64;
        }
        long hash = 0;
        for (int i = 0; i < 64; i++) {
            if (cells[i] > mean) {
                hash |= 1L << i;
            }
        }
        return hash;
    }
}
