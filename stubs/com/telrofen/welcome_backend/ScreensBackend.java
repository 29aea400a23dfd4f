/* The identity-verification back-end's calls for the screens of ui/tutorial .. ui/aes, part of the local replacement
   WelcomeBackendStub (the real back-end can't be had here). It keeps each session's location, machine-learning
   consent, signature and signed documents; the government registry and the documents each session has to sign
   are read from screens-data.json beside it. */
package com.telrofen.welcome_backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ScreensBackend {
    static final Path DATA_FILE = Paths.get("stubs/com/telrofen/welcome_backend/screens-data.json");
    private static final byte[] PNG_SIGNATURE = {(byte) 0x89, 'P', 'N', 'G'};

    private final JSONObject data;
    /** What each session sent, by session and call. */
    private final Map<String, Map<String, Object>> sessions = new HashMap<>();

    ScreensBackend() throws IOException {
        try {
            data = new JSONObject(Files.readString(DATA_FILE));
        } catch (JSONException e) {
            throw new IOException(DATA_FILE + ": " + e.getMessage());
        }
    }

    /** What the back-end read from the session's ID (full name, birth date, document number). */
    synchronized void putScannedId(String session, JSONObject id) {
        session(session).put("scannedId", id);
    }

    public synchronized Object get(String session, String key) {
        return session(session).get(key);
    }

    /** The answer to the call at [path], or null when it is none of these screens' calls. */
    synchronized JSONObject handle(String path, String session, JSONObject body) throws Exception {
        switch (path) {
            case "/geolocation": {
                double latitude = body.getDouble("latitude");
                double longitude = body.getDouble("longitude");
                boolean valid = Math.abs(latitude) <= 90 && Math.abs(longitude) <= 180;
                if (valid) {
                    session(session).put("location", new double[] {latitude, longitude});
                }
                return new JSONObject().put("success", valid);
            }
            case "/governmentValidation":
                return new JSONObject().put("valid", isInRegistry((JSONObject) session(session).get("scannedId")));
            case "/mlConsent":
                session(session).put("mlConsent", body.getBoolean("status"));
                return new JSONObject().put("success", true);
            case "/signature": {
                byte[] image = Base64.getDecoder().decode(body.getString("image"));
                boolean png = image.length > PNG_SIGNATURE.length
                        && Arrays.equals(Arrays.copyOf(image, 4), PNG_SIGNATURE);
                if (png) {
                    session(session).put("signature", image);
                }
                return new JSONObject().put("success", png);
            }
            case "/documents":
                return new JSONObject().put("unsigned", new JSONArray(unsigned(session)));
            case "/signDocuments": {
                JSONArray signed = body.getJSONArray("documents");
                List<String> unsigned = unsigned(session);
                for (int i = 0; i < signed.length(); i++) {
                    unsigned.remove(signed.getString(i));
                }
                return new JSONObject().put("unsigned", new JSONArray(unsigned));
            }
            default:
                return null;
        }
    }

    /** Whether a person of the registry has the ID's name, birth date and number; an ID never read is not. */
    private boolean isInRegistry(JSONObject id) throws Exception {
        JSONArray registry = data.getJSONArray("registry");
        for (int i = 0; id != null && i < registry.length(); i++) {
            JSONObject person = registry.getJSONObject(i);
            if (person.getString("documentNumber").equals(id.optString("documentNumber"))
                    && person.getString("fullName").equalsIgnoreCase(id.optString("fullName").trim())
                    && person.getString("birthDate").equals(id.optString("birthDate"))) {
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private List<String> unsigned(String session) throws Exception {
        Object unsigned = session(session).get("unsigned");
        if (unsigned == null) {
            JSONArray documents = data.getJSONArray("documents");
            List<String> all = new ArrayList<>();
            for (int i = 0; i < documents.length(); i++) {
                all.add(documents.getString(i));
            }
            session(session).put("unsigned", all);
            return all;
        }
        return (List<String>) unsigned;
    }

    private Map<String, Object> session(String session) {
        return sessions.computeIfAbsent(session, s -> new HashMap<>());
    }
}
