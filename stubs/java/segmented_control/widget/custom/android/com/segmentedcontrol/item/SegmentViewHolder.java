// Stand-in for the segmented-control widget (not served by Maven Central): one segment's view, data and
// position.
package segmented_control.widget.custom.android.com.segmentedcontrol.item;

import android.view.View;

public class SegmentViewHolder<D> {

    private final View view;
    private final D segmentData;
    private final int absolutePosition;

    public SegmentViewHolder(View view, D segmentData, int absolutePosition) {
        this.view = view;
        this.segmentData = segmentData;
        this.absolutePosition = absolutePosition;
    }

    public View getView() {
        return view;
    }

    public D getSegmentData() {
        return segmentData;
    }

    public int getAbsolutePosition() {
        return absolutePosition;
    }
}
