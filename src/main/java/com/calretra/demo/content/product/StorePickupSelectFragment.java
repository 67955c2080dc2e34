/*
 * A child fragment that shows the pickup stores of one merchant and reports the chosen store to
 * its parent fragment. getInstance packs the merchant id, the store list as a JSON string and the
 * preselected index into arguments. onCreate unpacks them and builds the adapter once, and
 * onCreateView attaches that same adapter to each new RecyclerView. The parent must implement
 * StorePickupSelectCallback; onAttach takes the callback and its navigator from it, and onDetach
 * clears both. Picking a store tells the parent and then removes this fragment through the
 * navigator, while the close button only removes it.
 */
package com.calretra.demo.content.product;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calretra.base.R;
import com.calretra.demo.content.base.BaseFragment;
import com.calretra.demo.content.common.HasNavigator;
import com.calretra.sdk.model.shop.StoreDetails;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class StorePickupSelectFragment extends BaseFragment
        implements View.OnClickListener, StorePickupSelectAdapter.StorePickupSelectListener {

    public static final String TAG = StorePickupSelectFragment.class.getSimpleName();

    private static final String ARG_MERCHANT_ID = "arg.storepickup.marchant_id";
    private static final String ARG_LIST = "arg.storepickup.list";
    private static final String ARG_SELECTED_STORE_POS = "arg.storepickup.selected_store_pos";

    private StorePickupSelectCallback storePickupSelectCallback;
    /**
     * Set in onAttach and cleared in onDetach; the null checks below cover calls that arrive while
     * detached.
     */
    PickupStoresNavigator navigator;

    private String merchantId;
    private StorePickupSelectAdapter adapter;

    public interface StorePickupSelectCallback extends HasNavigator {
        void onStoreSelected(final String merchantId, final StoreDetails storeDetails);
    }

    public static StorePickupSelectFragment getInstance(
            final String merchantId,
            final List<StoreDetails> storeList,
            final int selectedStorePos) {
        final StorePickupSelectFragment instance = new StorePickupSelectFragment();
        final Bundle bundle = new Bundle();
        // StoreDetails objects travel as a JSON array string so the list fits in the Bundle;
        // onCreate parses it back.
        bundle.putString(ARG_LIST, StoreDetails.entityListToJsonArray(storeList).toString());
        bundle.putString(ARG_MERCHANT_ID, merchantId);
        bundle.putInt(ARG_SELECTED_STORE_POS, selectedStorePos);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle bundle = getArguments();
        if (bundle == null) {
            // The fragment cannot run without the arguments written by getInstance.
            throw new IllegalArgumentException();
        }

        try {
            merchantId = bundle.getString(ARG_MERCHANT_ID);
            final List<StoreDetails> data = StoreDetails.jsonArrayToList(new JSONArray(bundle.getString(ARG_LIST)));
            // Defaults to -1 when the key is absent, which the adapter treats as no selection.
            final int selectedStorePos = bundle.getInt(ARG_SELECTED_STORE_POS, -1);
            adapter = new StorePickupSelectAdapter(merchantId, data, selectedStorePos, this);
        } catch (JSONException e) {
            // Malformed list JSON is rethrown as an unchecked exception, so creation fails.
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a parent fragment is accepted, not the host activity.
        if (!(getParentFragment() instanceof StorePickupSelectCallback)) {
            throw new IllegalArgumentException(
                    "Parent fragment must implement: "
                            + StorePickupSelectCallback.class.getSimpleName()
                            + ": " + getParentFragment());
        }
        storePickupSelectCallback = (StorePickupSelectCallback) getParentFragment();
        // The cast throws ClassCastException unless the parent's navigator is a
        // PickupStoresNavigator.
        navigator = (PickupStoresNavigator) storePickupSelectCallback.getLoginNavigator();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.storePickupSelectCallback = null;
        this.navigator = null;
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater,
                             final ViewGroup container, final Bundle savedState) {
        final View view = layoutInflater.inflate(R.layout.fragment_select_pickup_store, container, false);
        final Context context = layoutInflater.getContext();
        view.setTag(TAG);

        // Setup views
        view.findViewById(R.id.select_store_close).setOnClickListener(this);

        // Setup recycle view
        final RecyclerView linearLayoutRv = view.findViewById(R.id.select_store_recycler);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        linearLayoutRv.setLayoutManager(layoutManager);
        final DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, layoutManager.getOrientation());
        final Drawable drawable = ContextCompat.getDrawable(context, R.drawable.divider_item_pickup_store);
        // If the drawable cannot be loaded, the divider keeps its default drawable.
        if (drawable != null) {
            dividerItemDecoration.setDrawable(drawable);
        }
        linearLayoutRv.addItemDecoration(dividerItemDecoration);
        // The adapter comes from onCreate, so the selection survives view recreation for as long
        // as this fragment instance lives.
        linearLayoutRv.setAdapter(adapter);

        return view;
    }

    @Override
    public void onStoreSelected(final StoreDetails storeDetails) {
        // Nothing happens while detached; when attached, the parent is told first and the fragment
        // is removed afterwards.
        if (storePickupSelectCallback != null) {
            storePickupSelectCallback.onStoreSelected(merchantId, storeDetails);
            if (navigator != null) {
                navigator.removeStorePickupSelectFragment();
            }
        }
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();
        // The close button is the only view registered with this listener.
        if (id == R.id.select_store_close) {
            if (navigator != null) {
                navigator.removeStorePickupSelectFragment();
            }
        }
    }
}
