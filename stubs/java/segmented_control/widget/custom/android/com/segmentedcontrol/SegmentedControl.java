// Stand-in for the segmented-control widget (segmented_control.widget.custom.android.com, not served by
// Maven Central): only the members the app calls. A row of text segments; tapping one selects it and
// tells the listeners, with the segment's data.
package segmented_control.widget.custom.android.com.segmentedcontrol;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import segmented_control.widget.custom.android.com.segmentedcontrol.item.SegmentViewHolder;
import segmented_control.widget.custom.android.com.segmentedcontrol.listeners.OnSegmentSelectedListener;

public class SegmentedControl<D> extends LinearLayout {

    private final List<SegmentViewHolder<D>> segments = new ArrayList<>();
    private final List<OnSegmentSelectedListener<D>> listeners = new ArrayList<>();
    private int lastSelectedAbsolutePosition = -1;

    public SegmentedControl(Context context) {
        this(context, null);
    }

    public SegmentedControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void addOnSegmentSelectListener(OnSegmentSelectedListener<D> listener) {
        listeners.add(listener);
    }

    /** Adds one segment per item, labelled with the item's characters. */
    public void addSegments(List<D> items) {
        for (D item : items) {
            final int position = segments.size();
            TextView view = new TextView(getContext());
            // A CharSequence item is read through its characters, since its toString may be another text.
            view.setText(item instanceof CharSequence ? new StringBuilder((CharSequence) item).toString() : String.valueOf(item));
            view.setGravity(Gravity.CENTER);
            view.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            view.setOnClickListener(v -> select(position));
            segments.add(new SegmentViewHolder<>(view, item, position));
            addView(view);
        }
    }

    public void removeAllSegments() {
        segments.clear();
        removeAllViews();
        lastSelectedAbsolutePosition = -1;
    }

    public int getSelectedSegment() {
        return lastSelectedAbsolutePosition;
    }

    /** Selects the segment at the position; the listeners hear of the change as not made by the user. */
    public void setSelectedSegment(int position) {
        select(position);
    }

    public int getLastSelectedAbsolutePosition() {
        return lastSelectedAbsolutePosition;
    }

    public SegmentViewHolder<D> findSegmentByAbsolutePosition(int position) {
        return segments.get(position);
    }

    private void select(int position) {
        if (position < 0 || position >= segments.size()) return;
        int previous = lastSelectedAbsolutePosition;
        lastSelectedAbsolutePosition = position;
        boolean reselected = previous == position;
        if (previous >= 0 && !reselected) {
            SegmentViewHolder<D> old = segments.get(previous);
            old.getView().setSelected(false);
            for (OnSegmentSelectedListener<D> l : listeners) l.onSegmentSelected(old, false, false);
        }
        SegmentViewHolder<D> holder = segments.get(position);
        holder.getView().setSelected(true);
        for (OnSegmentSelectedListener<D> l : listeners) l.onSegmentSelected(holder, true, reselected);
    }
}
