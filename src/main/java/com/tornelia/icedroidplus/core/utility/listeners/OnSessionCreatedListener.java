package com.tornelia.icedroidplus.core.utility.listeners;

public interface OnSessionCreatedListener {
  /** Told once the session's first load ends; false when any part of it failed. */
  void onSessionCreated(boolean loadedSuccessfully);
}
