/*
 * Lists the values of one product option inside an expandable parent layout. When a finger lifts
 * off a value, the value turns bold italic. If the parent is expanded, the parent then collapses,
 * and the listener hears about the selection only when the collapse finishes. The callback carries
 * the parent option's position and the value's position. parentExpandableState stores the last
 * expansion state seen, so the report fires only when the parent reaches collapsed from collapsing
 * or from no earlier state.
 */
package com.calretra.demo.content.product;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.calretra.base.R;
import com.calretra.common.OptionHolder;

import java.util.List;

import net.cachapa.expandablelayout.ExpandableLayout;

public class ProductOptionValuesAdapter<T> extends ArrayAdapter<OptionHolder<T>> {
    private static final String TAG = "ProductOptionValuesAdapter";

    private final OptionValueSelectedListener optionValueSelectedListener;
    private final ExpandableLayout parentExpandable;
    private final int parentOptionPosition;
    /**
     * Starts at -1, meaning no update has been seen. It is never reset, so it carries across
     * touches.
     */
    private int parentExpandableState;

    public ProductOptionValuesAdapter(ExpandableLayout parentExpandable, Context context, int resource, List<OptionHolder<T>> items, OptionValueSelectedListener listener, int parentOptionPosition) {
        super(context, resource, items);
        optionValueSelectedListener = listener;
        this.parentOptionPosition = parentOptionPosition;
        this.parentExpandable = parentExpandable;
        parentExpandableState = -1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are recycled through convertView, so the typeface and touch listener below are
            // set again on every call.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_product_option_value, null);
        }

        final OptionHolder<T> option = getItem(position);

        if (option != null) {
            final TextView optionValueTitleTv = convertView.findViewById(R.id.product_option_value_title);

            if (optionValueTitleTv != null) {
                optionValueTitleTv.setText(option.label);
                // Resets to normal because a recycled row may still be bold italic from an earlier
                // touch.
                optionValueTitleTv.setTypeface(Typeface.create(optionValueTitleTv.getTypeface(), Typeface.NORMAL));

                // Returning true consumes every touch event on the title, but only ACTION_UP acts.
                optionValueTitleTv.setOnTouchListener((v, event) -> {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        optionValueTitleTv.setTypeface(optionValueTitleTv.getTypeface(), Typeface.BOLD_ITALIC);
                        // When the parent is already collapsed, a touch only changes the style and
                        // reports nothing.
                        if (parentExpandable.isExpanded()) {

                            // This replaces any earlier listener on the parent, so if values are
                            // touched quickly, only the last one is reported.
                            parentExpandable.setOnExpansionUpdateListener(new ExpandableLayout.OnExpansionUpdateListener() {
                                @Override
                                public void onExpansionUpdate(float expansionFraction, int state) {
                                    /*
                                    state == ExpandableLayout.State.COLLAPSED -> 0
                                    state == ExpandableLayout.State.COLLAPSING -> 1
                                    state == ExpandableLayout.State.EXPANDING -> 2
                                    state == ExpandableLayout.State.EXPANDED -> 3
                                     */

                                    if (state == 0 && parentExpandableState < 2) {
                                        // For example, updates of 1 then 0 fire once, because the
                                        // previous state 1 is below 2. A 0 that comes right after
                                        // 3 or 2 does not fire.
                                        optionValueSelectedListener.onOptionValueSelected(parentOptionPosition, position);
                                        // Unregistering stops later collapses of the parent from
                                        // reporting the same value again.
                                        parentExpandable.setOnExpansionUpdateListener(null);
                                    }
                                    parentExpandableState = state;
                                }
                            });
                            // The collapse animation sends the expansion updates that drive the
                            // listener above.
                            parentExpandable.collapse();
                        }
                    }
                    return true;
                });
            }
        }

        return convertView;
    }

    public interface OptionValueSelectedListener {
        void onOptionValueSelected(int parentOptionPosition, int position);
    }
}
