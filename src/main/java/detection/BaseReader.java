package detection;

import dispatch.ResultDispatcher;
import reader.ReaderCore;
import reader.ReaderListener;
import reader.ResultList;

/**
 * Base of the native readers that report to a listener of their own.
 */
public class BaseReader {
    private final ResultDispatcher dispatcher = new ResultDispatcher();

    protected void dispatchResult(ReaderListener listener, ResultList resultList, ReaderCore.InputType inputType) {
        this.dispatcher.dispatch(listener, resultList, inputType);
    }
}
