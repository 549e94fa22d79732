/*
 * Records a short burst with the recorder configured as the chat screens configure it: mono,
 * 16-bit PCM at 8000 Hz. It stops after the first chunk arrives, then reads back the little-endian
 * WAV header and checks that its size fields and format fields agree with the file's actual
 * length.
 */
package com.alsaria.sadatschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.AudioFormat;
import android.media.MediaRecorder;

import com.alsaria.sadatschool.Helpers.VoiceRecorder.OmRecorder.AudioRecordConfig;
import com.alsaria.sadatschool.Helpers.VoiceRecorder.OmRecorder.OmRecorder;
import com.alsaria.sadatschool.Helpers.VoiceRecorder.OmRecorder.PullTransport;
import com.alsaria.sadatschool.Helpers.VoiceRecorder.OmRecorder.PullableSource;
import com.alsaria.sadatschool.Helpers.VoiceRecorder.OmRecorder.Recorder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A voice message is a WAV file: the chat screens record the microphone as the recorder's header
 * says, and the upload reads the file's length and duration from it.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceRecordingTest {
    @Test
    public void recordingIsAWavFileWhoseHeaderMatchesItsSamples() throws Exception {
        File file = File.createTempFile("voice", ".wav");
        // The listener releases this latch on the first chunk it receives, so recording lasts only
        // until some audio has been pulled.
        CountDownLatch pulled = new CountDownLatch(1);
        // the chat screens' microphone: mono 16-bit PCM at 8000 Hz; stopped once it has given a chunk
        Recorder recorder = OmRecorder.wav(new PullTransport.Default(new PullableSource.Default(new AudioRecordConfig.Default(
                MediaRecorder.AudioSource.MIC, AudioFormat.ENCODING_PCM_16BIT, AudioFormat.CHANNEL_IN_MONO, 8000)),
                audioChunk -> pulled.countDown()), file);
        recorder.startRecording();
        // Fails if no chunk arrives within 10 seconds, rather than stopping a recording that never
        // ran.
        assertTrue(pulled.await(10, TimeUnit.SECONDS));
        recorder.stopRecording();

        // WAV header fields are little-endian, so the buffer's byte order is switched before any
        // integer is read.
        ByteBuffer wav = ByteBuffer.wrap(Files.readAllBytes(file.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        int length = wav.capacity();
        // The canonical header is 44 bytes, so anything longer holds at least part of a sample.
        assertTrue(length > 44);
        assertEquals("RIFF", new String(wav.array(), 0, 4, "US-ASCII"));
        // The RIFF size at offset 4 counts everything after its own 8 bytes, for example 1644 - 8
        // = 1636 for a 1644-byte file.
        assertEquals(length - 8, wav.getInt(4));
        assertEquals("WAVEfmt ", new String(wav.array(), 8, 8, "US-ASCII"));
        assertEquals(1, wav.getShort(22));
        assertEquals(8000, wav.getInt(24));
        // Byte rate = 8000 samples/s × 1 channel × 2 bytes = 16000.
        assertEquals(16000, wav.getInt(28));
        assertEquals(16, wav.getShort(34));
        assertEquals("data", new String(wav.array(), 36, 4, "US-ASCII"));
        // The data size at offset 40 counts only the samples after the 44-byte header, for example
        // 1644 - 44 = 1600.
        assertEquals(length - 44, wav.getInt(40));
    }
}
