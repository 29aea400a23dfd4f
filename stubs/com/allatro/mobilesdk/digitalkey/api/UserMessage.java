/*
 * Stand-in for the digital-key cloud SDK (com.allatro.mobilesdk.digitalkey.api), which can't be had
 * here. It holds in memory what the hotel's key cloud would send for the logged-in guest.
 */
package com.allatro.mobilesdk.digitalkey.api;

import org.threeten.bp.Instant;

public class UserMessage {
  private final String id;
  private final String title;
  private final String body;
  private final Instant createdAt;

  public UserMessage(String id, String title, String body, Instant createdAt) {
    this.id = id;
    this.title = title;
    this.body = body;
    this.createdAt = createdAt;
  }

  public String getId() {
    return id;
  }

  public String getTitle() {
    return title;
  }

  public String getBody() {
    return body;
  }

  public Instant getCreatedAt() {
    return createdAt;
  }
}
