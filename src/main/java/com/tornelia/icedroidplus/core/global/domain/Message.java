/*
 * Turns ICS's JSON array of messages into Message objects and reads send times with a fixed
 * pattern in UTC.
 */
package com.tornelia.icedroidplus.core.global.domain;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** A message to the guest; sendDateTime may be unknown (null). */
public class Message {
  public String messageId;
  public String title;
  public String text;
  public Date sendDateTime;

  /** Parses ICS's message list; send times are UTC in the form 2024-05-01T10:15:00. */
  public static List<Message> parseJsonList(String json) throws JSONException, ParseException {
    // A new formatter is made on each call and set to UTC, so the device's zone does not change
    // the parsed instant.
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
    format.setTimeZone(TimeZone.getTimeZone("UTC"));
    JSONArray array = new JSONArray(json);
    List<Message> messages = new ArrayList<>();
    for (int i = 0; i < array.length(); i++) {
      JSONObject item = array.getJSONObject(i);
      Message message = new Message();
      // getString throws JSONException when messageId is absent, which fails the whole list.
      message.messageId = item.getString("messageId");
      // optString gives an empty string for a missing title or text.
      message.title = item.optString("title");
      message.text = item.optString("text");
      String sent = item.optString("sendDateTime");
      // An absent or empty time becomes null. Any other text that does not fit the pattern throws
      // ParseException.
      message.sendDateTime = sent.isEmpty() ? null : format.parse(sent);
      messages.add(message);
    }
    return messages;
  }
}
