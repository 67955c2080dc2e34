package com.calretra.sdk.scan.audio;

import androidx.annotation.NonNull;

import com.calretra.sdk.scan.ReaderError;
import com.calretra.sdk.scan.ReaderException;

/**
 * Receives reader results and errors from an {@link AudioScanManager}.
 */
public interface AudioScanManagerListener {

    void onReaderError(@NonNull ReaderError readerError);

    void onReaderResult(int newPayloadsSize);

    void onReaderException(@NonNull ReaderException readerException);
}
