/*
 * Drives the logged-in app through its wallet, address book and phone book screens under
 * Robolectric, checking both what the screens show and what the app's data helpers hold
 * afterwards. Each test logs in, navigates through the More tab, opens a form in the current
 * fragment's dialog frame, fills it through the lookup helpers at the bottom, and waits with await
 * before asserting. The helpers find views by shown text or by a field's hint rather than by
 * position, and they search only the rows a RecyclerView has attached. Seeded data goes straight
 * through the helpers returned by data(), and each card seed waits until the wallet list has
 * grown.
 */
package com.calretra.demo.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.calretra.base.R;
import com.calretra.common.view.FormView;
import com.calretra.demo.AppDataProvider;
import com.calretra.demo.AppStart;
import com.calretra.demo.DependencyProvider;
import com.calretra.demo.content.addressbook.AddAddressFragment;
import com.calretra.demo.content.addressbook.AddressBookFragment;
import com.calretra.demo.content.addressbook.CountryItem;
import com.calretra.demo.content.addressbook.FormAddressAdapter;
import com.calretra.demo.content.addressbook.FormItem;
import com.calretra.demo.content.addressbook.StateItem;
import com.calretra.demo.content.more.MoreFragment;
import com.calretra.demo.content.paymentcard.AddPaymentCardFragment;
import com.calretra.demo.content.paymentsmethod.PaymentMethodsFragment;
import com.calretra.demo.content.phonebook.GetPhonesInterface;
import com.calretra.sdk.model.customer.Address;
import com.calretra.sdk.model.customer.PaymentCard;
import com.calretra.sdk.model.customer.Phone;
import com.calretra.sdk.model.network.CalretraError;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.textfield.TextInputLayout;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Wallet, address book and phone book jobs D1-D6 from the app's start, logged in, against the platform stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest extends AppStart {

    /** D1: More opens the payment methods, which list the stand-in's two cards and the add entry. */
    @Test
    public void paymentMethodsListTheWalletCards() throws Exception {
        // Each test logs in a different user, and the two cards are seeded before the screen opens
        // so they are there on its first load.
        ContentActivity app = loggedInUser("d1@example.com");
        seedCard("4111111111111111", "Ann Lee");
        seedCard("5555555555554444", "Bo Lee");
        openFromMore(app, R.string.menu_option_payment_methods);
        await(() -> app.getCurrentFragment() instanceof PaymentMethodsFragment);

        RecyclerView list = app.findViewById(R.id.wallet_recycler_view);
        // Three rows are the two seeded cards plus the add entry; waiting on the count covers the
        // list filling in after the fragment is already current.
        await(() -> list.getChildCount() == 3);
        // Cards show masked with only their last four digits, and a row is found only by an exact
        // match on a whole TextView text.
        assertNotNull(row(list, "************ 1111"));
        assertNotNull(row(list, "************ 4444"));
        assertNotNull(row(list, "Bo Lee"));
    }

    /**
     * D2 and D6: a new card with a new billing address and phone; a wrong number is refused with its
     * message first. The stand-in keeps brand and last digits only; the phone and the address join the card.
     * The card's name is then changed, and the card deleted.
     */
    @Test
    public void addEditAndDeleteACardWithItsBillingAddressAndPhone() throws Exception {
        ContentActivity app = loggedInUser("d2@example.com");
        RecyclerView list = openPaymentMethods(app);
        // The add entry is the last row, so clicking it opens an empty card form in the dialog
        // frame.
        list.getChildAt(list.getChildCount() - 1).performClick();
        AddPaymentCardFragment form = awaitDialog(app, AddPaymentCardFragment.class);

        // typeCard splits this number into four groups of four, here "4111", "1111", "1111" and
        // "1112", and this number is one the form refuses.
        typeCard(app, "4111111111111112", "123", "12", "30", "Ann Lee");
        app.findViewById(R.id.payment_card_button).performClick();
        // The refusal shows only as a toast, and the emptiness check right after confirms nothing
        // reached the wallet helper.
        await(() -> app.getString(R.string.error_card_not_valid).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(data().getWalletManagerHelper().getAllPaymentCards().isEmpty());

        // All four number groups are overwritten with a number the form accepts, and the CVV,
        // expiry and name are typed again with the same values.
        typeCard(app, "4111111111111111", "123", "12", "30", "Ann Lee");
        // The billing address fields sit in the form's form_view, so lookups are scoped to it, and
        // formField matches each field by its hint text.
        ViewGroup fields = form.requireView().findViewById(R.id.form_view);
        formField(fields, R.string.payment_card_address_form_field_city_hint).setText("Shanghai");
        formField(fields, R.string.payment_card_address_form_field_county_hint).setText("Pudong");
        formField(fields, R.string.payment_card_address_form_field_zip_code_hint).setText("200120");
        formField(fields, R.string.payment_card_address_form_field_full_address_hint).setText("1 Century Avenue");
        ((TextView) fields.findViewById(R.id.item_form_input_mobile)).setText("13600136001");
        formField(fields, R.string.payment_card_address_form_field_address_nickname_hint).setText("Office");
        app.findViewById(R.id.payment_card_button).performClick();
        // Saving closes the dialog and leaves one card row plus the add entry, hence two children.
        await(() -> closed(app) && list.getChildCount() == 2);

        // Month "12" and year "30" are stored joined as "1230", and only the last four digits come
        // back as pan4.
        PaymentCard card = data().getWalletManagerHelper().getAllPaymentCards().get(0);
        assertEquals("1111", card.getPan4());
        assertEquals("1230", card.getExpiresOn());
        // The address created with the card is the first one in the address book, linked to the
        // card by id and carrying the card's name as its full name.
        Address billing = data().getAddressBookManagerHelper().getAddresses().get(0);
        assertEquals(billing.getId(), card.getAddressId());
        assertEquals("Ann Lee", billing.getFullName());
        List<Phone> phones = data().getPhoneBookManagerHelper().getPhones();
        // The phone is found by the id the billing address points to, and endsWith lets a prefix
        // stand ahead of the typed digits.
        Phone phone = phones.stream().filter(p -> p.getId().equals(billing.getPhoneId())).findFirst().get();
        assertTrue(phone.getPhone().endsWith("13600136001"));

        // The saved card is now the first row, and reopening it fills the last number group with
        // the stored last four digits.
        list.getChildAt(0).performClick();
        awaitDialog(app, AddPaymentCardFragment.class);
        assertEquals("1111", ((TextView) app.findViewById(R.id.card_field_number_4)).getText().toString());
        ((TextView) app.findViewById(R.id.card_field_cvv)).setText("123");
        ((TextView) app.findViewById(R.id.card_field_name_on_card)).setText("Ann B Lee");
        // The CVV is entered again along with the new name before saving, and the row is then
        // found by the new name once the dialog closes.
        app.findViewById(R.id.payment_card_button).performClick();
        await(() -> closed(app) && row(list, "Ann B Lee") != null);

        list.getChildAt(0).performClick();
        awaitDialog(app, AddPaymentCardFragment.class);
        // Delete asks for confirmation in a separate dialog, and btn_yes in the latest dialog
        // confirms it.
        app.findViewById(R.id.payment_card_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        await(() -> closed(app) && list.getChildCount() == 1);
        // A one-element array lets the lambda set a flag that the await below reads.
        boolean[] read = {false};
        // getAll takes a Kotlin function, so the lambda must return Unit, and the empty check runs
        // only after this reload has called back, not merely after the row disappeared.
        data().getWalletManagerHelper().getAll(() -> {
            read[0] = true;
            return kotlin.Unit.INSTANCE;
        });
        await(() -> read[0]);
        assertTrue(data().getWalletManagerHelper().getAllPaymentCards().isEmpty());
    }

    /**
     * D3: the scan button starts card.io for request 13013, an activity the app's manifest declares; the card it hands
     * back fills in the form.
     */
    @Test
    public void aScannedCardFillsInTheForm() throws Exception {
        ContentActivity app = loggedInUser("d3@example.com");
        RecyclerView list = openPaymentMethods(app);
        // With no cards the only row is the add entry, so the first child opens an empty form.
        list.getChildAt(0).performClick();
        awaitDialog(app, AddPaymentCardFragment.class);

        app.findViewById(R.id.card_scan).performClick();
        // Robolectric records the activity started for a result instead of launching it, so its
        // intent and request code can be read back here.
        org.robolectric.shadows.ShadowActivity.IntentForResult scan = shadowOf(app).getNextStartedActivityForResult();
        assertEquals(13013, scan.requestCode);
        // Resolving the intent through the package manager shows the manifest maps it to
        // CardIOActivity, not just that some intent was sent.
        assertEquals(CardIOActivity.class.getName(), app.getPackageManager().resolveActivity(scan.intent, 0).activityInfo.name);

        // The result carries a CreditCard under card.io's scan-result extra, with expiry month 7
        // and year 2031.
        Intent result = new Intent().putExtra(CardIOActivity.EXTRA_SCAN_RESULT,
                new CreditCard("4111111111111111", 7, 2031, null, null, "Ann Lee"));
        // Delivering the result with RESULT_OK, as the scanner would, makes the form fill itself.
        shadowOf(app).receiveResult(scan.intent, Activity.RESULT_OK, result);
        // The form may fill after the result is delivered, so the first number group is awaited,
        // and the other fields are asserted once it shows.
        await(() -> "4111".equals(((TextView) app.findViewById(R.id.card_field_number_1)).getText().toString()));
        assertEquals("1111", ((TextView) app.findViewById(R.id.card_field_number_4)).getText().toString());
        // Month 7 shows zero-padded as "07", and year 2031 shows cut to its last two digits, "31".
        assertEquals("07", ((TextView) app.findViewById(R.id.card_field_expires_month)).getText().toString());
        assertEquals("31", ((TextView) app.findViewById(R.id.card_field_expires_year)).getText().toString());
        assertEquals("Ann Lee", ((TextView) app.findViewById(R.id.card_field_name_on_card)).getText().toString());
    }

    /** D4: More and the drawer open the address book, which lists the stand-in's two addresses. */
    @Test
    public void addressBookListsTheAddresses() throws Exception {
        ContentActivity app = loggedInUser("d4@example.com");
        // Two addresses are saved before the screen opens so its first load lists them.
        saveAddress("Home");
        saveAddress("Office");
        openFromMore(app, R.string.menu_option_address_book);
        await(() -> app.getCurrentFragment() instanceof AddressBookFragment);
        RecyclerView list = app.findViewById(R.id.address_book_recycler_view);
        // Two addresses plus the add entry make three rows.
        await(() -> list.getChildCount() == 3);
        assertNotNull(row(list, "Home"));
        assertNotNull(row(list, "Office"));

        ((BottomNavigationView) app.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_more);
        // Switching back to the More tab leaves the address book, so the drawer path below is
        // checked from a different screen.
        await(() -> app.getCurrentFragment() instanceof MoreFragment);
        ((DrawerLayout) app.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
        // The drawer's own RecyclerView is searched, so the match cannot land on the More list's
        // row with the same title.
        RecyclerView drawer = app.findViewById(R.id.drawer_recycler_view);
        await(() -> row(drawer, app.getString(R.string.menu_option_address_book)) != null);
        row(drawer, app.getString(R.string.menu_option_address_book)).performClick();
        await(() -> app.getCurrentFragment() instanceof AddressBookFragment);
    }

    /**
     * D5 and D6: an address without its required fields shows their messages; filled in, it is added with its
     * phone in the phone book, then renamed with a new phone number (the same phone record), then deleted.
     */
    @Test
    @Config(qualifiers = "h3000dp")
    public void addEditAndDeleteAnAddress() throws Exception {
        // The 3000dp-tall screen from the qualifier gives the form room to attach its rows, which
        // matters because layout, formField and stateSpinner search only attached children.
        ContentActivity app = loggedInUser("d5@example.com");
        openFromMore(app, R.string.menu_option_address_book);
        await(() -> app.getCurrentFragment() instanceof AddressBookFragment);
        RecyclerView list = app.findViewById(R.id.address_book_recycler_view);
        // With no addresses the only row is the add entry.
        await(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        AddAddressFragment form = awaitDialog(app, AddAddressFragment.class);
        RecyclerView fields = form.requireView().findViewById(R.id.form_address);
        // The form rows may not be bound when the dialog resumes, so the city field is awaited
        // before any lookup.
        await(() -> formField(fields, R.string.payment_card_address_form_field_city_hint) != null);

        // Submitting the empty form must set errors on its required fields without saving
        // anything.
        clickButton(fields);
        await(() -> layout(fields, R.string.payment_card_address_form_field_city_hint).getError() != null);
        // The expected text is the empty-field format string filled with the city hint, so the
        // check follows the app's resources.
        String cityMissing = app.getString(R.string.address_field_empty_or_short,
                app.getString(R.string.payment_card_address_form_field_city_hint));
        assertEquals(cityMissing, layout(fields, R.string.payment_card_address_form_field_city_hint).getError().toString());
        assertTrue(data().getAddressBookManagerHelper().getAddresses().isEmpty());

        // findViewById returns the first dropdown in the tree, and in this form that is the
        // country picker.
        Spinner country = fields.findViewById(R.id.dropdown);
        // Every entry is compared, and the selection is set on each item whose ISO code is CN.
        for (int i = 0; i < country.getCount(); i++) {
            if (((CountryItem) country.getItemAtPosition(i)).getIsoCode().equals("CN")) country.setSelection(i);
        }
        // A second spinner whose first state code is "AH" shows the state list was reloaded for
        // the chosen country, not merely that some spinner exists.
        await(() -> stateSpinner(fields) != null && stateSpinner(fields).getCount() > 0
                && ((StateItem) stateSpinner(fields).getItemAtPosition(0)).getCode().equals("AH"));
        formField(fields, R.string.payment_card_address_form_field_full_name_hint).setText("Ann Lee");
        formField(fields, R.string.payment_card_address_form_field_city_hint).setText("Shanghai");
        formField(fields, R.string.payment_card_address_form_field_county_hint).setText("Pudong");
        formField(fields, R.string.payment_card_address_form_field_zip_code_hint).setText("200120");
        formField(fields, R.string.payment_card_address_form_field_full_address_hint).setText("1 Century Avenue");
        ((TextView) fields.findViewById(R.id.item_form_input_mobile)).setText("13600136001");
        formField(fields, R.string.payment_card_address_form_field_address_nickname_hint).setText("Home");
        // This time the submit must close the dialog and add a row showing the nickname.
        clickButton(fields);
        await(() -> closed(app) && row(list, "Home") != null);
        Address added = data().getAddressBookManagerHelper().getAddresses().get(0);
        // The country chosen in the spinner is stored as its ISO code.
        assertEquals("CN", added.getCountry());

        // Reopening the first row builds a new dialog, so its fields are looked up afresh as
        // editFields.
        list.getChildAt(0).performClick();
        AddAddressFragment edit = awaitDialog(app, AddAddressFragment.class);
        RecyclerView editFields = edit.requireView().findViewById(R.id.form_address);
        await(() -> formField(editFields, R.string.payment_card_address_form_field_address_nickname_hint) != null);
        formField(editFields, R.string.payment_card_address_form_field_address_nickname_hint).setText("Flat");
        ((TextView) editFields.findViewById(R.id.item_form_input_mobile)).setText("13600136002");
        clickButton(editFields);
        await(() -> closed(app) && row(list, "Flat") != null);
        // The phone book is reloaded through getAllPhones and the test waits for its callback
        // before reading getPhones, and onError turns a failed read into an AssertionError.
        List<Phone> read = new ArrayList<>();
        data().getPhoneBookManagerHelper().getAllPhones(new GetPhonesInterface() {
            @Override
            public void onGetPhonesSuccess(List<? extends Phone> phones) {
                read.addAll(phones);
            }

            @Override
            public void onError(CalretraError error) {
                throw new AssertionError(error.getMessage());
            }
        });
        await(() -> !read.isEmpty());
        // The phone is found by the id the address had when it was added, so the new number must
        // be on that same record.
        Phone phone = data().getPhoneBookManagerHelper().getPhones().stream()
                .filter(p -> p.getId().equals(added.getPhoneId())).findFirst().get();
        assertTrue(phone.getPhone().endsWith("13600136002"));

        list.getChildAt(0).performClick();
        awaitDialog(app, AddAddressFragment.class);
        // Delete again asks for confirmation, answered with btn_yes in the latest dialog.
        app.findViewById(R.id.address_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        await(() -> closed(app) && list.getChildCount() == 1);
        // The address list is reloaded and awaited until its loading flag reads false, so the
        // empty check reads the reloaded list.
        data().getAddressBookManagerHelper().update();
        // Boolean.FALSE.equals is false for null as well, so a loading value that is not set yet
        // keeps the wait going.
        await(() -> Boolean.FALSE.equals(data().getAddressBookManagerHelper().getAllAddressesLoading().getValue()));
        assertTrue(data().getAddressBookManagerHelper().getAddresses().isEmpty());
    }

    /** D4/D5: the form view shows the rows its adapter already holds, and a row bound again follows only its new item. */
    @Test
    public void formRowsFollowOnlyTheirCurrentItem() throws Exception {
        ContentActivity app = loggedInUser("d6@example.com");
        // firstError and firstPhone belong only to items 0 and 2, so a change on them shows
        // whether a rebound row still follows its old item.
        MutableLiveData<String> firstError = new MutableLiveData<>();
        MutableLiveData<String> firstPhone = new MutableLiveData<>("+8613600136001");
        // The adapter and FormView are built directly, outside any screen, so rows are created and
        // bound by hand below.
        FormAddressAdapter adapter = new FormAddressAdapter(app);
        adapter.submitList(List.of(
                new FormItem.EditTextItem("a", "A", firstError, new MutableLiveData<>(""), "next"),
                new FormItem.EditTextItem("b", "B", new MutableLiveData<>(), new MutableLiveData<>(""), "next"),
                new FormItem.PhoneNumberItem("pa", "Phone", new MutableLiveData<>(), firstPhone, "next"),
                new FormItem.PhoneNumberItem("pb", "Phone", new MutableLiveData<>(), new MutableLiveData<>("+8613600136002"), "next")));
        FormView form = new FormView(app);
        form.setAdapter(adapter);
        // All four rows are present right after setAdapter, without a layout pass.
        assertEquals(4, form.getChildCount());

        // One holder bound to item 0 and then to item 1 must drop its link to item 0's error.
        FormAddressAdapter.ViewHolder row = adapter.createViewHolder(form, adapter.getItemViewType(0));
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        // Setting the first item's error after the rebind must not show on the row that now holds
        // item 1.
        firstError.setValue("Too short");
        assertNull(((TextInputLayout) row.itemView.findViewById(R.id.text_input_layout)).getError());

        // The same check for phone rows: typing into a holder moved from item 2 to item 3 must not
        // write into item 2's value.
        FormAddressAdapter.ViewHolder phone = adapter.createViewHolder(form, adapter.getItemViewType(2));
        adapter.onBindViewHolder(phone, 2);
        adapter.onBindViewHolder(phone, 3);
        ((TextView) phone.itemView.findViewById(R.id.item_form_input_mobile)).setText("13600136009");
        // firstPhone keeps its initial value after the typing.
        assertEquals("+8613600136001", firstPhone.getValue());
    }

    // ---------------------------------------------------------------- helpers

    private static AppDataProvider data() {
        // Every helper call goes through the DependencyProvider singleton, so the tests and the
        // running app share the same data helpers.
        return DependencyProvider.getInstance().appDataProvider();
    }

    /**
     * Builds a card with fixed expiry, type and brand, and its short name is the last four digits,
     * for example "4111111111111111" gives "1111".
     */
    private static void seedCard(String pan, String name) {
        PaymentCard card = new PaymentCard();
        card.setPan(pan);
        card.setNameOnCard(name);
        card.setShortName(pan.substring(pan.length() - 4));
        card.setExpiresOn("1230");
        card.setType("credit");
        card.setBrand("VISA");
        // The size is read before the create call and awaited at one more, so seeding returns only
        // once the wallet helper holds the new card.
        int before = data().getWalletManagerHelper().getAllPaymentCards().size();
        data().getWalletManagerHelper().createPaymentCard(card, "123", true, null);
        await(() -> data().getWalletManagerHelper().getAllPaymentCards().size() == before + 1);
    }

    /**
     * The More tab is selected even if it is already current, and the row is awaited before the
     * click because the list may fill after the fragment appears.
     */
    private static void openFromMore(ContentActivity app, int title) {
        BottomNavigationView bar = app.findViewById(R.id.bottom_navigation);
        bar.setSelectedItemId(R.id.action_more);
        await(() -> app.getCurrentFragment() instanceof MoreFragment);
        RecyclerView more = app.findViewById(R.id.more_recycler_view);
        await(() -> row(more, app.getString(title)) != null);
        row(more, app.getString(title)).performClick();
    }

    /**
     * Returns the wallet list once it has at least one row, which for an empty wallet is the add
     * entry alone.
     */
    private static RecyclerView openPaymentMethods(ContentActivity app) {
        openFromMore(app, R.string.menu_option_payment_methods);
        await(() -> app.getCurrentFragment() instanceof PaymentMethodsFragment);
        RecyclerView list = app.findViewById(R.id.wallet_recycler_view);
        await(() -> list.getChildCount() > 0);
        return list;
    }

    /**
     * Forms open as child fragments in the current fragment's dialog frame, so the lookup goes
     * through that fragment's child fragment manager.
     */
    private static Fragment dialogFragment(ContentActivity app) {
        return app.getCurrentFragment().getChildFragmentManager().findFragmentById(R.id.fragment_dialog_frame);
    }

    /** The form in the dialog frame is gone (a removed fragment stays findable while its back stack entry lasts). */
    private static boolean closed(ContentActivity app) {
        // The second dialogFragment call runs only when the first found a fragment, so isAdded is
        // never called on null.
        return dialogFragment(app) == null || !dialogFragment(app).isAdded();
    }

    /**
     * Waits for a resumed fragment of the given type, so its views exist before the test touches
     * them, then returns it cast to that type.
     */
    private static <T extends Fragment> T awaitDialog(ContentActivity app, Class<T> type) {
        await(() -> type.isInstance(dialogFragment(app)) && dialogFragment(app).isResumed());
        return type.cast(dialogFragment(app));
    }

    /**
     * pan needs at least 16 characters, since each group takes four; for example i = 2 reads
     * characters 8 to 11.
     */
    private static void typeCard(ContentActivity app, String pan, String cvv, String month, String year, String name) {
        int[] ids = {R.id.card_field_number_1, R.id.card_field_number_2, R.id.card_field_number_3, R.id.card_field_number_4};
        for (int i = 0; i < 4; i++) {
            ((TextView) app.findViewById(ids[i])).setText(pan.substring(4 * i, 4 * i + 4));
        }
        ((TextView) app.findViewById(R.id.card_field_cvv)).setText(cvv);
        ((TextView) app.findViewById(R.id.card_field_expires_month)).setText(month);
        ((TextView) app.findViewById(R.id.card_field_expires_year)).setText(year);
        ((TextView) app.findViewById(R.id.card_field_name_on_card)).setText(name);
    }

    /** The row of a list (a direct child of the RecyclerView) showing the text, or null. */
    private static View row(RecyclerView list, String text) {
        // Only attached children are searched, so a row that is not laid out gives null.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (holds(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        return null;
    }

    /**
     * Searches the view tree depth first and returns true at the first TextView whose whole text
     * equals the given text, so partial matches do not count.
     */
    private static boolean holds(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (holds(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /**
     * Checks each direct child's text_input_layout against the resolved hint string; the first
     * match wins, and null means no attached row has that hint.
     */
    private static TextInputLayout layout(ViewGroup form, int hint) {
        String wanted = form.getContext().getString(hint);
        for (int i = 0; i < form.getChildCount(); i++) {
            TextInputLayout layout = form.getChildAt(i).findViewById(R.id.text_input_layout);
            if (layout != null && layout.getHint() != null && wanted.equals(layout.getHint().toString())) return layout;
        }
        return null;
    }

    /**
     * Returns the EditText of the matched layout, or null when no row matches, which the address
     * test's awaits rely on.
     */
    private static TextView formField(ViewGroup form, int hint) {
        TextInputLayout layout = layout(form, hint);
        return layout == null ? null : layout.getEditText();
    }

    /** The second picker of the form (the first is the country). */
    private static Spinner stateSpinner(RecyclerView form) {
        // seen counts the dropdowns found so far, and the post-increment compares before counting,
        // so the first spinner tests 0 == 1 and the second tests 1 == 1 and is returned.
        for (int i = 0, seen = 0; i < form.getChildCount(); i++) {
            Spinner spinner = form.getChildAt(i).findViewById(R.id.dropdown);
            if (spinner != null && seen++ == 1) return spinner;
        }
        return null;
    }

    private static void clickButton(ViewGroup form) {
        // findViewById searches the whole form, so the first view with the id button is the one
        // clicked.
        form.findViewById(R.id.button).performClick();
    }
}
