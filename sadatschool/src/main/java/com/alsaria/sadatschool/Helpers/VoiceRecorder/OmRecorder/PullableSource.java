package com.alsaria.sadatschool.Helpers.VoiceRecorder.OmRecorder;

import android.annotation.SuppressLint;
import android.media.AudioRecord;

/**
 * Where the PCM is pulled from: an AudioRecord opened with the given config.
 */
public interface PullableSource {
    AudioRecordConfig config();

    /**
     * The size in bytes of each read.
     */
    int minimumBufferSize();

    /**
     * Opens a new AudioRecord and starts it. The caller stops and releases it.
     */
    AudioRecord preparedToBePulled();

    final class Default implements PullableSource {
        private final AudioRecordConfig mConfig;

        public Default(AudioRecordConfig config) {
            mConfig = config;
        }

        @Override
        public AudioRecordConfig config() {
            return mConfig;
        }

        @Override
        public int minimumBufferSize() {
            int size = AudioRecord.getMinBufferSize(mConfig.frequency(), mConfig.channelPositionMask(),
                    mConfig.audioEncoding());
            if (size <= 0)
                throw new IllegalStateException("Unsupported recording parameters: " + size);
            return size;
        }

        /**
         * The RECORD_AUDIO permission is checked by the callers before they record.
         */
        @SuppressLint("MissingPermission")
        @Override
        public AudioRecord preparedToBePulled() {
            AudioRecord audioRecord = new AudioRecord(mConfig.audioSource(), mConfig.frequency(),
                    mConfig.channelPositionMask(), mConfig.audioEncoding(), minimumBufferSize());
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                audioRecord.release();
                throw new IllegalStateException("AudioRecord could not be initialized");
            }
            audioRecord.startRecording();
            return audioRecord;
        }
    }
}
