/*
 * Replacement for the hotel's ICS back-end, which can't be had here: a small HTTP server on
 * loopback (an ephemeral port) that answers the ICS web services the app calls from the hotel data
 * in ics-data.json beside it, and keeps every request posted to it. Point the app's icsUrl
 * setting (IceCache) or GlobalSettings.icsUrl at icsUrl(). Each store (its charges, delivery choices and items) is
 * answered by its type and id. Store orders come as XML at each store type's save-order path;
 * they are kept too, and taken when they are well-formed and name their order time.
 */
package com.tornelia.ics;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IcsServer {
  /** Where each store type saves its orders (StoreType.getStoreSaveOrder). */
  static final List<String> ORDER_PATHS = Arrays.asList("WSSpaService.asmx/saveSpaOrder",
      "WSDiningService.asmx/saveDiningOrder", "WSHouseKeeping.asmx/saveRequestItemOrder",
      "WSStoreService.asmx/saveStoreOrder", "WSLaundryService.asmx/saveLaundryOrder");
  public static final Path DATA_FILE = Paths.get("stubs/com/tornelia/ics/ics-data.json");

  /** A request posted to the server: its path below the web services and its body. */
  public static class Posted {
    public final String path;
    public final String body;

    Posted(String path, String body) {
      this.path = path;
      this.body = body;
    }
  }

  /** The hotel's data; it may be changed while the server runs (a check-in, a room move). */
  public final JSONObject data;
  public final List<Posted> posted = new CopyOnWriteArrayList<>();
  private final HttpServer server;

  private IcsServer(JSONObject data) throws IOException {
    this.data = data;
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    server.createContext("/", this::handle);
    server.start();
  }

  public static IcsServer start() throws IOException, JSONException {
    return new IcsServer(
        new JSONObject(new String(Files.readAllBytes(DATA_FILE), StandardCharsets.UTF_8)));
  }

  public String icsUrl() {
    return "http://127.0.0.1:" + server.getAddress().getPort() + "/ws/";
  }

  public void stop() {
    server.stop(0);
  }

  private void handle(HttpExchange exchange) throws IOException {
    String path = exchange.getRequestURI().getPath();
    String answer;
    try {
      String body = read(exchange.getRequestBody());
      if (path.startsWith("/ws/")) {
        path = path.substring("/ws/".length());
        posted.add(new Posted(path, body));
      }
      if (ORDER_PATHS.contains(path)) {
        reply(exchange, 200, "<Result>" + takesOrder(body) + "</Result>");
        return;
      }
      synchronized (data) {
        answer = answer(path, body.isEmpty() ? new JSONObject() : new JSONObject(body));
      }
    } catch (JSONException e) {
      reply(exchange, 400, String.valueOf(e.getMessage()));
      return;
    }
    if (answer == null) {
      reply(exchange, 404, "No such service: " + path);
    } else {
      reply(exchange, 200, answer);
    }
  }

  String answer(String path, JSONObject request) throws JSONException {
    String language = request.optString("languageId");
    switch (path) {
      case "/api/version":
        return new JSONObject().put("version", data.getString("version")).toString();
      case "WSSystemFunction.asmx/getLanguages":
        return data.getJSONArray("languages").toString();
      case "WSSystemFunction.asmx/getHomeInfo":
        return inLanguage("home", language).toString();
      case "WSSystemFunction.asmx/getDescriptions":
        return inLanguage("descriptions", language).toString();
      case "WSSystemFunction.asmx/getHotelInformation":
        return data.getJSONObject("hotel").toString();
      case "WSSystemFunction.asmx/getUserMainMenus":
        return inLanguage("menus", language).toString();
      case "WSGuestUser.asmx/getGuestUserInfo":
        String room = data.getJSONObject("devices").optString(request.optString("device"));
        return guest("roomNo", room).put("roomNo", room).toString();
      case "WSGuestUser.asmx/getGuestUserInfoByGNR":
        JSONObject guest = guest("gnr", request.optString("gnr"));
        if (guest.optString("guestUserId").isEmpty()) {
          guest.put("errorMessage", "Reservation not found");
        }
        return guest.toString();
      case "WSGuestUser.asmx/getUserMessageBank":
        return guestMessages(request.optString("guestId")).toString();
      case "WSGuestUser.asmx/getUserAllMessages":
        JSONArray all = new JSONArray(data.getJSONArray("hotelMessages").toString());
        JSONArray own = guestMessages(request.optString("guestId"));
        for (int i = 0; i < own.length(); i++) {
          all.put(own.get(i));
        }
        return all.toString();
      case "WSGuestUser.asmx/registerPushToken":
        return "{}";
      case "WSStoreService.asmx/getStore":
        // a store is named by its type and the card's id: the dining store's, else the menu's
        String id = request.isNull("storeId")
            ? request.isNull("menuId") ? "" : request.getString("menuId") : request.getString("storeId");
        JSONArray stores = data.getJSONArray("stores");
        for (int i = 0; i < stores.length(); i++) {
          JSONObject store = stores.getJSONObject(i);
          if (store.getString("storeType").equals(request.optString("storeType"))
              && store.getString("id").equals(id)) {
            return store.toString();
          }
        }
        return null;
      default:
        return null;
    }
  }

  /** An order's tags, one after the other, as the cart writes them. */
  private static boolean takesOrder(String xml) {
    try {
      return !DocumentBuilderFactory.newInstance().newDocumentBuilder()
          .parse(new ByteArrayInputStream(
              ("<Order>" + xml + "</Order>").getBytes(StandardCharsets.UTF_8)))
          .getElementsByTagName("RequestDateTime").item(0).getTextContent().isEmpty();
    } catch (Exception e) {
      return false;
    }
  }

  /** The part of the data for a language; a language the hotel lacks gets its default one. */
  private Object inLanguage(String part, String language) throws JSONException {
    JSONObject byLanguage = data.getJSONObject(part);
    return byLanguage.has(language)
        ? byLanguage.get(language) : byLanguage.get(data.getString("defaultLanguageId"));
  }

  private JSONObject guest(String field, String value) throws JSONException {
    JSONArray guests = data.getJSONArray("guests");
    for (int i = 0; i < guests.length(); i++) {
      JSONObject guest = guests.getJSONObject(i);
      if (!value.isEmpty() && value.equals(guest.optString(field))) {
        return new JSONObject(guest.toString());
      }
    }
    return new JSONObject().put("guestUserId", "");
  }

  private JSONArray guestMessages(String guestId) throws JSONException {
    JSONArray messages = data.getJSONObject("messages").optJSONArray(guestId);
    return messages == null ? new JSONArray() : messages;
  }

  private static String read(InputStream in) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buffer = new byte[8192];
    for (int n; (n = in.read(buffer)) > 0; ) {
      out.write(buffer, 0, n);
    }
    return out.toString("UTF-8");
  }

  private static void reply(HttpExchange exchange, int status, String body) throws IOException {
    byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
    exchange.sendResponseHeaders(status, bytes.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(bytes);
    }
  }
}
