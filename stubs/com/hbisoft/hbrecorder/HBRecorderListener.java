// Stand-in for the screen recorder's listener (com.hbisoft.hbrecorder), which can't be had here:
// the recorder calls it as a recording starts, ends, fails, pauses and resumes.
package com.hbisoft.hbrecorder;

public interface HBRecorderListener {
    void HBRecorderOnStart();

    void HBRecorderOnComplete();

    void HBRecorderOnError(int errorCode, String reason);

    void HBRecorderOnPause();

    void HBRecorderOnResume();
}
