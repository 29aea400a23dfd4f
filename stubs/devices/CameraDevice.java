// Stand-in for the device's cameras, which can't be had here. What is in front of the lens is a picture
// that the host (or a test) places with setScene; each frame is a copy of it (a blank frame without one).
// An open camera sends its frames to its listener, several a second once its preview has started.
package devices;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.HashMap;
import java.util.Map;

public class CameraDevice {

    public interface FrameListener {
        void onFrame(Bitmap frame);
    }

    private static final Map<Integer, CameraDevice> OPENED = new HashMap<>();
    private static volatile Bitmap scene;

    public final int cameraId;
    private volatile FrameListener listener;
    private volatile Thread preview;

    private CameraDevice(int cameraId) {
        this.cameraId = cameraId;
    }

    public static synchronized CameraDevice open(int cameraId) {
        CameraDevice camera = new CameraDevice(cameraId);
        OPENED.put(cameraId, camera);
        return camera;
    }

    /** The open camera with that id, or null. */
    public static synchronized CameraDevice opened(int cameraId) {
        return OPENED.get(cameraId);
    }

    public static void setScene(Bitmap picture) {
        scene = picture;
    }

    public void setFrameListener(FrameListener frameListener) {
        listener = frameListener;
    }

    /** Takes one frame now and hands it to the listener. */
    public void captureFrame() {
        Bitmap picture = scene;
        Bitmap frame;
        if (picture != null) {
            frame = picture.copy(Bitmap.Config.ARGB_8888, false);
        } else {
            frame = Bitmap.createBitmap(720, 960, Bitmap.Config.ARGB_8888);
            frame.eraseColor(Color.BLACK);
        }
        FrameListener frameListener = listener;
        if (frameListener != null) {
            frameListener.onFrame(frame);
        }
    }

    public synchronized void startPreview() {
        if (preview != null) {
            return;
        }
        preview = new Thread(() -> {
            try {
                while (!Thread.currentThread().isInterrupted()) {
                    captureFrame();
                    Thread.sleep(100);
                }
            } catch (InterruptedException ignored) {
                // released
            }
        }, "camera-" + cameraId);
        preview.setDaemon(true);
        preview.start();
    }

    public synchronized void release() {
        if (preview != null) {
            preview.interrupt();
            preview = null;
        }
        listener = null;
        synchronized (CameraDevice.class) {
            OPENED.remove(cameraId, this);
        }
    }
}
