// Stand-in for the device's microphone, which can't be had here. The sound in the room is what the host (or
// a test) says with say(); a recording holds what was said while it ran, as UTF-8 text in place of audio,
// which the back-end stand-in takes as already transcribed.
package devices;

import java.nio.charset.StandardCharsets;

public class MicrophoneDevice {

    private static final MicrophoneDevice INSTANCE = new MicrophoneDevice();

    private final StringBuilder heard = new StringBuilder();
    private boolean recording;

    public static MicrophoneDevice get() {
        return INSTANCE;
    }

    public synchronized void say(String words) {
        if (recording) {
            heard.append(heard.length() == 0 ? "" : " ").append(words);
        }
    }

    public synchronized void startRecording() {
        heard.setLength(0);
        recording = true;
    }

    public synchronized byte[] stopRecording() {
        recording = false;
        return heard.toString().getBytes(StandardCharsets.UTF_8);
    }
}
