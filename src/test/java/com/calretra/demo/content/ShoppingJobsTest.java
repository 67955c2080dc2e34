/*
 * Robolectric tests that walk the shopping flow from launch against the platform: paging and
 * opening stores in the mall, search with sorting and an empty state, store categories, product
 * details and options, add to basket, buy now, delivery versus store pickup, merchant terms, and
 * the serialization of product options. Each test logs in, or skips sign-in as a guest, navigates
 * with the AppStart helpers, then checks what the screens show and what the cart or the placed
 * orders hold afterwards. The class runs with a 1200dp-tall screen qualifier, so lists lay out
 * more rows at once. screen and order are small helpers over the current fragment's view and row
 * order.
 */
package com.calretra.demo.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calretra.base.R;
import com.calretra.demo.AppStart;
import com.calretra.demo.DependencyProvider;
import com.calretra.demo.content.addressbook.AddAddressFragment;
import com.calretra.demo.content.category.CategoryFragment;
import com.calretra.demo.content.checkout.TransactionProcessingFragment;
import com.calretra.demo.content.login.LoginFragment;
import com.calretra.demo.content.mall.MallFragment;
import com.calretra.demo.content.mall.MaxInputFilter;
import com.calretra.demo.content.product.ProductFragment;
import com.calretra.demo.views.BuyConfirmationDialogFragment;
import com.calretra.sdk.model.cart.CartDetails;
import com.calretra.sdk.model.cart.CheckoutProduct;
import com.calretra.sdk.model.cart.CustomConfigurableOption;
import com.calretra.sdk.model.shop.CustomOption;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Shopping jobs C1-C6 and C12 (and a required option left empty) from the app's start, against the platform stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class ShoppingJobsTest extends AppStart {

    /** C1: with search paging on, the mall shows the stand-in's first page of stores, asks for the next when scrolled, and opens a store. */
    @Test
    public void mallPagesStoresAndOpensOne() throws Exception {
        // The mall must be current before its view model is reached through the fragment.
        ContentActivity app = loggedInUser("c1@example.com");
        await(() -> app.getCurrentFragment() instanceof MallFragment);
        // The flag is switched on after the mall is up, and a refresh is pulled right after, so
        // the store list reloads with paging on.
        setFlag("elastic_search_enabled", true);
        ((MallFragment) app.getCurrentFragment()).getViewModel().onRefreshPulled();
        RecyclerView list = screen(app).findViewById(R.id.merchants_recycler);
        // The first page brings 50 stores; scrolling to index 49, the last of them, must ask for
        // the next page, which brings the count to 63 (13 more).
        await(() -> list.getAdapter().getItemCount() == 50);
        list.scrollToPosition(49);
        await(() -> list.getAdapter().getItemCount() == 63);
        // Index 62 is the last row of the 63, so the second page's rows are laid out and their
        // texts can be read.
        list.scrollToPosition(62);
        await(() -> texts(list).contains("Night Market Stall 61"));

        // Rows far from the scroll position are not bound, so the list goes back to the top before
        // the store's row is looked up and clicked.
        list.scrollToPosition(0);
        await(() -> texts(list).contains("Lotus Bakery"));
        item(list, "Lotus Bakery").performClick();
        await(() -> app.getCurrentFragment() instanceof CategoryFragment
                && texts(screen(app).findViewById(R.id.recycler)).contains("Mooncakes"));
    }

    /** C2: a search in the mall lists the matching products by relevance, by price both ways, and shows the empty state for no match. */
    @Test
    public void searchSortsMatchesByPriceAndShowsTheEmptyState() throws Exception {
        // The test waits for the mall to be current before reaching its search field and list.
        ContentActivity app = loggedInUser("c2@example.com");
        await(() -> app.getCurrentFragment() instanceof MallFragment);
        ViewGroup screen = screen(app);
        RecyclerView list = screen.findViewById(R.id.merchants_recycler);
        // The search field is given focus before its text is set, as it would be when a user types
        // into it.
        screen.findViewById(R.id.search_input).requestFocus();
        ((TextView) screen.findViewById(R.id.search_input)).setText("mooncake");
        // Both products must be listed for the query before sorting; their relative order is not
        // checked at this point.
        await(() -> texts(list).contains("Red bean mooncake") && texts(list).contains("Lotus seed mooncake"));

        ((ViewGroup) screen.findViewById(R.id.segmented_control)).getChildAt(1).performClick();
        // After the second segment is chosen the red bean product must come before the lotus seed
        // one; the sort icon then reverses the direction, so the order must flip.
        await(() -> order(list, "Red bean mooncake", "Lotus seed mooncake"));
        screen.findViewById(R.id.sort_icon).performClick();
        await(() -> order(list, "Lotus seed mooncake", "Red bean mooncake"));

        ((TextView) screen.findViewById(R.id.search_input)).setText("durian");
        // A query with no match shows the no-results message, with the query filled into it, and a
        // row that leads back to the stores.
        await(() -> texts(list).containsAll(List.of(app.getString(R.string.search_no_results_message, "durian"),
                app.getString(R.string.back_to_my_stores))));
    }

    /** C3: a store shows its top categories; a category shows its subcategory and products; the subcategory its own. */
    @Test
    public void storeOpensCategoriesSubcategoriesAndProducts() throws Exception {
        ContentActivity app = loggedInUser("c3@example.com");
        openStore(app, "Jade Tea House");
        RecyclerView categories = screen(app).findViewById(R.id.recycler);
        // The store's screen lists its top categories in one recycler.
        await(() -> texts(categories).containsAll(List.of("Green tea", "Oolong")));
        item(categories, "Green tea").performClick();
        // The category's screen mixes its subcategory and its products in one recycler, so one
        // text check covers both kinds of row.
        await(() -> texts(screen(app).findViewById(R.id.recycler)).containsAll(List.of("Longjing", "Bi Luo Chun 50 g", "Tea gift box")));
        item(screen(app).findViewById(R.id.recycler), "Longjing").performClick();
        // The subcategory's screen shows only its own product.
        await(() -> texts(screen(app).findViewById(R.id.recycler)).contains("Longjing Dragon Well 100 g"));
    }

    /** A required option left empty: add to basket shows its message and the cart is not asked. */
    @Test
    public void requiredOptionLeftEmptyShowsItsMessage() throws Exception {
        ContentActivity app = loggedInUser("c4e@example.com");
        // The gift box has a required option that is left empty here.
        openProduct(app, "Jade Tea House", "Green tea", "Tea gift box");
        screen(app).findViewById(R.id.add_to_basket).performClick();
        // Only the toast is checked; the doc comment's claim about the cart is not asserted.
        await(() -> app.getString(R.string.product_options_not_selected).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** C6: add to basket from the product puts it in the stand-in's cart. */
    @Test
    public void addToBasketFromTheProduct() throws Exception {
        ContentActivity app = loggedInUser("c6@example.com");
        openProduct(app, "Lotus Bakery", "Mooncakes", "Red bean mooncake");
        screen(app).findViewById(R.id.add_to_basket).performClick();
        await(() -> app.getString(R.string.product_added_to_cart).equals(ShadowToast.getTextOfLatestToast()));
        // The cart is read per merchant id; its first line must be the expected product with
        // quantity 1.
        CartDetails cart = DependencyProvider.getInstance().appDataProvider().getCheckoutManagerHelper().getCartDetailsForMerchant("102");
        assertEquals("2002", cart.getProducts().get(0).getId());
        // A delta of 0 makes this an exact float comparison.
        assertEquals(1f, cart.getProducts().get(0).getQty(), 0f);
    }

    /** C6: a guest's add to basket on a product opens the login screen instead. */
    @Test
    public void guestIsSentToLoginFromTheProduct() throws Exception {
        ContentActivity app = launch();
        // Skipping sign-in makes the session a guest's, so add to basket cannot go to a cart.
        app.findViewById(R.id.main_skip_for_now).performClick();
        openProduct(app, "Lotus Bakery", "Mooncakes", "Red bean mooncake");
        screen(app).findViewById(R.id.add_to_basket).performClick();
        await(() -> app.getCurrentFragment() instanceof LoginFragment);
    }

    /** C12: the buy form's terms link opens the merchant's own terms from the stand-in. */
    @Test
    public void buyFormOpensTheMerchantsTerms() throws Exception {
        ContentActivity app = loggedInUser("c12@example.com");
        // With this flag the terms text is expected to carry a link to the merchant's own terms.
        setFlag("terms_and_conditions_from_merchant", true);
        openProduct(app, "Jade Tea House", "Green tea", "Bi Luo Chun 50 g");
        TextView terms = screen(app).findViewById(R.id.product_terms_conditions);
        // Calling the first ClickableSpan's onClick directly stands for a tap on the link text
        // inside the TextView.
        ClickableSpan[] links = ((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class);
        links[0].onClick(terms);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // android.R.id.message is the standard AlertDialog message view; trim drops surrounding
        // whitespace before the exact comparison.
        TextView message = ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message);
        assertEquals("Teas are sold sealed; opened packs are not taken back.", message.getText().toString().trim());
    }

    /** C12: with terms from the engagement service, the buy form asks it through the merchant manager and names the merchant's terms. */
    @Test
    public void buyFormAsksTheEngagementServiceForTerms() throws Exception {
        ContentActivity app = loggedInUser("c12b@example.com");
        setFlag("merchant_terms_and_conditions_from_url", true);
        openProduct(app, "Lotus Bakery", "Mooncakes", "Red bean mooncake");
        TextView terms = screen(app).findViewById(R.id.product_terms_conditions);
        // The terms text is empty until the engagement service has answered, so the test waits for
        // any text before comparing it.
        waitFor(() -> terms.getText().length() > 0);
        assertEquals("By buying you agree to the Terms of Sale and the Privacy Policy of Lotus Bakery", terms.getText().toString());
    }

    /**
     * C4: the gift box shows its images, description and price, and takes a drop-down, a date (DatePickerFragment)
     * and a text option; with the required ones filled the payment options come, and the cart holds the choices.
     */
    @Test
    public void productShowsItsDetailsAndTakesEachKindOfOption() throws Exception {
        ContentActivity app = loggedInUser("c4@example.com");
        openProduct(app, "Jade Tea House", "Green tea", "Tea gift box");
        ViewGroup screen = screen(app);
        // Two pages in the view pager stand for the product's two images.
        await(() -> ((ViewPager) screen.findViewById(R.id.product_view_pager)).getAdapter().getCount() == 2);
        assertTrue(texts(screen).containsAll(List.of("Tea gift box", "With a card", "Two green teas in a wooden box, with a handwritten card.")));
        assertTrue(((TextView) screen.findViewById(R.id.product_price)).getText().toString().contains("199"));
        RecyclerView options = screen.findViewById(R.id.product_options_recycler);
        // Three option rows are expected: a text field at index 0, the ribbon drop-down at 1 and
        // the date at 2, which is the order the steps below rely on.
        await(() -> options.getChildCount() == 3);

        View ribbon = options.getChildAt(1);
        ribbon.findViewById(R.id.product_option_container).performClick();
        ListView ribbons = ribbon.findViewById(R.id.product_option_values_list);
        // The drop-down is expected to list two values, and the second one is picked.
        await(() -> ribbons.getChildCount() == 2);
        touch(ribbons.getChildAt(1).findViewById(R.id.product_option_value_title));
        // Once picked, the row shows the option title and the chosen value's title together.
        await(() -> texts(options).contains("Ribbon: Gold ribbon"));

        options.getChildAt(2).findViewById(R.id.product_option_container).performClick();
        // Tapping the date row adds a date picker to the product screen; it is found through the
        // screen, not through the option row.
        await(() -> screen.findViewById(R.id.product_option_custom_date_picker) != null);
        ((DatePicker) screen.findViewById(R.id.product_option_custom_date_picker)).updateDate(2026, Calendar.DECEMBER, 24);
        screen.findViewById(R.id.custom_date_picker_done).performClick();
        // Done must remove the picker and fill the row; only the "Delivery date: " prefix is
        // checked, not the formatting of the date.
        await(() -> screen.findViewById(R.id.product_option_custom_date_picker) == null
                && texts(options).stream().anyMatch(t -> t.startsWith("Delivery date: ")));

        ((TextView) options.getChildAt(0).findViewById(R.id.product_option_custom_text)).setText("For Mei");
        // Payment options appear only once the required options are filled, so the cash row
        // showing means all of them are set.
        await(() -> texts(screen.findViewById(R.id.product_payments_recycler)).contains("cash"));
        screen.findViewById(R.id.add_to_basket).performClick();
        await(() -> app.getString(R.string.product_added_to_cart).equals(ShadowToast.getTextOfLatestToast()));
        CheckoutProduct line = DependencyProvider.getInstance().appDataProvider().getCheckoutManagerHelper()
                .getCartDetailsForMerchant("101").getProducts().get(0);
        List<String> chosen = new ArrayList<>();
        // Flattens each cart option to "optionId=values", joining several values with commas, so
        // the whole choice can be compared as one list.
        for (CustomConfigurableOption option : line.getCustomOptions()) chosen.add(option.getOptionId() + "=" + String.join(",", option.getValue()));
        // Expected in option order: the typed text for 51, value id 522 (the second ribbon value)
        // for 52, and the picked date with a midnight time for 53.
        assertEquals(List.of("51=For Mei", "52=522", "53=2026-12-24 00:00:00"), chosen);
    }

    /** C4: the quantity picker (DialogNumberPicker) stops at MaxInputFilter's limit; a picked quantity prices the product and goes to the cart. */
    @Test
    public void quantityIsPickedUpToItsMaximum() throws Exception {
        ContentActivity app = loggedInUser("c4q@example.com");
        openProduct(app, "Lotus Bakery", "Mooncakes", "Red bean mooncake");
        ViewGroup screen = screen(app);
        screen.findViewById(R.id.product_quantity_container).performClick();
        // The quantity container opens a dialog holding a NumberPicker, taken from the latest
        // dialog.
        NumberPicker picker = ShadowDialog.getLatestDialog().findViewById(R.id.number_picker);
        // The picker's maximum must equal MaxInputFilter's cart limit.
        assertEquals(MaxInputFilter.ADD_TO_CART_PRODUCTS_LIMIT, picker.getMaxValue());
        picker.setValue(MaxInputFilter.ADD_TO_CART_PRODUCTS_LIMIT + 1);
        // Setting a value one past the limit must leave the picker at the limit, so a quantity
        // above it cannot be chosen.
        assertEquals(MaxInputFilter.ADD_TO_CART_PRODUCTS_LIMIT, picker.getValue());
        picker.setValue(3);
        ShadowDialog.getLatestDialog().findViewById(R.id.number_picker_ok).performClick();
        // After OK both the quantity label, formatted with 3, and the price, now containing 294,
        // must reflect the picked quantity.
        await(() -> texts(screen).contains(app.getString(R.string.product_quantity, 3))
                && ((TextView) screen.findViewById(R.id.product_price)).getText().toString().contains("294"));

        screen.findViewById(R.id.add_to_basket).performClick();
        await(() -> app.getString(R.string.product_added_to_cart).equals(ShadowToast.getTextOfLatestToast()));
        // The picked quantity of 3 must reach the cart line exactly.
        assertEquals(3f, DependencyProvider.getInstance().appDataProvider().getCheckoutManagerHelper()
                .getCartDetailsForMerchant("102").getProducts().get(0).getQty(), 0f);
    }

    /** C6: buy now (paid in cash, delivered to the saved address): the confirmation's buy places the order, which the stand-in holds. */
    @Test
    public void buyNowPlacesTheOrder() throws Exception {
        ContentActivity app = loggedInUser("c6b@example.com");
        // The address is saved before the product opens, so the buy form can offer it for
        // delivery.
        saveAddress("Home");
        openProduct(app, "Jade Tea House", "Green tea", "Bi Luo Chun 50 g");
        ViewGroup screen = screen(app);
        RecyclerView payments = screen.findViewById(R.id.product_payments_recycler);
        // Buy is tapped only once cash and the saved address are shown and the button is enabled.
        await(() -> texts(payments).containsAll(List.of("cash", "Home")) && screen.findViewById(R.id.buy_button).isEnabled());
        screen.findViewById(R.id.buy_button).performClick();
        // The confirmation dialog fragment is found by its simple class name as tag, and is used
        // only once its view exists.
        String tag = BuyConfirmationDialogFragment.class.getSimpleName();
        await(() -> app.getSupportFragmentManager().findFragmentByTag(tag) != null
                && app.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        View confirmation = app.getSupportFragmentManager().findFragmentByTag(tag).getView();
        // The confirmation must repeat the product, payment method, address and price before buy
        // is tapped there.
        assertTrue(texts((ViewGroup) confirmation).containsAll(List.of("Bi Luo Chun 50 g", "cash", "Home", "¥100")));
        confirmation.findViewById(R.id.buy_button).performClick();
        // The customer's entity id keys the orders held by the platform.
        String entity = DependencyProvider.getInstance().appDataProvider().getCustomerProfileHelper().getCustomerProfile().getEntityId();
        // The lookup yields nothing until the order is placed, so the test waits on it before
        // reading its fields.
        await(() -> placed(entity) != null);
        JSONObject order = placed(entity);
        assertEquals("submitted", order.getString("status"));
        assertEquals("cash", order.getString("pay_with"));
        assertEquals("1002", order.getJSONArray("lines").getJSONObject(0).getString("id"));
        // The order's shipping address must be the one saved at the start, matched by its short
        // name.
        assertEquals("Home", order.getJSONObject("shipping_address_details").getString("short_name"));
        // After the order is placed the app moves on to the processing screen.
        await(() -> app.getCurrentFragment() instanceof TransactionProcessingFragment);
    }

    /**
     * C5: with a saved address the product goes there by courier (priced with it); another payment method can be
     * chosen; store pickup (StorePickupSelectFragment) takes the chosen store instead, without the courier's price.
     */
    @Test
    public void deliveryToTheSavedAddressOrPickupAtAChosenStore() throws Exception {
        ContentActivity app = loggedInUser("c5@example.com");
        saveAddress("Home");
        openProduct(app, "Jade Tea House", "Green tea", "Bi Luo Chun 50 g");
        ViewGroup screen = screen(app);
        RecyclerView payments = screen.findViewById(R.id.product_payments_recycler);
        TextView total = screen.findViewById(R.id.product_checkout_total_amount);
        String pickup = app.getString(R.string.in_store_pickup);
        // With courier delivery to the saved address the total is expected to be ¥100.
        await(() -> texts(payments).containsAll(List.of("cash", "Home", pickup)) && total.getText().toString().equals("¥100"));

        String payment = app.getString(R.string.product_option_payment_details);
        // Choosing Alipay in the payment row must show it as that row's subtitle.
        choose(payments, payment, app.getString(R.string.alipay_payment_option));
        await(() -> app.getString(R.string.alipay_payment_option).equals(
                ((TextView) item(payments, payment).findViewById(R.id.product_payment_subtitle)).getText().toString()));

        // Tapping the pickup row opens a store list on the product screen, with two stores
        // expected in it.
        item(payments, pickup).findViewById(R.id.product_payment_container).performClick();
        await(() -> screen.findViewById(R.id.select_store_recycler) != null
                && ((RecyclerView) screen.findViewById(R.id.select_store_recycler)).getChildCount() == 2);
        item(screen.findViewById(R.id.select_store_recycler), "Jade Tea House Xihu").performClick();
        // Picking a store closes the list, names the store in a row and lowers the total from ¥100
        // to ¥88, since the courier no longer applies.
        await(() -> screen.findViewById(R.id.select_store_recycler) == null
                && texts(payments).stream().anyMatch(t -> t.contains("Xihu")) && total.getText().toString().equals("¥88"));
    }

    /** D4 from the buy flow: with no saved address, the delivery row opens the address form. */
    @Test
    public void deliveryWithoutAnAddressOpensTheAddressForm() throws Exception {
        ContentActivity app = loggedInUser("d4@example.com");
        // No address is saved for this user, so the delivery row has nothing to offer.
        openProduct(app, "Jade Tea House", "Green tea", "Bi Luo Chun 50 g");
        RecyclerView payments = screen(app).findViewById(R.id.product_payments_recycler);
        String delivery = app.getString(R.string.product_option_delivery_details);
        // The item lookup yields nothing until the delivery row is bound, so the test waits on it.
        await(() -> item(payments, delivery) != null);
        item(payments, delivery).findViewById(R.id.product_payment_container).performClick();
        // The address form opens in the current fragment's child dialog frame rather than
        // replacing the screen.
        await(() -> app.getCurrentFragment().getChildFragmentManager().findFragmentById(R.id.fragment_dialog_frame)
                instanceof AddAddressFragment);
    }

    /** C4: a product's custom options, with their values, value ids and value, come back whole from Java serialization. */
    @Test
    public void customOptionsSurviveSerialization() throws Exception {
        // Parses one drop-down option carrying values, value ids and a chosen value, so every kind
        // of field takes part in the round trip.
        List<CustomOption> options = CustomOption.jsonArrayToList(new JSONArray("[{\"option_id\": 52, \"title\": \"Ribbon\","
                + " \"type\": \"drop_down\", \"values\": [{\"value_id\": \"522\", \"title\": \"Gold ribbon\", \"sort_order\": 2}],"
                + " \"value_ids\": [\"522\"], \"value\": \"522\"}]"));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(options);
        }
        // Deserialization makes new objects, so this passes only if CustomOption's equals compares
        // contents rather than identity.
        assertEquals(options, new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject());
    }

    /**
     * The current fragment's root view, cast to ViewGroup for the lookups; getView returns null
     * until the fragment's view exists.
     */
    private static ViewGroup screen(ContentActivity app) {
        return (ViewGroup) app.getCurrentFragment().getView();
    }

    /**
     * True only when both rows are shown and the first comes earlier; indexOf takes the first row
     * with each text.
     */
    private static boolean order(RecyclerView list, String first, String second) {
        List<String> shown = texts(list);
        return shown.contains(first) && shown.contains(second) && shown.indexOf(first) < shown.indexOf(second);
    }
}
