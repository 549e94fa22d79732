/*
 * Defines the step that writes one recorded audio chunk to an output stream, and the Default
 * version writes the bytes returned by the chunk's toBytes straight to the stream.
 */
package com.alsaria.sadatschool.Helpers.VoiceRecorder.OmRecorder;

import java.io.IOException;
import java.io.OutputStream;

public interface WriteAction {
    void execute(AudioChunk audioChunk, OutputStream outputStream) throws IOException;

    final class Default implements WriteAction {
        public Default() {
        }

        public void execute(AudioChunk chunk, OutputStream outputStream) throws IOException {
            outputStream.write(chunk.toBytes());
        }
    }
}
