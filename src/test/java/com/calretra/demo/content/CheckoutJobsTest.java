package com.calretra.demo.content;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.NumberPicker;

import androidx.recyclerview.widget.RecyclerView;

import com.calretra.base.R;
import com.calretra.demo.AppStart;
import com.calretra.demo.content.carts.CartsFragment;
import com.calretra.demo.content.checkout.CartCheckoutFragment;
import com.calretra.demo.content.dialog.EmptyCartFragment;
import com.calretra.sdk.model.cart.CartDetails;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Carts (C7) from the app's start, logged in. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutJobsTest extends AppStart {

    /**
     * C7: the cart icon routes by the number of carts (none: the empty cart; several: the list, priced for the user's
     * address); a cart of the list opens its checkout with the stand-in cart's lines; quantity and removal reach the
     * stand-in's cart.
     */
    @Test
    public void cartIconRoutesByCartCountAndTheCartFollowsQuantityAndRemoval() throws Exception {
        ContentActivity app = loggedInUser("carts@example.com");
        app.findViewById(R.id.btn_cart).performClick();
        await(() -> app.getCurrentFragment() instanceof EmptyCartFragment);
        app.onBackPressed();

        saveAddress("Home");
        addToCart("101", "1001", 1);
        addToCart("101", "1002", 1);
        addToCart("102", "2001", 1);
        app.findViewById(R.id.btn_cart).performClick();
        await(() -> app.getCurrentFragment() instanceof CartsFragment);
        RecyclerView list = app.findViewById(R.id.carts_recycler_view);
        await(() -> list.getChildCount() == 2);

        list.getChildAt(0).performClick();
        await(() -> app.getCurrentFragment() instanceof CartCheckoutFragment);
        String merchant = ((CartCheckoutFragment) app.getCurrentFragment()).getMerchantId();
        RecyclerView items = app.findViewById(R.id.cart_product_items_recycler_view);
        await(() -> items.getChildCount() == cart(merchant).getProducts().size());

        items.getChildAt(0).findViewById(R.id.item_cart_checkout_product_quantity_container).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.number_picker)).setValue(3);
        picker.findViewById(R.id.number_picker_ok).performClick();
        await(() -> cart(merchant).getProducts().stream().anyMatch(p -> p.getQty() == 3f));

        int lines = cart(merchant).getProducts().size();
        await(() -> items.getChildCount() == lines);
        items.getChildAt(0).findViewById(R.id.item_cart_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> cart(merchant).getProducts().size() == lines - 1);
    }
}
