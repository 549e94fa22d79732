package com.alsaria.sadatschool.Helpers.VoiceRecorder.OmRecorder;

import java.util.Arrays;

/**
 * One read from the microphone: the PCM bytes exactly as AudioRecord gave them.
 */
public final class AudioChunk {
    private final byte[] mBytes;
    private final int mReadCount;

    /**
     * @param bytes     the read buffer
     * @param readCount how many bytes of it the read filled
     */
    public AudioChunk(byte[] bytes, int readCount) {
        mBytes = bytes;
        mReadCount = readCount;
    }

    /**
     * The bytes that were read, in a new array of exactly that length.
     */
    public byte[] toBytes() {
        return Arrays.copyOf(mBytes, mReadCount);
    }
}
