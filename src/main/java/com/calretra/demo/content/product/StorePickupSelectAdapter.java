/*
 * Lists pickup stores and marks the selected one with a check icon. Selection is kept as a pickup
 * store id, not as a position: the constructor seeds it from an index, and a row click replaces
 * it, redraws every row and passes that row's StoreDetails to the listener. Binding compares each
 * row's id with the stored one to decide whether the check is visible.
 */
package com.calretra.demo.content.product;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calretra.base.R;
import com.calretra.demo.content.checkout.StoreDetailsKt;
import com.calretra.sdk.model.shop.StoreAddress;
import com.calretra.sdk.model.shop.StoreDetails;

import java.util.List;

public class StorePickupSelectAdapter extends RecyclerView.Adapter<StorePickupSelectAdapter.ViewHolder> {

    private static final String TAG = StorePickupSelectAdapter.class.getSimpleName();

    private final String merchantId;
    private final List<StoreDetails> stores;
    /**
     * Pickup store id of the checked row, or null when nothing is selected; every row whose id
     * equals it shows the check.
     */
    private String storeSelected;
    private final StorePickupSelectListener storePickupSelectListener;

    public interface StorePickupSelectListener {
        void onStoreSelected(final StoreDetails storeId);
    }

    public StorePickupSelectAdapter(
            final String merchantId,
            final List<StoreDetails> stores,
            final int selectedStorePos,
            final StorePickupSelectListener storePickupSelectListener) {
        this.merchantId = merchantId;
        this.stores = stores;
        // An out-of-range index leaves no selection, for example -1, which the fragment passes
        // when no position was given, or 3 for a list of 3 stores.
        if (selectedStorePos >= 0 && selectedStorePos < stores.size()) {
            storeSelected = stores.get(selectedStorePos).getPickupStoreId();
        }
        this.storePickupSelectListener = storePickupSelectListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        final RelativeLayout storeContainer;
        final TextView storeName;
        final TextView storeStreet1;
        final TextView storeStreet2;
        final TextView storeRegionCityZipcode;
        final TextView storePhone;
        final TextView storeEmail;
        final ImageView storeSelectedCheck;

        ViewHolder(View v) {
            super(v);
            storeContainer = v.findViewById(R.id.item_store_container);
            storeName = v.findViewById(R.id.item_store_name);
            storeStreet1 = v.findViewById(R.id.item_store_street1);
            storeStreet2 = v.findViewById(R.id.item_store_street2);
            storeRegionCityZipcode = v.findViewById(R.id.item_store_region_city_zipcode);
            storePhone = v.findViewById(R.id.item_store_phone);
            storeEmail = v.findViewById(R.id.item_store_email);
            storeSelectedCheck = v.findViewById(R.id.item_store_selected);

            storeContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View ignored) {
                    final int position = getBindingAdapterPosition();
                    // getBindingAdapterPosition returns NO_POSITION (-1) for a holder being
                    // removed or not yet laid out, so such clicks are ignored.
                    if (position >= 0) {
                        final StoreDetails storeDetails = stores.get(position);
                        final String storeId = storeDetails.getPickupStoreId();
                        storeSelected = storeId;
                        // Every row is rebound so the check leaves the previously selected row as
                        // well as appearing on this one; rebinding only this row would leave both
                        // checked.
                        notifyDataSetChanged();
                        // The listener is called after the redraw is requested and receives the
                        // full StoreDetails, not just the id.
                        storePickupSelectListener.onStoreSelected(storeDetails);
                    }
                }
            });
        }
    }

    @Override
    public StorePickupSelectAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        final LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        final View view = layoutInflater.inflate(R.layout.item_pickup_store, viewGroup, false);
        return new StorePickupSelectAdapter.ViewHolder(view);
    }

    private static String showHyphenWhenNullOrEmpty(final String value) {
        // Maps null, an empty string and the literal text "null" to "-"; any other value is shown
        // as it is.
        return TextUtils.isEmpty(value) || "null".equals(value) ? "-" : value;
    }

    @Override
    public void onBindViewHolder(final StorePickupSelectAdapter.ViewHolder viewHolder, final int position) {
        final StoreDetails storeDetails = stores.get(position);
        viewHolder.storeName.setText(storeDetails.getName());
        StoreAddress storeAddress = storeDetails.getStoreAddress();
        // A missing address shows a hyphen in both street lines instead of failing.
        viewHolder.storeStreet1.setText(showHyphenWhenNullOrEmpty(storeAddress != null ? storeAddress.getStreet1() : null));
        viewHolder.storeStreet2.setText(showHyphenWhenNullOrEmpty(storeAddress != null ? storeAddress.getStreet2() : null));
        viewHolder.storeRegionCityZipcode.setText(StoreDetailsKt.getCityRegionZipString(storeDetails));
        viewHolder.storePhone.setText(storeDetails.getTelephone());
        viewHolder.storeEmail.setText(storeDetails.getEmail());

        // storeSelected is checked for null first, so no row shows the check while nothing is
        // selected.
        final boolean isStoreSelected = storeSelected != null && storeSelected.equals(storeDetails.getPickupStoreId());
        viewHolder.storeSelectedCheck.setVisibility(( isStoreSelected ? View.VISIBLE : View.GONE));
    }

    @Override
    public int getItemCount() {
        return stores.size();
    }

}
