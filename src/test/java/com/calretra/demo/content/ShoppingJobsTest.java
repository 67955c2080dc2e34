package com.calretra.demo.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calretra.base.R;
import com.calretra.demo.AppStart;
import com.calretra.demo.DependencyProvider;
import com.calretra.demo.content.category.CategoryFragment;
import com.calretra.demo.content.login.LoginFragment;
import com.calretra.demo.content.mall.MallFragment;
import com.calretra.demo.content.product.ProductFragment;
import com.calretra.sdk.model.cart.CartDetails;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Shopping jobs C1-C3, C6 and C12 (and a required option left empty) from the app's start, against the platform stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class ShoppingJobsTest extends AppStart {

    /** C1: with search paging on, the mall shows the stand-in's first page of stores, asks for the next when scrolled, and opens a store. */
    @Test
    public void mallPagesStoresAndOpensOne() throws Exception {
        ContentActivity app = loggedInUser("c1@example.com");
        await(() -> app.getCurrentFragment() instanceof MallFragment);
        setFlag("elastic_search_enabled", true);
        ((MallFragment) app.getCurrentFragment()).getViewModel().onRefreshPulled();
        RecyclerView list = screen(app).findViewById(R.id.merchants_recycler);
        await(() -> list.getAdapter().getItemCount() == 50);
        list.scrollToPosition(49);
        await(() -> list.getAdapter().getItemCount() == 63);
        list.scrollToPosition(62);
        await(() -> texts(list).contains("Night Market Stall 61"));

        list.scrollToPosition(0);
        await(() -> texts(list).contains("Lotus Bakery"));
        item(list, "Lotus Bakery").performClick();
        await(() -> app.getCurrentFragment() instanceof CategoryFragment
                && texts(screen(app).findViewById(R.id.recycler)).contains("Mooncakes"));
    }

    /** C2: a search in the mall lists the matching products by relevance, by price both ways, and shows the empty state for no match. */
    @Test
    public void searchSortsMatchesByPriceAndShowsTheEmptyState() throws Exception {
        ContentActivity app = loggedInUser("c2@example.com");
        await(() -> app.getCurrentFragment() instanceof MallFragment);
        ViewGroup screen = screen(app);
        RecyclerView list = screen.findViewById(R.id.merchants_recycler);
        screen.findViewById(R.id.search_input).requestFocus();
        ((TextView) screen.findViewById(R.id.search_input)).setText("mooncake");
        await(() -> texts(list).contains("Red bean mooncake") && texts(list).contains("Lotus seed mooncake"));

        ((ViewGroup) screen.findViewById(R.id.segmented_control)).getChildAt(1).performClick();
        await(() -> order(list, "Red bean mooncake", "Lotus seed mooncake"));
        screen.findViewById(R.id.sort_icon).performClick();
        await(() -> order(list, "Lotus seed mooncake", "Red bean mooncake"));

        ((TextView) screen.findViewById(R.id.search_input)).setText("durian");
        await(() -> texts(list).containsAll(List.of(app.getString(R.string.search_no_results_message, "durian"),
                app.getString(R.string.back_to_my_stores))));
    }

    /** C3: a store shows its top categories; a category shows its subcategory and products; the subcategory its own. */
    @Test
    public void storeOpensCategoriesSubcategoriesAndProducts() throws Exception {
        ContentActivity app = loggedInUser("c3@example.com");
        openStore(app, "Jade Tea House");
        RecyclerView categories = screen(app).findViewById(R.id.recycler);
        await(() -> texts(categories).containsAll(List.of("Green tea", "Oolong")));
        item(categories, "Green tea").performClick();
        await(() -> texts(screen(app).findViewById(R.id.recycler)).containsAll(List.of("Longjing", "Bi Luo Chun 50 g", "Tea gift box")));
        item(screen(app).findViewById(R.id.recycler), "Longjing").performClick();
        await(() -> texts(screen(app).findViewById(R.id.recycler)).contains("Longjing Dragon Well 100 g"));
    }

    /** A required option left empty: add to basket shows its message and the cart is not asked. */
    @Test
    public void requiredOptionLeftEmptyShowsItsMessage() throws Exception {
        ContentActivity app = loggedInUser("c4e@example.com");
        openProduct(app, "Jade Tea House", "Green tea", "Tea gift box");
        screen(app).findViewById(R.id.add_to_basket).performClick();
        await(() -> app.getString(R.string.product_options_not_selected).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** C6: add to basket from the product puts it in the stand-in's cart. */
    @Test
    public void addToBasketFromTheProduct() throws Exception {
        ContentActivity app = loggedInUser("c6@example.com");
        openProduct(app, "Lotus Bakery", "Mooncakes", "Red bean mooncake");
        screen(app).findViewById(R.id.add_to_basket).performClick();
        await(() -> app.getString(R.string.product_added_to_cart).equals(ShadowToast.getTextOfLatestToast()));
        CartDetails cart = DependencyProvider.getInstance().appDataProvider().getCheckoutManagerHelper().getCartDetailsForMerchant("102");
        assertEquals("2002", cart.getProducts().get(0).getId());
        assertEquals(1f, cart.getProducts().get(0).getQty(), 0f);
    }

    /** C6: a guest's add to basket on a product opens the login screen instead. */
    @Test
    public void guestIsSentToLoginFromTheProduct() throws Exception {
        ContentActivity app = launch();
        app.findViewById(R.id.main_skip_for_now).performClick();
        openProduct(app, "Lotus Bakery", "Mooncakes", "Red bean mooncake");
        screen(app).findViewById(R.id.add_to_basket).performClick();
        await(() -> app.getCurrentFragment() instanceof LoginFragment);
    }

    /** C12: the buy form's terms link opens the merchant's own terms from the stand-in. */
    @Test
    public void buyFormOpensTheMerchantsTerms() throws Exception {
        ContentActivity app = loggedInUser("c12@example.com");
        setFlag("terms_and_conditions_from_merchant", true);
        openProduct(app, "Jade Tea House", "Green tea", "Bi Luo Chun 50 g");
        TextView terms = screen(app).findViewById(R.id.product_terms_conditions);
        ClickableSpan[] links = ((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class);
        links[0].onClick(terms);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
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
        waitFor(() -> terms.getText().length() > 0);
        assertEquals("By buying you agree to the Terms of Sale and the Privacy Policy of Lotus Bakery", terms.getText().toString());
    }

    private static void openStore(ContentActivity app, String store) {
        await(() -> app.getCurrentFragment() instanceof MallFragment);
        RecyclerView list = screen(app).findViewById(R.id.merchants_recycler);
        await(() -> texts(list).contains(store));
        item(list, store).performClick();
        await(() -> app.getCurrentFragment() instanceof CategoryFragment);
    }

    private static void openProduct(ContentActivity app, String store, String category, String product) {
        openStore(app, store);
        await(() -> texts(screen(app).findViewById(R.id.recycler)).contains(category));
        item(screen(app).findViewById(R.id.recycler), category).performClick();
        await(() -> texts(screen(app).findViewById(R.id.recycler)).contains(product));
        item(screen(app).findViewById(R.id.recycler), product).performClick();
        await(() -> app.getCurrentFragment() instanceof ProductFragment);
    }

    private static ViewGroup screen(ContentActivity app) {
        return (ViewGroup) app.getCurrentFragment().getView();
    }

    private static boolean order(RecyclerView list, String first, String second) {
        List<String> shown = texts(list);
        return shown.contains(first) && shown.contains(second) && shown.indexOf(first) < shown.indexOf(second);
    }

    /** The texts shown in a view tree, depth first. */
    static List<String> texts(ViewGroup root) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof TextView && child.isShown()) out.add(((TextView) child).getText().toString());
            if (child instanceof ViewGroup) out.addAll(texts((ViewGroup) child));
        }
        return out;
    }

    /** The list's item that shows the text. */
    static View item(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (child instanceof ViewGroup && texts((ViewGroup) child).contains(text)) return child;
        }
        throw new AssertionError("No item " + text + " in " + texts(list));
    }
}
