package reader;

import com.talbemex.dms.internal.SdkInitProvider;

/**
 * Checked exception whose message is fixed when it is constructed.
 */
public class ReaderException2 extends Exception {
    public ReaderException2(String str) {
        super(str);
    }

    /**
     * The message is resolved from a string resource ID when the exception is created.
     */
    public ReaderException2(int resId) {
        super(SdkInitProvider.a().getResources().getString(resId));
    }
}
