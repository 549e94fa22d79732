package com.alsaria.sadatschool.Helpers.VoiceRecorder.OmRecorder;

import android.media.AudioRecord;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Pulls chunks from a PullableSource and writes them to a stream until stopped.
 */
public interface PullTransport {
    /**
     * Blocks, pulling and writing, until stop() is called. The source is released before it
     * returns.
     */
    void start(OutputStream outputStream) throws IOException;

    void stop();

    PullableSource pullableSource();

    interface OnAudioChunkPulledListener {
        /**
         * Called on the pulling thread for each chunk, before it is written.
         */
        void onAudioChunkPulled(AudioChunk audioChunk);
    }

    final class Default implements PullTransport {
        private final PullableSource mPullableSource;
        private final OnAudioChunkPulledListener mOnAudioChunkPulledListener;
        private final WriteAction mWriteAction = new WriteAction.Default();
        // Set once; a transport pulls for one recording only.
        private volatile boolean mStopped;

        public Default(PullableSource pullableSource, OnAudioChunkPulledListener onAudioChunkPulledListener) {
            mPullableSource = pullableSource;
            mOnAudioChunkPulledListener = onAudioChunkPulledListener;
        }

        @Override
        public void start(OutputStream outputStream) throws IOException {
            AudioRecord audioRecord = mPullableSource.preparedToBePulled();
            try {
                byte[] buffer = new byte[mPullableSource.minimumBufferSize()];
                while (!mStopped) {
                    int read = audioRecord.read(buffer, 0, buffer.length);
                    if (read < 0)
                        throw new IOException("AudioRecord read failed: " + read);
                    if (read == 0)
                        continue;
                    AudioChunk chunk = new AudioChunk(buffer, read);
                    if (mOnAudioChunkPulledListener != null)
                        mOnAudioChunkPulledListener.onAudioChunkPulled(chunk);
                    mWriteAction.execute(chunk, outputStream);
                }
            } finally {
                audioRecord.stop();
                audioRecord.release();
            }
        }

        @Override
        public void stop() {
            mStopped = true;
        }

        @Override
        public PullableSource pullableSource() {
            return mPullableSource;
        }
    }
}
