/*
 * Fetches images one at a time on a single background thread, then posts each decoded bitmap to
 * the main thread to set on its view.
 */
package com.tornelia.icedroidplus.core.global.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Loads the hotel's images (full URLs, or paths on the ICS server) into image views. */
public class IceImageManager {
    private static final String TAG = "IceImageManager";
    private static final IceImageManager INSTANCE = new IceImageManager();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static IceImageManager getInstance() {
        return INSTANCE;
    }

    public void loadImage(Context context, String url, ImageView imageView) {
        // A null or empty url leaves the view unchanged.
        if (Utility.isStringNullOrEmpty(url)) {
            return;
        }
        executor.execute(() -> {
            // A relative url is resolved against icsUrl, while an absolute one replaces it. A null
            // icsUrl makes the outer URL constructor throw, and that error is logged.
            try (InputStream in = new URL(new URL(GlobalSettings.getInstance().icsUrl), url).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                // decodeStream gives null for data it cannot decode, and setting null clears the
                // view.
                mainHandler.post(() -> imageView.setImageBitmap(bitmap));
            } catch (Exception e) {
                IceLogger.w(TAG, "Image not loaded: " + url, e);
            }
        });
    }
}
