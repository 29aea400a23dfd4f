/*
 * Stand-in for the digital-key cloud SDK (com.allatro.mobilesdk.digitalkey.api), which can't be had
 * here. It holds in memory what the hotel's key cloud would send for the logged-in guest.
 */
package com.allatro.mobilesdk.digitalkey.api;

import org.threeten.bp.Instant;

/** An offer to the guest, valid from validFrom up to (not including) validUntil. */
public class OfferMessage extends UserMessage {
  private final Instant validFrom;
  private final Instant validUntil;

  public OfferMessage(
      String id, String title, String body, Instant createdAt, Instant validFrom, Instant validUntil) {
    super(id, title, body, createdAt);
    this.validFrom = validFrom;
    this.validUntil = validUntil;
  }

  public boolean isActual(Instant now) {
    return !now.isBefore(validFrom) && now.isBefore(validUntil);
  }
}
