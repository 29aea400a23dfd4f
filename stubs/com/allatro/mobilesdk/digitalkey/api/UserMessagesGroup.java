/*
 * Stand-in for the digital-key cloud SDK (com.allatro.mobilesdk.digitalkey.api), which can't be had
 * here. It holds in memory what the hotel's key cloud would send for the logged-in guest.
 */
package com.allatro.mobilesdk.digitalkey.api;

/** A message with the thread it heads; the parent is the message itself. */
public class UserMessagesGroup {
  private final UserMessage parent;

  public UserMessagesGroup(UserMessage parent) {
    this.parent = parent;
  }

  public UserMessage getParent() {
    return parent;
  }
}
