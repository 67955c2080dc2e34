/*
 * A reader that keeps a listener and hands each result list to a dispatcher together with that
 * listener, dropping the listener when reset.
 */
package reader;

import dispatch.ResultDispatcher;

public class CallbackReader extends ReaderCore {
    private final ResultDispatcher dispatcher = new ResultDispatcher();
    protected ReaderListener callback;

    protected CallbackReader(int flags, ReaderListener readerListener, ParamMap paramMap) {
        super(flags, paramMap);
        this.callback = readerListener;
    }

    /**
     * Always passes the callback as it stands at call time, so after reset() the dispatcher
     * receives null.
     */
    protected void dispatchResult(ResultList resultList, ReaderCore.InputType inputType) {
        this.dispatcher.dispatch(this.callback, resultList, inputType);
    }

    @Override // reader.ReaderCore
    public void reset() {
        // Base reset runs first, then the listener is cleared.
        super.reset();
        this.callback = null;
    }
}
