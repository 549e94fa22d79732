package com.alsaria.sadatschool.Helpers.VoiceRecorder;

/**
 * Told by a RecordView how a press of its RecordButton goes. The recording itself is up to the
 * listener.
 */
public interface OnRecordListener {
    /**
     * The button was pressed.
     */
    void onStart();

    /**
     * The finger slid past the cancel bound, or the gesture was cancelled.
     */
    void onCancel();

    /**
     * @param recordTime how long the button was held, in ms
     */
    void onFinish(long recordTime);

    /**
     * The button was let go within a second, and such short recordings are not allowed.
     */
    void onLessThanSecond();
}
