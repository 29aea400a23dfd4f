package com.tornelia.icedroidplus.core.global.utility.device;

import android.content.Context;

import java.io.File;

/** Deletes what the app left in its external storage, such as the last guest's downloads. */
public class ExternalStorageUserDataCleaner {
  public void cleanUpExternalStorage(Context context) {
    deleteContents(context.getExternalFilesDir(null));
    deleteContents(context.getExternalCacheDir());
  }

  private void deleteContents(File dir) {
    File[] files = dir == null ? null : dir.listFiles();
    if (files == null) {
      return;
    }
    for (File file : files) {
      deleteContents(file);
      file.delete();
    }
  }
}
