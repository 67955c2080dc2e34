/*
 * Turns reader callbacks into payload processing and subclass notifications. Subclasses hand the
 * listener field to the reader they build. On results it logs every barcode, converts each into a
 * Payload for the shared result processor, then calls notifyResult with the count. On errors it
 * builds a ReaderError from the error code's message and calls notifyError. Subclasses supply only
 * those two notify methods.
 */
package scan.core;

import android.content.Context;
import android.util.Log;

import com.calretra.sdk.logger.RezLog;
import com.calretra.sdk.resolver.Payload;
import com.calretra.sdk.resolver.ScanResultProcessor;
import com.calretra.sdk.scan.ReaderError;

import java.util.List;

import license.License2;
import reader.DmsManager;
import reader.ReaderCore;
import reader.ReaderListener;
import reader.ResultList;
import symbology.Barcode;
import symbology.BarcodeInfo;

public abstract class ScanReaderBase {
    private static final String TAG = "BSM";

    protected final Context context;
    protected final License2 session;
    protected final ScanResultProcessor resultProcessor;

    /**
     * Protected so that subclasses can pass this same callback instance to any reader they build.
     */
    protected final ReaderListener listener = new ReaderListener() {
        @Override
        public void onError(ReaderCore.ErrorCode err, ReaderCore.InputType resultType) {
            String message = DmsManager.errorMessage(err);
            RezLog.d(TAG, "onError: " + message + ", " + err);
            notifyError(new ReaderError(message));
        }

        @Override
        public void onReaderResult(ResultList results, ReaderCore.InputType resultType) {
            final List<Barcode> data = results.getResults();

            // A null list counts as zero results, so notifyResult still fires once per callback
            // even when nothing was decoded.
            final int n = data == null ? 0 : data.size();

            if (data != null) {
                // The whole batch is logged before any item is forwarded to the result processor.
                logPayloads(data);

                for (final Barcode item : data) {
                    resultProcessor.onNewPayload(toPayload(item));
                }
            }

            notifyResult(n);
        }
    };

    protected ScanReaderBase(Context context, License2 session, ScanResultProcessor resultProcessor) {
        this.context = context;
        this.session = session;
        this.resultProcessor = resultProcessor;
    }

    private static void logPayloads(final List<Barcode> data) {
        for (final Barcode item : data) {
            logPayload(item);
        }
    }

    private static Payload toPayload(final Barcode item) {
        // Items that are not already BarcodeInfo are wrapped, so all four Payload fields come from
        // BarcodeInfo getters.
        final BarcodeInfo info = item instanceof BarcodeInfo ? ((BarcodeInfo) item) : new BarcodeInfo(item);
        return new Payload(info.getData(), info.getPayloadText(), info.getCodeName(), info.getCategory());
    }

    private static void logPayload(final Barcode payload) {
        if (payload != null) {
            // Any exception from the getters is logged here instead of escaping into the result
            // callback, such as a null data string reaching isEmpty.
            try {
                String payloadId = payload.getData();
                final String symbologyType;
                if (payloadId.isEmpty()) {
                    payloadId = "unknown";
                }

                // The audio test is a bitwise AND, so any bit shared with the audio flag wins. The
                // two exact image matches come next, and the wider mask is tried only when none of
                // those applied.
                if ((payload.getSymbology().getValue() & ReaderCore.AudioSymbology.Audio_Talbemex.getValue()) != 0) {
                    symbologyType = "Audio";
                } else if (payload.getSymbology() == ReaderCore.ImageSymbology.Image_Talbemex) {
                    symbologyType = "Image";
                } else if (payload.getSymbology() == ReaderCore.ImageSymbology.Image_QRCode) {
                    symbologyType = "QRCode";
                } else if ((payload.getSymbology().getValue() & 0x13ff0) != 0) {
                    symbologyType = "Barcode";
                }
                else
                {
                    symbologyType = "unknown";
                }
                Log.i(TAG, "logPayload" +
                        "\r\n    Payload ID: " + payloadId +
                        "\r\n    Payload Type: " + symbologyType);
            } catch (Exception e) {
                Log.e(TAG, "logPayload", e);
            }
        }
    }

    protected abstract void notifyResult(int resultsSize);

    protected abstract void notifyError(ReaderError error);
}
