/*
 * Fills a 12-cell PIN keypad and reports taps. Positions 0 to 8 show the digits 1 to 9, position
 * 10 shows 0, and positions 9 and 11 stay blank. A tap passes the cell's displayed text to the
 * listener, so a blank cell passes an empty string.
 */
package com.calretra.demo.content.pin;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calretra.base.R;

public class PinAdapter extends RecyclerView.Adapter<PinAdapter.ViewHolder> {
    private static final String TAG = "PinAdapter";

    private final PinAdapterListener pinAdapterListener;

    public PinAdapter(PinAdapterListener callback) {
        pinAdapterListener = callback;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_pin, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final int pinNumber;
        final String pinText;

        // For example, position 4 gives "5", position 10 gives "0", and positions 9 and 11 give
        // "".
        if (position == 11 || position == 9) {
            pinText = "";
        } else {
            if (position == 10) {
                pinNumber = 0;
            } else {
                pinNumber = position + 1;
            }
            pinText = String.valueOf(pinNumber);
        }

        holder.getPinNumber().setText(pinText);
    }

    @Override
    public int getItemCount() {
        return 12;
    }

    public interface PinAdapterListener {
        void onNumberClicked(String pinNumber);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView pinNumber;

        ViewHolder(View v) {
            super(v);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is negative while the holder is not bound to a position,
                    // and taps in that state are dropped.
                    if (getAdapterPosition() >= 0) {
                        // The listener receives the label text rather than the position, which is
                        // why blank cells send "".
                        pinAdapterListener.onNumberClicked(pinNumber.getText().toString());
                    }
                }
            });
            // The field is assigned after the click listener is set, which works because a click
            // can only happen once construction has finished.
            pinNumber = v.findViewById(R.id.pin_number);
        }

        public TextView getPinNumber() {
            return pinNumber;
        }
    }
}
