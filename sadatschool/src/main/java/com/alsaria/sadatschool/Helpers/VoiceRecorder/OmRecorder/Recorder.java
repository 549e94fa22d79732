package com.alsaria.sadatschool.Helpers.VoiceRecorder.OmRecorder;

/**
 * A recording into a file. Each Recorder records once.
 */
public interface Recorder {
    /**
     * Opens the file and starts pulling on a background thread.
     */
    void startRecording();

    /**
     * Stops pulling and returns once the file is complete. Does nothing if not recording.
     */
    void stopRecording();
}
