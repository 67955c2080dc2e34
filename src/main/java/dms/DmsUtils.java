/*
 * Helpers for normalized rectangles and reader error text. One rotates a rectangle in 0..1
 * coordinates by quarter turns; the other formats an invalid-option message from an app string
 * resource.
 */
package dms;

import android.graphics.RectF;

import com.talbemex.dms.R;
import com.talbemex.dms.internal.SdkInitProvider;

import java.util.Locale;

public class DmsUtils {

    public static RectF rotateRect(RectF rect, int angle)
    {
        // Rounds to the nearest quarter turn, so 100 gives 1 and 45 gives 1. A result of 0, 4 or a
        // negative value returns the input rect unchanged.
        switch (Math.round(angle / 90f)) {
            case 1:
                rect = new RectF(rect.top, 1 - rect.right, rect.bottom, 1 - rect.left);
                break;
            case 2:
                rect = new RectF(1 - rect.right, 1 - rect.bottom, 1 - rect.left, 1 - rect.top);
                break;
            case 3:
                rect = new RectF(1 - rect.bottom, rect.left, 1 - rect.top, rect.right);
                break;

        }
        return rect;
    }

    public static String formatInvalidOption(String option) {
        String errorMessage = SdkInitProvider.getAppContext().getResources()
                .getString(R.string.error_dms_reader_invalid_option);
        return String.format(Locale.US, errorMessage, option);
    }
}
