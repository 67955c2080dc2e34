/*
 * Checked exception for reader failures, built from a message string or from a string resource
 * looked up through the app context.
 */
package reader;

import com.talbemex.dms.internal.SdkInitProvider;

public class ReaderException extends Exception {
    public ReaderException(String str) {
        super(str);
    }

    /**
     * Resolves the resource at construction time, so the app context must be available from
     * SdkInitProvider.
     */
    public ReaderException(int resId) {
        super(SdkInitProvider.getAppContext().getResources().getString(resId));
    }
}
