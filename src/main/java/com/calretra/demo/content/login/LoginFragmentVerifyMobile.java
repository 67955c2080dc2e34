/*
 * Shows the screen where a signed-up user enters an SMS verification code, sends the code for
 * checking and reports the result to the parent fragment. The user travels in the fragment
 * arguments: getInstance packs it, onAttach hands it to the view model factory, and
 * confirmVerificationCode reads it again to pass on when the code is accepted. Clicks go through
 * onClick. Confirming shows a processing overlay in the child frame, and either the network
 * callback or the local branch removes it. Resending the SMS goes through the view model, whose
 * error and toast events are observed once the view exists.
 */
package com.calretra.demo.content.login;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.calretra.base.R;
import com.calretra.common.StringProvider;
import com.calretra.common.dataprovider.UserProvider;
import com.calretra.common.dataprovider.phone.PhoneProvider;
import com.calretra.demo.DependencyProvider;
import com.calretra.demo.FlavorHelper;
import com.calretra.demo.content.common.FragmentNavigatorKt;
import com.calretra.demo.content.common.Navigator;
import com.calretra.demo.content.dialog.DialogPopup;
import com.calretra.demo.content.processing.ProcessingFragment;
import com.calretra.demo.rua.RuaProvider;
import com.calretra.demo.rua.RuaSendVerificationCodeCallback;
import com.calretra.demo.rua.SignUpUser;
import com.calretra.demo.rua.UserBundler;
import com.calretra.demo.utilities.ErrorUtils;
import com.calretra.demo.utilities.KeyboardUtils;
import com.calretra.demo.utilities.KeyboardVisibilityInterface;
import com.calretra.demo.utilities.ToastUtils;
import com.calretra.sdk.model.network.CalretraError;

public class LoginFragmentVerifyMobile extends Fragment implements View.OnClickListener, KeyboardVisibilityInterface {

    private static final String TAG = LoginFragmentVerifyMobile.class.getSimpleName();

    /**
     * Both providers come from the shared dependency singleton when the fragment object is
     * constructed, before it is attached.
     */
    private final PhoneProvider phoneProvider = DependencyProvider.getInstance().appDataProvider().getPhoneProvider();
    private final UserProvider userProvider = DependencyProvider.getInstance().appDataProvider().getUserProvider();

    /**
     * Read when confirming, and turned red when the server rejects the code.
     */
    private EditText verificationCodeEtv;
    /**
     * Hidden while the soft keyboard is visible so the input area has room.
     */
    private RelativeLayout headContainer;

    private VerifyMobileViewModelFactory viewModelFactory;
    private VerifyMobileViewModel viewModel;

    /**
     * The arguments bundle is the only place onAttach and confirmVerificationCode read the user
     * from, and arguments are kept when the system recreates the fragment.
     */
    public static LoginFragmentVerifyMobile getInstance(final SignUpUser signUpUser) {
        final LoginFragmentVerifyMobile controller = new LoginFragmentVerifyMobile();
        controller.setArguments(UserBundler.toBundle(signUpUser));
        return controller;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_login_verify_mobile, container, false);

        final Button verifyMobileConfirm = view.findViewById(R.id.verify_mobile_confirm);
        final Button verifyMobileCancel = view.findViewById(R.id.verify_mobile_cancel);
        final TextView resendSmsLink = view.findViewById(R.id.resend_sms_link);
        final TextView verifyMobilePhone = view.findViewById(R.id.verify_mobile_phone_number);
        verificationCodeEtv = view.findViewById(R.id.verify_mobile_verification_code);
        headContainer = view.findViewById(R.id.verify_mobile_head_container);

        // The number shown comes from the phone provider, while resending the SMS uses the phone
        // of the user in the arguments.
        verifyMobilePhone.setText(phoneProvider.getPhone());

        // ORs the underline flag into the existing paint flags instead of replacing them.
        resendSmsLink.setPaintFlags(resendSmsLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        verifyMobileConfirm.setOnClickListener(this);
        verifyMobileCancel.setOnClickListener(this);
        resendSmsLink.setOnClickListener(this);

        // Set on each view creation, including when the view is rebuilt after coming back from the
        // back stack.
        userProvider.setVerifyMobileVisited(true);

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The view model is built in onAttach so it exists before onViewCreated observes it.
        // ViewModelProvider(this) scopes it to this fragment, so the factory is only used when
        // no instance exists yet.
        viewModelFactory = new VerifyMobileViewModelFactory();
        viewModelFactory.user = UserBundler.getUserFromArgs(getArguments());
        StringProvider stringProvider = DependencyProvider.getInstance().appDataProvider().getStringProvider();
        viewModelFactory.stringProvider = stringProvider;
        viewModel = new ViewModelProvider(this, viewModelFactory)
                .get(VerifyMobileViewModel.class);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Observers are bound to the view lifecycle owner, so they stop when the view is destroyed
        // and are not added twice when it is recreated.
        viewModel.onError().observe(getViewLifecycleOwner(), new Observer<CalretraError>() {
            @Override
            public void onChanged(CalretraError calretraError) {
                // Null errors are ignored, and only non-null ones are printed.
                if (calretraError != null) {
                    ErrorUtils.printFailure(calretraError);
                }
            }
        });

        viewModel.onShowCustomToast().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String message) {
                ToastUtils.showCustomToast(getActivity(), message, TAG);
            }
        });
    }

    @Override
    public void onClick(final View v) {
        final int id = v.getId();

        // Clicks from any other view id fall through and do nothing.
        if (id == R.id.verify_mobile_confirm) {
            confirmVerificationCode();
        } else if (id == R.id.verify_mobile_cancel) {
            // Cancel only works when the parent's navigator is a LoginNavigator; otherwise the
            // click has no effect.
            Navigator navigator = FragmentNavigatorKt.getNavigator(getParentFragment());
            if (navigator instanceof LoginNavigator) {
                ((LoginNavigator) navigator).removeVerifyMobileFragment();
            }
        } else if (id == R.id.resend_sms_link) {
            viewModel.resendSmsLink();
        }
    }

    @Override
    public void onKeyboardVisibilityChanged(final boolean keyboardVisible) {
        // When the keyboard is shown, GONE removes the header from layout entirely, and VISIBLE
        // brings it back when the keyboard closes.
        final int visibility = keyboardVisible ? View.GONE : View.VISIBLE;
        headContainer.setVisibility(visibility);
    }

    /**
     * The commit is synchronous because in the local branch of confirmVerificationCode the hide
     * runs right after the show, and findFragmentByTag only sees the overlay once its transaction
     * has run.
     */
    public void showProcessingScreen() {
        final FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.processing_fragment_enter, R.anim.processing_fragment_exit);
        // The tag is what hideProcessingScreen uses to find this overlay again.
        fragmentTransaction.replace(R.id.grandchild_frame, ProcessingFragment.Companion.getInstance(null, null), ProcessingFragment.TAG);
        // commitNowAllowingStateLoss avoids an exception when this runs after state has been saved.
        // The overlay may then be missing after a restore.
        fragmentTransaction.commitNowAllowingStateLoss();
    }

    /**
     * Returns early unless both this fragment and the overlay are attached and not being removed,
     * since getChildFragmentManager and requireActivity throw on a detached fragment. Because of
     * this, a second call does nothing.
     */
    public void hideProcessingScreen() {
        if (!isAdded() || isRemoving()) {
            return;
        }
        final Fragment processingFragment = getChildFragmentManager().findFragmentByTag(ProcessingFragment.TAG);
        if (processingFragment == null || !processingFragment.isAdded() || processingFragment.isRemoving()) {
            return;
        }
        final FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.processing_fragment_enter, R.anim.processing_fragment_exit);
        fragmentTransaction.remove(processingFragment);
        // While the activity is finishing, the transaction is built but never committed.
        if (!requireActivity().isFinishing()) {
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Hides the keyboard, shows the overlay and reads the code and user, then asks the server to
     * check the code or decides locally, depending on the flavor flag.
     */
    private void confirmVerificationCode() {
        // Hide the soft keyboard if it is open
        KeyboardUtils.hideSoftKeyboard(verificationCodeEtv);
        showProcessingScreen();
        String code = (verificationCodeEtv).getText().toString();

        SignUpUser user = UserBundler.getUserFromArgs(getArguments());

        if (FlavorHelper.getInstance().enableMobileVerification()) {
            // The request uses the user id from the user provider, while success passes on the
            // user from the arguments.
            RuaProvider.ruaManager.sendVerificationCode(userProvider.getUserId(), code, new RuaSendVerificationCodeCallback() {
                @Override
                public void onVerificationCodeSuccess() {
                    // On success the overlay is left showing, and the parent is told only if it
                    // implements MobileVerificationListener.
                    if (getParentFragment() instanceof MobileVerificationListener) {
                        ((MobileVerificationListener) getParentFragment()).onMobileVerificationSuccess(user);
                    }
                }

                @Override
                public void onError(CalretraError calretraError) {
                    // The overlay is removed before the attach check because hideProcessingScreen
                    // has its own guard. The check then protects getResources and getString, which
                    // need an attached fragment.
                    hideProcessingScreen();

                    if (!isAdded() || isRemoving()) {
                        return;
                    }
                    // Nothing in this class resets the red background when the user retries.
                    verificationCodeEtv.setBackgroundColor(getResources().getColor(R.color.red));
                    DialogPopup popup = new DialogPopup(getActivity(), getString(R.string.verification_code_failure_popup_title), getString(R.string.verification_code_failure_popup_msg));
                    popup.show();
                }
            });
            // The overlay stays until the answer comes.
            return;
        } else if (code.equals("000000")) {
            if (getParentFragment() instanceof MobileVerificationListener) {
                ((MobileVerificationListener) getParentFragment()).onMobileVerificationSuccess(user);
            }
        }
        // Reached only when mobile verification is disabled, whether or not the local comparison
        // reported success.
        hideProcessingScreen();
    }
}
