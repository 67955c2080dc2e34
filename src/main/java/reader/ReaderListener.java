/*
 * Callback for reader output: one method for errors and one for result lists, each tagged with the
 * image or audio input it came from.
 */
package reader;

public interface ReaderListener {
    void onError(ReaderCore.ErrorCode errorCode, ReaderCore.InputType inputType);

    void onReaderResult(ResultList resultList, ReaderCore.InputType inputType);
}
