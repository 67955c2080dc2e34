/*
 * Password reset page shown inside a parent login fragment. On attach it takes the login navigator
 * and a PasswordResetViewModel. Its view wires clicks for reset and cancel, and for resend when
 * phone login is enabled. Reset and resend take the email from the parent through
 * PasswordInterface, validate it, and pass it to the view model. onViewCreated turns view model
 * outputs into toasts, dialogs and calls into the parent, and reset success reconfigures the
 * shared login layout for guests or regular users. Each parent interaction is skipped when the
 * parent lacks the needed interface.
 */
package com.calretra.demo.content.login;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.calretra.base.R;
import com.calretra.common.dataprovider.UserState;
import com.calretra.config.RemoteConfigHelper;
import com.calretra.demo.DependencyProvider;
import com.calretra.demo.content.base.BaseFragment;
import com.calretra.demo.content.dialog.DialogPopup;
import com.calretra.demo.content.helper.UserHelper;
import com.calretra.demo.utilities.ErrorUtils;
import com.calretra.demo.utilities.ToastUtils;

import timber.log.Timber;

public class LoginFragmentPasswordReset extends Fragment implements View.OnClickListener {

    private static final String TAG = "LoginFragmentPasswordReset";

    /**
     * Set in onAttach. Cancel uses it to move the pager back to page 0.
     */
    private LoginNavigator loginNavigator;

    private PasswordResetViewModel viewModel;
    private PasswordResetViewModelFactory viewModelFactory;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_login_password_reset, container, false);

        TextView cancel = root.findViewById(R.id.main_cancel_reset);
        TextView textView = root.findViewById(R.id.main_forgot_description);
        TextView resendPassword = root.findViewById(R.id.main_resend_password);

        // Underline text
        int flag = cancel.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG;

        cancel.setPaintFlags(flag);

        // With the flag off, the resend view is hidden and gets no listener, so onClick never
        // receives its id.
        if (RemoteConfigHelper.INSTANCE.is("phone_number_login_enabled")) {
            textView.setText(R.string.main_forgot_password_description_phone);
            resendPassword.setPaintFlags(flag);
            resendPassword.setOnClickListener(this);
        } else {
            resendPassword.setVisibility(View.GONE);
        }

        root.findViewById(R.id.main_reset_password).setOnClickListener(this);
        cancel.setOnClickListener(this);

        return root;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The parent is cast to BaseFragment: a null parent passes the cast, but a parent of
        // another type throws ClassCastException during attach.
        loginNavigator = DependencyProvider.getInstance().getLoginNavigator(((BaseFragment) getParentFragment()));

        // The string provider must be set before the ViewModelProvider call. A view model already
        // held for this fragment is returned without using the factory.
        viewModelFactory = new PasswordResetViewModelFactory();
        viewModelFactory.stringProvider = DependencyProvider.getInstance().appDataProvider().getStringProvider();

        viewModel = new ViewModelProvider(this, viewModelFactory).get(PasswordResetViewModel.class);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each observer is tied to the view lifecycle, so it stops when the view is destroyed
        // rather than at detach. Null failures are ignored.
        viewModel.onError().observe(getViewLifecycleOwner(), (retrofitFailure) -> {
            if (retrofitFailure != null) {
                ErrorUtils.printFailure(retrofitFailure);
            }
        });

        // Messages are shown as a custom toast, with this fragment's TAG passed along.
        viewModel.onShowCustomToast().observe(getViewLifecycleOwner(), (msg) -> ToastUtils.showCustomToast(getActivity(), msg, TAG));

        viewModel.onShowCustomDialog().observe(getViewLifecycleOwner(), (bundle) -> {
            if (bundle != null) {
                new DialogPopup(getActivity(), bundle.getTitle(), bundle.getMsg()).show();
            }
        });

        // Loading changes reach the parent only when it is a LoginFragmentLoadingObserver, and
        // null values are dropped.
        viewModel.isLoading.observe(getViewLifecycleOwner(), (isLoading) -> {
            if (isLoading != null) {
                Fragment parent = getParentFragment();

                if (parent instanceof LoginFragmentLoadingObserver) {
                    ((LoginFragmentLoadingObserver) parent).onLoadingChanged(isLoading);
                }
            }
        });

        // Page index requests from the view model are forwarded to a parent that is a
        // LoginAdaptersPositionObserver.
        viewModel.onAdaptersPosition().observe(getViewLifecycleOwner(), (pos) -> {
            if (pos != null) {
                Fragment parent = getParentFragment();

                if (parent instanceof LoginAdaptersPositionObserver) {
                    ((LoginAdaptersPositionObserver) parent).onAdaptersPositionChanged(pos);
                }
            }
        });

        viewModel.onResetState().observe(getViewLifecycleOwner(), (state) -> {

            // Plain Success reconfigures the shared layout for both guests and regular users.
            // Phone or resend success only refreshes the parent, and only for guests.
            if (state instanceof PasswordResetViewModel.ResetState.Success) {
                if (UserHelper.isUser(UserState.GUEST)) {
                    LoginFragmentGetStarted.LayoutConfigurationProvider.configurationUI.forGuest(getResources());
                } else {
                    LoginFragmentGetStarted.LayoutConfigurationProvider.configurationUI.regularUse(getResources());
                }
            }

            if (state instanceof PasswordResetViewModel.ResetState.PhoneSuccess || state instanceof PasswordResetViewModel.ResetState.ResendSuccess) {

                // Redraw the parent login fragment for guests
                if (UserHelper.isUser(UserState.GUEST)) invalidateLoginFragmentLayout();
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.main_reset_password) {
            Timber.d("password reset request");

            onPasswordReset();
        } else if (id == R.id.main_cancel_reset) {
            // Cancel returns the pager to the first page, and a guest gets the guest layout
            // applied again.
            loginNavigator.setAdaptersPosition(0);

            if (UserHelper.isUser(UserState.GUEST)) {
                LoginFragmentGetStarted.LayoutConfigurationProvider.configurationUI.forGuest(getResources());
            }
        } else if (id == R.id.main_resend_password) {
            Timber.d("resend");

            onResendPassword();
        }
    }

    private void invalidateLoginFragmentLayout() {

        // The refresh happens only while the parent is resumed. Otherwise the request is dropped
        // and not retried.
        if (getParentFragment() != null && getParentFragment().isResumed()) {

            if (getParentFragment() instanceof LayoutRefresh) {
                ((LayoutRefresh) getParentFragment()).onRefresh();
            }
        }
    }

    private void onResendPassword() {
        PasswordInterface passwordInterface = getParentPasswordInterface();

        // No request is sent without a PasswordInterface parent or when the parent's validation,
        // run with true, fails.
        if (passwordInterface != null && isUsernameProvidedAndValid(passwordInterface)) {

            viewModel.resendPassword(passwordInterface.getEmail());
        }
    }

    private void onPasswordReset() {
        PasswordInterface passwordInterface = getParentPasswordInterface();

        if (passwordInterface != null && isUsernameProvidedAndValid(passwordInterface)) {

            // The email comes from the parent's input, not from this fragment's own views.
            viewModel.resetPassword(passwordInterface.getEmail());
        }
    }

    private PasswordInterface getParentPasswordInterface() {
        return getParentFragment() instanceof PasswordInterface ? (PasswordInterface) getParentFragment() : null;
    }

    /**
     * The null check repeats the callers' own check, so the method also returns false for a null
     * argument.
     */
    private boolean isUsernameProvidedAndValid(PasswordInterface passwordInterface) {
        return passwordInterface != null && passwordInterface.validateInputFieldsResettingPassword(true);
    }
}
