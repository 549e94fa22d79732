package com.alsaria.sadatschool.Helpers.VoiceRecorder.OmRecorder;

import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

/**
 * Makes Recorders.
 */
public final class OmRecorder {
    private OmRecorder() {
    }

    /**
     * A Recorder that writes a PCM WAV file: the pulled audio follows a 44-byte header, which is
     * filled in when the recording stops.
     */
    public static Recorder wav(PullTransport pullTransport, File file) {
        return new Wav(pullTransport, file);
    }

    private static final class Wav implements Recorder {
        private static final String TAG = "OmRecorder";
        private static final int HEADER_SIZE = 44;

        private final PullTransport mPullTransport;
        private final File mFile;
        private Thread mThread;

        Wav(PullTransport pullTransport, File file) {
            mPullTransport = pullTransport;
            mFile = file;
        }

        @Override
        public void startRecording() {
            if (mThread != null)
                throw new IllegalStateException("Already started");
            final OutputStream outputStream;
            try {
                outputStream = new BufferedOutputStream(new FileOutputStream(mFile));
                // Room for the header, written on stop when the sizes are known.
                outputStream.write(new byte[HEADER_SIZE]);
            } catch (IOException e) {
                throw new IllegalStateException("Could not open " + mFile, e);
            }
            mThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        mPullTransport.start(outputStream);
                    } catch (Exception e) {
                        Log.e(TAG, "recording failed", e);
                    } finally {
                        try {
                            outputStream.close();
                        } catch (IOException e) {
                            Log.e(TAG, "close failed", e);
                        }
                    }
                }
            }, "OmRecorder");
            mThread.start();
        }

        @Override
        public void stopRecording() {
            if (mThread == null)
                return;
            mPullTransport.stop();
            try {
                mThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            mThread = null;
            try {
                writeHeader();
            } catch (IOException e) {
                throw new IllegalStateException("Could not write the WAV header of " + mFile, e);
            }
        }

        /**
         * The canonical PCM WAV header, all numbers little-endian:
         * "RIFF", 36 + data size, "WAVE", "fmt ", 16, format 1 (PCM), channels, sample rate,
         * byte rate, block align, bits per sample, "data", data size.
         */
        private void writeHeader() throws IOException {
            AudioRecordConfig config = mPullTransport.pullableSource().config();
            int channels = config.channels();
            int sampleRate = config.frequency();
            int bitsPerSample = config.bitsPerSample();
            int blockAlign = channels * bitsPerSample / 8;
            long dataSize = mFile.length() - HEADER_SIZE;

            byte[] header = new byte[HEADER_SIZE];
            putAscii(header, 0, "RIFF");
            putInt(header, 4, 36 + dataSize);
            putAscii(header, 8, "WAVE");
            putAscii(header, 12, "fmt ");
            putInt(header, 16, 16);
            putShort(header, 20, 1);
            putShort(header, 22, channels);
            putInt(header, 24, sampleRate);
            putInt(header, 28, (long) sampleRate * blockAlign);
            putShort(header, 32, blockAlign);
            putShort(header, 34, bitsPerSample);
            putAscii(header, 36, "data");
            putInt(header, 40, dataSize);

            RandomAccessFile randomAccessFile = new RandomAccessFile(mFile, "rw");
            try {
                randomAccessFile.seek(0);
                randomAccessFile.write(header);
            } finally {
                randomAccessFile.close();
            }
        }

        private static void putAscii(byte[] bytes, int offset, String text) {
            for (int i = 0; i < text.length(); i++)
                bytes[offset + i] = (byte) text.charAt(i);
        }

        private static void putShort(byte[] bytes, int offset, int value) {
            bytes[offset] = (byte) value;
            bytes[offset + 1] = (byte) (value >> 8);
        }

        private static void putInt(byte[] bytes, int offset, long value) {
            bytes[offset] = (byte) value;
            bytes[offset + 1] = (byte) (value >> 8);
            bytes[offset + 2] = (byte) (value >> 16);
            bytes[offset + 3] = (byte) (value >> 24);
        }
    }
}
