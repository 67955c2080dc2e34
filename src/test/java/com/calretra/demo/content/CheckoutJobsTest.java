/*
 * Drives the app's carts, cart checkout and order summary screens through their views, from a
 * logged-in start, and checks each step against the platform's cart and order records. Each test
 * logs in a new user, seeds carts with addToCart and, where needed, an address with saveAddress,
 * then taps the cart icon. Screens fill asynchronously, so every step waits with await for the
 * expected fragment, row count or text before acting on it. Assertions compare what the screens
 * show (totals, order ids, a decoded QR code) with the JSON the platform keeps for the user's
 * entity.
 */
package com.calretra.demo.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calretra.base.R;
import com.calretra.demo.AppStart;
import com.calretra.demo.DependencyProvider;
import com.calretra.demo.content.carts.CartsFragment;
import com.calretra.demo.content.checkout.CartCheckoutFragment;
import com.calretra.demo.content.checkout.TransactionProcessingFragment;
import com.calretra.demo.content.dialog.EmptyCartFragment;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Carts (C7), cart checkout (C8), order processing and summary (C9), from the app's start, logged in.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckoutJobsTest extends AppStart {

    /**
     * C7: the cart icon routes by the number of carts (none: the empty cart; several: the list, priced for the user's
     * address); a cart of the list opens its checkout with the stand-in cart's lines; quantity and removal reach the
     * stand-in's cart.
     */
    @Test
    public void cartIconRoutesByCartCountAndTheCartFollowsQuantityAndRemoval() throws Exception {
        // A new user has no carts, so the cart icon must route to the empty-cart screen; back then
        // returns to a screen where the icon can be tapped again.
        ContentActivity app = loggedInUser("carts@example.com");
        app.findViewById(R.id.btn_cart).performClick();
        await(() -> app.getCurrentFragment() instanceof EmptyCartFragment);
        app.onBackPressed();

        // Two lines for merchant 101 and one for merchant 102 make two carts, which is what routes
        // the icon to the carts list; the list is awaited at two rows, one per merchant.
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
        // The merchant is read from the opened checkout rather than assumed, because this test
        // does not fix which cart the first row holds.
        String merchant = ((CartCheckoutFragment) app.getCurrentFragment()).getMerchantId();
        RecyclerView items = app.findViewById(R.id.cart_product_items_recycler_view);
        // The shown rows must match that merchant's stored product count before any line is
        // edited.
        await(() -> items.getChildCount() == cart(merchant).getProducts().size());

        items.getChildAt(0).findViewById(R.id.item_cart_checkout_product_quantity_container).performClick();
        // Tapping the quantity container opens a dialog holding the NumberPicker, so the latest
        // dialog is that one; choosing 3 and pressing OK must reach the stored cart as a line with
        // qty 3.
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.number_picker)).setValue(3);
        picker.findViewById(R.id.number_picker_ok).performClick();
        await(() -> cart(merchant).getProducts().stream().anyMatch(p -> p.getQty() == 3f));

        // The line count is taken after the quantity change and the list awaited at it, so row 0
        // exists before its delete is tapped; confirming the alert must shrink the cart by exactly
        // one line.
        int lines = cart(merchant).getProducts().size();
        await(() -> items.getChildCount() == lines);
        items.getChildAt(0).findViewById(R.id.item_cart_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> cart(merchant).getProducts().size() == lines - 1);
    }

    /**
     * C8: the cart icon opens the one cart's checkout; with the saved address, cash and the total the stand-in computed
     * for the cart's line of two, buy and confirm place the order (buyCart), and the cart is gone; the processing
     * screen shows the just-placed order as pending, with its link to the order.
     */
    @Test
    public void aCartIsCheckedOutAndBoughtAtTheStandInsTotal() throws Exception {
        ContentActivity app = loggedInUser("c8@example.com");
        // The entity id is taken up front because both the priced checkout and the placed order
        // are looked up per entity.
        String entity = entity();
        saveAddress("Home");
        addToCart("101", "1002", 2);
        app.findViewById(R.id.btn_cart).performClick();
        await(() -> app.getCurrentFragment() instanceof CartCheckoutFragment);
        RecyclerView payments = app.findViewById(R.id.product_payments_recycler);
        TextView total = app.findViewById(R.id.product_checkout_total_amount);
        // Pricing has come back once the payment rows show cash and the saved Home address and the
        // total holds a digit.
        await(() -> texts(payments).containsAll(List.of("cash", "Home")) && total.getText().toString().matches(".*[0-9].*"));
        // The entity's newest order record is the checkout priced for this cart; the shown total,
        // stripped to digits and dots (for example "¥256.00" becomes 256.00), must equal its
        // final_price within 0.001.
        List<JSONObject> checkouts = platform().orders(entity);
        JSONObject checkout = checkouts.get(checkouts.size() - 1);
        assertEquals(checkout.getJSONObject("price").getDouble("final_price"),
                Double.parseDouble(total.getText().toString().replaceAll("[^0-9.]", "")), 0.001);

        confirmBuy(app);
        await(() -> placed(entity) != null);
        JSONObject order = placed(entity);
        // The same order_id shows that buying confirmed the priced checkout; one line of qty 2 and
        // the Home short name match the setup, and cart("101") being null shows the bought cart is
        // gone.
        assertEquals(checkout.getString("order_id"), order.getString("order_id"));
        assertEquals("submitted", order.getString("status"));
        assertEquals("cash", order.getString("pay_with"));
        assertEquals(1, order.getJSONArray("lines").length());
        assertEquals(2, order.getJSONArray("lines").getJSONObject(0).getInt("qty"));
        assertEquals("Home", order.getJSONObject("shipping_address_details").getString("short_name"));
        assertNull(cart("101"));
        await(() -> app.getCurrentFragment() instanceof TransactionProcessingFragment);
        TextView link = app.findViewById(R.id.checkout_payment_processing);
        // The processing screen's link changes to the view_order text once the order is placed,
        // and the header image stays hidden.
        await(() -> link.getText().toString().equals(app.getString(R.string.view_order)));
        assertEquals(View.VISIBLE, link.getVisibility());
        assertEquals(View.GONE, app.findViewById(R.id.checkout_head_img).getVisibility());

        // Leaving the screen clears its view model, which stops following the buy results.
        app.onBackPressed();
        await(() -> !DependencyProvider.getInstance().appDataProvider().getCheckoutManagerHelper().recentBuyCartResult().hasObservers());
    }

    /**
     * C9: a cart picked up at a store and paid in cash opens the order's summary: the order's id, its QR code and the
     * pickup store (AMap draws no map here).
     */
    @Test
    public void aPickupOrderOpensItsSummaryWithQrCodeAndStore() throws Exception {
        // No address is saved here, and the in-store pickup row is chosen instead; its store list
        // is awaited at two rows before the Xihu store is tapped, after which a payment row must
        // mention Xihu.
        ContentActivity app = loggedInUser("c9@example.com");
        String entity = entity();
        addToCart("101", "1002", 1);
        app.findViewById(R.id.btn_cart).performClick();
        await(() -> app.getCurrentFragment() instanceof CartCheckoutFragment);
        RecyclerView payments = app.findViewById(R.id.product_payments_recycler);
        String pickup = app.getString(R.string.in_store_pickup);
        await(() -> texts(payments).containsAll(List.of("cash", pickup)));
        item(payments, pickup).findViewById(R.id.product_payment_container).performClick();
        await(() -> app.findViewById(R.id.select_store_recycler) != null
                && ((RecyclerView) app.findViewById(R.id.select_store_recycler)).getChildCount() == 2);
        item(app.findViewById(R.id.select_store_recycler), "Jade Tea House Xihu").performClick();
        await(() -> texts(payments).stream().anyMatch(t -> t.contains("Xihu")));

        confirmBuy(app);
        await(() -> placed(entity) != null);
        String orderId = placed(entity).getString("order_id");
        // The summary counts as ready only once the fragment is shown and its order id field
        // equals the placed order's id, as the field can fill after the fragment appears.
        await(() -> app.getCurrentFragment() instanceof TransactionProcessingFragment
                && ((TextView) app.findViewById(R.id.useractivity_order_id)).getText().toString().equals(orderId));
        ImageView qr = app.findViewById(R.id.qrcode_image_content);
        assertEquals(View.VISIBLE, app.findViewById(R.id.qrcode_details).getVisibility());
        // The QR image must decode to exactly the order id, and the pickup address text must
        // contain the store's street.
        assertEquals(orderId, decode(((BitmapDrawable) qr.getDrawable()).getBitmap()));
        assertTrue(((TextView) app.findViewById(R.id.in_store_pickup_address)).getText().toString().contains("12 Beishan Street"));
    }

    /**
     * Reads the logged-in profile's entity id through the app's dependency provider, so it is only
     * meaningful after login.
     */
    private static String entity() {
        return DependencyProvider.getInstance().appDataProvider().getCustomerProfileHelper().getCustomerProfile().getEntityId();
    }

    /**
     * Copies the bitmap's ARGB pixels row by row, with the width as stride (a 200 by 200 code
     * gives 40000 ints), then binarizes them and decodes them with ZXing's QR reader; a bitmap
     * with no readable code throws.
     */
    private static String decode(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }
}
