package com.tornelia.icedroidplus.core.activities;

import android.app.Activity;
import android.os.Bundle;

/**
 * Asks the device-policy controller to reconnect the room's Bluetooth dock. No dock or controller
 * is there to answer, so it closes at once.
 */
public class BluetoothReconnectDialogActivity extends Activity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    finish();
  }
}
