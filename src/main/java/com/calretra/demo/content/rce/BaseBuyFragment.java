/*
 * Base screen for buying a product: it wires a BuyView and a checkout form with a payments list
 * and terms text, and it observes a BaseBuyViewModel that subclasses supply through getViewModel.
 * Data flows from the view model's LiveData into the adapter, the summary view and the buy
 * buttons. Clicks, store picks, payment outcomes and secure-payment results flow back as
 * view-model calls. buyView is used without a null check, so prepareBuyView must run before button
 * state arrives; the adapter and form view are null-checked instead.
 */
package com.calretra.demo.content.rce;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calretra.arch.lifecycle.LiveDataExtensionsKt;
import com.calretra.config.RemoteConfigHelper;
import com.calretra.demo.DependencyProvider;
import com.calretra.demo.content.ContentFragment;
import com.calretra.demo.content.agreements.AgreementsNavigator;
import com.calretra.demo.content.common.CheckoutNavigationEvent;
import com.calretra.demo.content.common.HasNavigator;
import com.calretra.demo.content.common.Navigator;
import com.calretra.demo.content.helper.TermsAndConditionsHelperKt;
import com.calretra.demo.content.helper.TermsAndConditionsHelper_v2Kt;
import com.calretra.demo.content.paymenthelper.PaymentError;
import com.calretra.demo.content.paymenthelper.ThirdPartyPaymentInterface;
import com.calretra.demo.content.product.PaymentsHelper;
import com.calretra.demo.content.product.PaymentsHelperUtils;
import com.calretra.demo.content.product.ProductPaymentsAdapter;
import com.calretra.demo.content.product.StorePickupSelectFragment;
import com.calretra.demo.content.product.item.PaymentsItem;
import com.calretra.demo.content.product.item.SummaryItem;
import com.calretra.demo.utilities.CalretraPaymentMethod;
import com.calretra.demo.views.BuyView;
import com.calretra.demo.views.CustomScrollView;
import com.calretra.demo.views.FormCheckoutView;
import com.calretra.sdk.model.shop.StoreDetails;

import java.util.List;

import timber.log.Timber;

public abstract class BaseBuyFragment extends ContentFragment implements
        StorePickupSelectFragment.StorePickupSelectCallback,
        HasNavigator,
        BuyListener,
        ThirdPartyPaymentInterface {

    protected boolean wasLocationPermissionRequested = false;
    protected ProductPaymentsAdapter paymentsAdapter;
    protected BaseBuyFragmentNavigator navigator;

    // Views
    protected BuyView buyView;
    protected FormCheckoutView formCheckoutView;
    protected CustomScrollView customScrollView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navigator = new BaseBuyFragmentNavigator(this);
        getViewModel();

        // Listens on the child fragment manager for the secure-payment outcome; only a result_key
        // of "failed" reaches the view model, and any other value or a missing key is ignored.
        getChildFragmentManager().setFragmentResultListener("SecurePaymentRequest", this, (requestKey, result) -> {
            String resultKey = result.getString("result_key");
            if ("failed".equals(resultKey)) {
                getViewModel().onSecurePaymentFailed();
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        BaseBuyViewModel vm = getViewModel();

        // Loading state arrives debounced over 2500 ms; the observer below then drops nulls and
        // repeats before toggling the processing screen.
        LiveDataExtensionsKt.debounceWithoutInitialDelay(vm.isLoading(), 2500L)
                .observe(getViewLifecycleOwner(), new Observer<Boolean>() {

                    // Last value acted on, kept per observer instance; for example, the sequence
                    // true, true, false shows the screen once and then hides it once.
                    private Boolean lastValue = null;

                    @Override
                    public void onChanged(@Nullable Boolean isLoading) {
                        if (isLoading == null) {
                            return;
                        }

                        // Ignore duplicated values
                        boolean isPreviousValue = lastValue != null && lastValue == isLoading;
                        if (isPreviousValue) {
                            return;
                        }

                        lastValue = isLoading;

                        if (isLoading) {
                            showProcessingScreen(false, false, null, null);
                        } else {
                            hideProcessingScreen();
                        }
                    }
                });

        // Updates that arrive before prepareFormCheckout has created the adapter are dropped, not
        // queued.
        vm.paymentsItems().observe(getViewLifecycleOwner(), paymentsItems -> {
            if (paymentsAdapter != null) {
                paymentsAdapter.submitList(paymentsItems);
            }
        });

        vm.summaryItem().observe(getViewLifecycleOwner(), summaryItem -> {
            if (summaryItem == null) {
                return;
            }

            updateProductSummary(summaryItem);
        });

        vm.getEnableBuyButtonsLiveData().observe(getViewLifecycleOwner(), this::enableBuyButtons);

        // Each secure-payment event is handed straight to the navigator, which opens its screen.
        vm.get3dSecureProcessEvent().observe(getViewLifecycleOwner(), start3DSecureProcess -> navigator.start3dSecureFragment(start3DSecureProcess));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Notifies the view model each time the screen resumes, including the first time.
        getViewModel().onFragmentResumed();
    }

    private void enableBuyButtons(boolean enabled) {
        if (enabled) {
            enableBuyButtons();
        } else {
            disableBuyButtons();
        }
    }

    /**
     * Opens the store picker at the currently selected store, whose position findStorePos looks up
     * in the view model's store list.
     */
    protected final void onPickupSelected() {
        BaseBuyViewModel vm = getViewModel();
        List<StoreDetails> stores = vm.getStores();
        int index = PaymentsHelperUtils.findStorePos(stores, vm.getSelectedStore());

        navigator.setStorePickupSelectFragment(vm.getMerchantId(), stores, index);
    }

    /**
     * Sets up the payments list, then sets up the terms text only while the fragment is attached
     * to an activity; the remote flag merchant_terms_and_conditions_from_url selects the v2
     * helper, which is not given the activity.
     */
    protected final void prepareFormCheckout(@NonNull FormCheckoutView view, @NonNull DividerItemDecoration dividerItemDecoration, boolean isAct) {
        prepareProductPayments(view.getPaymentsRecyclerView(), dividerItemDecoration);

        FragmentActivity activity = getActivity();
        if (activity != null) {
            AgreementsNavigator agreementsNavigator = DependencyProvider.getInstance().getAgreementsNavigator(this);
            if (RemoteConfigHelper.INSTANCE.is("merchant_terms_and_conditions_from_url")) {
                TermsAndConditionsHelper_v2Kt.prepareTermsV2(
                        view.getTermsConditionsTv(),
                        isAct,
                        getViewModel().getMerchantId(),
                        agreementsNavigator
                );
            } else {
                TermsAndConditionsHelperKt.prepareTerms(
                        view.getTermsConditionsTv(),
                        isAct,
                        getViewModel().getMerchantId(),
                        agreementsNavigator,
                        activity
                );
            }
        }
    }

    /**
     * Meant to run once per view: each call builds a new adapter and adds the divider decoration
     * to the RecyclerView again.
     */
    private void prepareProductPayments(@NonNull RecyclerView productPaymentsView, @NonNull DividerItemDecoration dividerItemDecoration) {
        paymentsAdapter = new ProductPaymentsAdapter();
        paymentsAdapter.setAdapterListener(paymentsAdapterListener);

        productPaymentsView.setAdapter(paymentsAdapter);
        productPaymentsView.setLayoutManager(new LinearLayoutManager(getActivity()));
        productPaymentsView.addItemDecoration(dividerItemDecoration);
    }

    protected abstract BaseBuyViewModel getViewModel();

    @Override
    public abstract void onBuySuccess();

    /**
     * No action on success at this level; subclasses may override it.
     */
    @Override
    public void onPaymentSuccessful(@NonNull CalretraPaymentMethod method, @NonNull CheckoutNavigationEvent nextEvent) {
    }

    /**
     * Any third-party payment failure, whatever the error, is reported to the view model as a
     * cancellation.
     */
    @Override
    public void onPaymentFailed(@NonNull CalretraPaymentMethod method, PaymentError error) {
        getViewModel().onThirdPartyPaymentCancelled();
    }

    /**
     * The use_slider remote flag chooses the BuyView style, and this fragment becomes its buy
     * listener.
     */
    protected final void prepareBuyView(@NonNull View rootView,
                                  boolean isAddToBasketEnabled,
                                  @Nullable AddToBasketListener addToBasketListener,
                                  @NonNull CustomScrollView customScrollView) {
        final boolean showSlider = RemoteConfigHelper.INSTANCE.is("use_slider");
        buyView = new BuyView(rootView, showSlider);
        buyView.showAddToBasket(isAddToBasketEnabled);
        buyView.setBuyListener(this);
        buyView.setAddToBasketListener(addToBasketListener);
        buyView.setCustomScrollView(customScrollView);
    }

    /**
     * merchantId is not forwarded; only the chosen store, which may be null, reaches the view
     * model.
     */
    @Override
    public final void onStoreSelected(@NonNull String merchantId, @Nullable StoreDetails storeDetails) {
        getViewModel().onStoreSelected(storeDetails);
    }

    protected abstract void updateBuyButtonsDetails(@NonNull SummaryItem summaryItem, @NonNull PaymentsHelper helper);

    private void enableBuyButtons() {
        buyView.enableBuyButtons();
    }

    public void disableBuyButtons() {
        buyView.disableBuyButtons();
    }

    /**
     * Re-enables the buy buttons 500 ms after a failure, on the looper of the calling thread,
     * which the no-argument Handler binds to.
     */
    @Override
    public final void onBuyFailure() {
        new Handler().postDelayed(this::enableBuyButtons, 500L);
    }

    @Override
    public Navigator getLoginNavigator() {
        return navigator;
    }

    /**
     * Refreshes the form's summary when a form exists, then always lets the subclass update its
     * buy buttons with the same summary and the view model's payments helper.
     */
    private void updateProductSummary(@NonNull SummaryItem summaryItem) {
        if (formCheckoutView != null) {
            formCheckoutView.getProductCheckoutView().updateProductSummary(summaryItem);
        }

        updateBuyButtonsDetails(summaryItem, getViewModel().paymentsHelper);
    }

    private void setAddPaymentCardFragment() {
        navigator.setAddPaymentCardFragment(null, true, false);
    }

    /**
     * Click rules: disabled rows are ignored and pickup always opens the store picker. Delivery
     * with no values opens add-address, and payment with no values opens add-card only when the
     * add icon shows. Two or more values toggle the row's expansion, and exactly one value selects
     * index 0.
     */
    private final ProductPaymentsAdapter.AdapterListener paymentsAdapterListener = new ProductPaymentsAdapter.AdapterListener() {
        @Override
        public void onClick(@NonNull ProductPaymentsAdapter.ViewHolder viewHolder, @NonNull PaymentsItem item) {
            Timber.d("onClick: " + viewHolder + ", item: " + item.toString());
            if (item.state == PaymentsItem.State.DISABLED) {
                return;
            }

            switch (item.type) {
                case DELIVERY:
                    if (item.values.isEmpty()) {
                        navigator.setAddAddressFragment(null);
                    } else if (item.values.size() > 1) {
                        viewHolder.expandableLayout.toggle();
                    } else {
                        onOptionValueSelected(item, 0);
                    }
                    break;

                case PICKUP:
                    onPickupSelected();
                    break;

                case PAYMENT:
                    if (item.values.isEmpty()) {
                        if (item.addIconVisible) {
                            setAddPaymentCardFragment();
                        }
                    } else if (item.values.size() > 1) {
                        viewHolder.expandableLayout.toggle();
                    } else {
                        onOptionValueSelected(item, 0);
                    }
                    break;
            }
        }

        @Override
        public void onOptionValueSelected(@NonNull PaymentsItem item, int index) {
            getViewModel().onOptionValueSelected(item, index);
        }
    };
}
