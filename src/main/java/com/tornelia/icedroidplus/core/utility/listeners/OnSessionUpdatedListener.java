package com.tornelia.icedroidplus.core.utility.listeners;

public interface OnSessionUpdatedListener {
  void onMessagesUpdated(boolean loaded, int unreadCount);

  void onMenusUpdated(boolean loaded);

  void onSessionUpdated(boolean loaded);

  void onReservationUpdatedOnIdleActivity(String reservationStatus, String roomNo);

  void onReservationUpdatedOnDashboardActivity(String reservationStatus, String roomNo);

  void onUserUpdated(boolean loaded);

  /** ICS answered, but no guest is staying in the room. */
  void onGuestUserUnavailable();
}
