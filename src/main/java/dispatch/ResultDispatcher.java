package dispatch;

import java.util.List;

import reader.ReaderCore;
import reader.ReaderListener;
import reader.ResultList;
import sdk.metrics.MetricsReporter;
import symbology.Barcode;

/**
 * Hands a reader's results to its listener and counts the decoded codes for the metrics report.
 */
public class ResultDispatcher {

    /**
     * A null listener drops the results; they are still counted.
     */
    public void dispatch(ReaderListener listener, ResultList resultList, ReaderCore.InputType inputType) {
        List<Barcode> results = resultList.getResults();
        if (results != null && !results.isEmpty()) {
            MetricsReporter.getInstance().recordScans(results);
        }
        if (listener != null) {
            listener.onReaderResult(resultList, inputType);
        }
    }
}
