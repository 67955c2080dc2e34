package com.talbemex.capture.audio;

import java.nio.ByteBuffer;

/**
 * Gets the shared read buffer; its position gives the valid bytes.
 */
interface BufferConsumer {
    void onBuffer(ByteBuffer byteBuffer);
}
