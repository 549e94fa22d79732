package com.alsaria.sadatschool.Helpers.VoiceRecorder.OmRecorder;

import android.media.AudioFormat;

/**
 * The settings an AudioRecord is opened with, and the WAV format values they give.
 */
public interface AudioRecordConfig {
    /**
     * One of MediaRecorder.AudioSource.
     */
    int audioSource();

    /**
     * AudioFormat.ENCODING_PCM_16BIT or AudioFormat.ENCODING_PCM_8BIT.
     */
    int audioEncoding();

    /**
     * An AudioFormat.CHANNEL_IN_* mask.
     */
    int channelPositionMask();

    /**
     * Sample rate in Hz.
     */
    int frequency();

    int channels();

    int bitsPerSample();

    final class Default implements AudioRecordConfig {
        private final int mAudioSource;
        private final int mAudioEncoding;
        private final int mChannelPositionMask;
        private final int mFrequency;

        public Default(int audioSource, int audioEncoding, int channelPositionMask, int frequency) {
            if (audioEncoding != AudioFormat.ENCODING_PCM_16BIT && audioEncoding != AudioFormat.ENCODING_PCM_8BIT)
                throw new IllegalArgumentException("Only 8 and 16 bit PCM are supported: " + audioEncoding);
            mAudioSource = audioSource;
            mAudioEncoding = audioEncoding;
            mChannelPositionMask = channelPositionMask;
            mFrequency = frequency;
        }

        @Override
        public int audioSource() {
            return mAudioSource;
        }

        @Override
        public int audioEncoding() {
            return mAudioEncoding;
        }

        @Override
        public int channelPositionMask() {
            return mChannelPositionMask;
        }

        @Override
        public int frequency() {
            return mFrequency;
        }

        /**
         * Each CHANNEL_IN_* position is one bit of the mask (MONO has one, STEREO two).
         */
        @Override
        public int channels() {
            return Integer.bitCount(mChannelPositionMask);
        }

        @Override
        public int bitsPerSample() {
            return mAudioEncoding == AudioFormat.ENCODING_PCM_8BIT ? 8 : 16;
        }
    }
}
