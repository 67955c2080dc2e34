/*
 * Sizes a ListView to the combined height of all its rows by measuring every adapter view and
 * writing the total into its layout params.
 */
package com.calretra.demo.utilities;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListViewUtils {
    public static void justifyListViewHeightBasedOnChildren(ListView listView, String tag) {

        ListAdapter adapter = listView.getAdapter();

        if (adapter == null) {
            return;
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        int totalHeight = 0;
        Point point = new Point();
        ((Activity) listView.getContext()).getWindowManager().getDefaultDisplay().getSize(point);
        // Rows may be as wide as the screen but no wider.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(point.x, View.MeasureSpec.AT_MOST);
        for (int i = 0; i < adapter.getCount(); i++) {
            View listItem = adapter.getView(i, null, listView);
            // An unspecified height lets each row report its natural height.
            listItem.measure(desiredWidth, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += listItem.getMeasuredHeight();
        }
        // Example: three rows of 100 px, divider 2, padding 8 and 8 give 300 + 4 + 16 = 320; with
        // zero rows the divider term becomes negative.
        params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1)) + listView.getPaddingTop() + listView.getPaddingBottom();
        listView.setLayoutParams(params);
        listView.requestLayout();
    }
}
