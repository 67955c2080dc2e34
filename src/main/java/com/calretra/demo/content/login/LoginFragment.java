/*
 * Runs a login and sign-up screen. It picks email or phone input from a remote flag, validates the
 * fields, and registers the user when "get started" is tapped. A successful registration and an
 * "already registered" error both lead to a login with the same credentials; any guest session is
 * logged out first. Guests can also be registered and logged in, and this happens by itself on
 * resume when the activity came from a deep link. After authentication, post-auth operations run,
 * then navigation moves to personal details, a notification target, the previous screen or the
 * initial screen. The fields signUpUser, mobileVerified and guestDeepLinkHandled carry state
 * between these asynchronous callbacks.
 */
package com.calretra.demo.content.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.calretra.base.R;
import com.calretra.common.ToastProvider;
import com.calretra.common.dataprovider.UserProvider;
import com.calretra.common.dataprovider.UserState;
import com.calretra.common.dataprovider.phone.PhoneProvider;
import com.calretra.config.RemoteConfigHelper;
import com.calretra.demo.DependencyProvider;
import com.calretra.demo.content.ContentScreenNavigator;
import com.calretra.demo.content.NotificationNavigator;
import com.calretra.demo.content.base.BaseFragment;
import com.calretra.demo.content.common.HasNavigator;
import com.calretra.demo.content.common.Navigator;
import com.calretra.demo.content.helper.UserHelper;
import com.calretra.demo.content.navigation.NavigationController;
import com.calretra.demo.content.processing.ProcessingFragment;
import com.calretra.demo.rua.AuthenticationViewModel;
import com.calretra.demo.rua.LoginUser;
import com.calretra.demo.rua.Result;
import com.calretra.demo.rua.RuaError;
import com.calretra.demo.rua.RuaLogoutCallback;
import com.calretra.demo.rua.RuaProvider;
import com.calretra.demo.rua.SignUpUser;
import com.calretra.demo.rua.UserResponse;
import com.calretra.demo.utilities.CountryPickerUtil;
import com.calretra.demo.utilities.DeepLinkingUtils;
import com.calretra.demo.utilities.EmailValidator;
import com.calretra.demo.utilities.ErrorUtils;
import com.calretra.demo.utilities.NotificationUtils;
import com.calretra.demo.utilities.PasswordValidator;
import com.calretra.demo.utilities.PhoneNumberValidator;
import com.calretra.demo.utilities.ToastUtils;
import com.calretra.demo.utilities.ValidationConstants;
import com.calretra.demo.views.LoopViewPager;
import com.calretra.sdk.model.network.CalretraError;
import com.rilixtech.widget.countrycodepicker.CountryCodePicker;

import java.util.Objects;

import kotlin.Pair;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar;

import org.jetbrains.annotations.NotNull;

import timber.log.Timber;

/**
 * Implements several listener and observer interfaces so that child pages, the keyboard visibility
 * library and the view model can call back into this screen. The host activity must implement
 * NavigationController, because onCreateView casts it.
 */
public class LoginFragment extends BaseFragment implements HasNavigator, View.OnClickListener,
        MobileVerificationListener, KeyboardVisibilityEventListener, LoginAdaptersPositionObserver,
        LoginFragmentLoadingObserver, PasswordInterface, LayoutRefresh {

    /**
     * Used both as the root view's tag and as the tag passed when showing custom toasts.
     */
    public static final String TAG = "LoginFragment";

    /**
     * Bundle keys read in onCreate through requireArguments, which throws if no arguments were
     * set. Build the fragment with getInstance, which always sets both keys.
     */
    private static final String ARG_FROM_GUEST_BROWSING = "ARG_FROM_GUEST_BROWSING";
    private static final String ARG_NAVIGATION_ID = "ARG_NAVIGATION_ID";

    /**
     * Providers are fetched from the singleton when the fragment is constructed, not in onCreate,
     * so the singleton must be ready before the first instance exists.
     */
    private final PhoneProvider phoneProvider = DependencyProvider.getInstance().appDataProvider().getPhoneProvider();
    private final ToastProvider toastProvider = DependencyProvider.getInstance().appDataProvider().getToastProvider();
    private final UserProvider userProvider = DependencyProvider.getInstance().appDataProvider().getUserProvider();
    private LoginViewModel viewModel;

    private LoopViewPager slideshowPager;
    private LoginHeadPager loginHeadPager;
    private EditText emailEtv;
    private TextView phoneInput;
    private ViewGroup phoneLayout;
    private CountryCodePicker countryCodePicker;
    private LoginHeadAdapter pagerAdapter;
    private LoginBodyAdapter loginBodyAdapter;
    private Unregistrar unregistrar;
    /**
     * Built in registerNewUser and read later by savePhoneNumberAndSetVerifyMobileFragment. It
     * stays null until a registration has been attempted.
     */
    private SignUpUser signUpUser;
    /**
     * Set to true by onMobileVerificationSuccess. A successful registration reads it to decide
     * whether to open the verify-mobile step, and it is passed on to the personal details screen.
     */
    private boolean mobileVerified = false;
    private boolean fromGuestBrowsing;
    private NavigationController navigationController;
    private LoginNavigator loginNavigator;
    private NotificationNavigator notificationNavigator;
    /**
     * A value of 0 means no page is selected after a login from guest browsing.
     */
    private int navigationId = 0;
    /**
     * Stops a guest registration from starting again on every onResume while the deep link intent
     * is still present. Each guest failure path resets it so that the next resume tries again.
     */
    private boolean guestDeepLinkHandled = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The navigator is created with this fragment; getLoginNavigator exposes it to child
        // pages.
        loginNavigator = DependencyProvider.getInstance().getLoginNavigator(this);
        notificationNavigator = new NotificationNavigator();
        fromGuestBrowsing = requireArguments().getBoolean(ARG_FROM_GUEST_BROWSING);
        navigationId = requireArguments().getInt(ARG_NAVIGATION_ID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        view.setTag(TAG);

        slideshowPager = view.findViewById(R.id.slideshow_pager);

        // Publishes a static layout configuration that LoginFragmentGetStarted also uses.
        // changeLayoutConfig and onRefresh later switch it between the guest and regular layouts.
        LoginFragmentGetStarted.LayoutConfigurationProvider.configurationUI = new LoginFragmentGetStarted.LayoutConfiguration(slideshowPager, view.findViewById(R.id.description_sign_in),
                view.findViewById(R.id.login_container_for_email));

        // Guests get a back button. Other user states hide the back button and the toolbar icons.
        if (UserHelper.isUser(UserState.GUEST)) {
            setToolbarBackButtonVisible(true);
        } else {
            setToolbarBackButtonVisible(false);
            getToolbarController().hideToolbarIcons();
        }
        pagerAdapter = new LoginHeadAdapter();
        // The slideshow cannot be swiped. Its page only changes through setChildFragments, which
        // keeps it in step with the body pager.
        slideshowPager.setEnabled(false);
        slideshowPager.setAdapter(pagerAdapter);
        // Keeps up to seven pages on each side of the current one alive, so switching pages does
        // not rebuild them.
        slideshowPager.setOffscreenPageLimit(7);
        setFragmentDialogFrame(view.findViewById(R.id.fragment_dialog_frame));

        loginHeadPager = view.findViewById(R.id.main_password_pager);
        // The child fragment manager makes this fragment the owner of the body pages. Index 0 of
        // getFragments is cast to LoginFragmentGetStarted in several methods, so that page must
        // stay first.
        loginBodyAdapter = new LoginBodyAdapter(getChildFragmentManager());
        loginHeadPager.setAdapter(loginBodyAdapter);
        loginHeadPager.setPagingEnabled(false);
        // Starts on position 0, the get-started page, for both pagers.
        setChildFragments(0);

        emailEtv = view.findViewById(R.id.main_field_email);
        phoneInput = view.findViewById(R.id.main_field_phone);
        phoneLayout = view.findViewById(R.id.phone_layout);
        countryCodePicker = view.findViewById(R.id.country_code_picker);
        // The picker is linked to the phone field, so getPhoneNumber can read the full number from
        // the picker.
        CountryPickerUtil.prepareCountryPickerAndPhoneInput(countryCodePicker, phoneInput);

        // getDimensionPixelSize returns a pixel value, and that value is passed as the picker's
        // text size.
        countryCodePicker.setTextSize(getResources().getDimensionPixelSize(R.dimen.card_number_size));
        countryCodePicker.setTextColor(ContextCompat.getColor(countryCodePicker.getContext(), R.color.font_main));
        countryCodePicker.setCustomHint(R.string.country_code_picker_custom_hint);

        // The same remote flag is read again at each later step (validation, registration, login,
        // failure handling). Each step follows the flag's value at the time it runs.
        if (RemoteConfigHelper.INSTANCE.is("phone_number_login_enabled")) {
            emailEtv.setVisibility(View.GONE);
            phoneLayout.setVisibility(View.VISIBLE);
        } else {
            emailEtv.setVisibility(View.VISIBLE);
            phoneLayout.setVisibility(View.GONE);
        }

        navigationController = (NavigationController) getActivity();

        DependencyProvider instance = DependencyProvider.getInstance();
        // Opens the tutorial screen only when it has not been watched and the remote tutorial flag
        // is on.
        if (!instance.appDataProvider().getTutorialProvider().wasTutorialWatched() &&
                RemoteConfigHelper.INSTANCE.is("tutorial_enabled")) {
            instance.getContentScreenNavigator(requireActivity()).setTutorialFragment();
        }

        return view;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Created in onAttach so that it already exists when onViewCreated observes it. It is
        // scoped to this fragment and built by LoginViewModelFactory.
        viewModel = new ViewModelProvider(this, new LoginViewModelFactory()).get(LoginViewModel.class);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Every observer below uses the view lifecycle owner, so updates stop when the view is
        // destroyed even if the fragment itself stays.
        viewModel.onError().observe(getViewLifecycleOwner(), calretraError -> {
            if (calretraError != null) {
                ErrorUtils.printFailure(calretraError);
            }
        });

        viewModel.onShowCustomToast().observe(
                getViewLifecycleOwner(),
                message -> ToastUtils.showCustomToast(getActivity(), message, TAG)
        );

        // A null value is treated the same as false and hides the processing screen.
        viewModel.isLoading.observe(getViewLifecycleOwner(), isLoading -> {
            if (isLoading != null && isLoading) {
                showProcessingScreen(true, true, null, null);
            } else {
                hideProcessingScreen();
            }
        });

        // Position updates from child pages arrive through onAdaptersPositionChanged and the view
        // model, and are applied here to both pagers.
        viewModel.onAdaptersPositionSelected().observe(getViewLifecycleOwner(), integer -> {
            if (integer != null) {
                setChildFragments(integer);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // The layout is chosen again on each resume, because a processing fragment may have been
        // added or removed since the last one.
        changeLayoutConfig();
        navigationController.hideNavigation();
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // Registered on every resume and unregistered in onPause. The two calls must stay
            // paired so that only one listener is active at a time.
            unregistrar = KeyboardVisibilityEvent.INSTANCE.registerEventListener(activity, this);
            startDeepLinkHandleForGuest(activity);
        }
    }

    private void startDeepLinkHandleForGuest(FragmentActivity activity) {
        // For a deep-link launch, the login scroll view is hidden and the dialog frame is made
        // transparent, so only the processing animation shows while a guest account is registered.
        if (DeepLinkingUtils.isLaunchedFromDeepLink(activity.getIntent())) {
            View parentLayout = activity.findViewById(R.id.fragment_login_root_view);
            FrameLayout fragmentDialogFrame = getFragmentDialogFrame();
            // Throws a NullPointerException if onCreateView never set a dialog frame.
            Objects.requireNonNull(fragmentDialogFrame);
            fragmentDialogFrame.setBackgroundColor(Color.TRANSPARENT);
            activity.findViewById(R.id.login_scroll_view).setVisibility(View.GONE);
            switchToolbarAnimation(true);
            if (!guestDeepLinkHandled) {
                guestDeepLinkHandled = true;
                // Passes a null LoginFragmentGetStarted. The failure paths handle this through
                // setLoginButtonsEnabled, which skips a null fragment.
                registerGuest(parentLayout, null);
            }
        }
    }

    public void changeLayoutConfig() {
        // The guest layout is used only when the screen was opened from guest browsing and no
        // processing fragment is showing. Otherwise the regular layout is used.
        if (!processingFragmentAlreadyPresent() && fromGuestBrowsing) {
            LoginFragmentGetStarted.LayoutConfigurationProvider.configurationUI.forGuest(getResources());
        } else {
            LoginFragmentGetStarted.LayoutConfigurationProvider.configurationUI.regularUse(getResources());
        }
    }

    @Override
    public void onPause() {
        unregistrar.unregister();
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // The button is disabled to block double taps. It is enabled again when validation fails,
        // when login fails, or 3000 ms after a login succeeds.
        if (id == R.id.main_get_started) {
            v.setEnabled(false);
            registerNewUser(v);
        } else if (id == R.id.main_field_forgot_password) {
            // Position 1 is the forgot-password page. The navigator reports it back through
            // onAdaptersPositionChanged.
            loginNavigator.setAdaptersPosition(1);
        } else if (id == R.id.main_skip_for_now) {
            registerNewGuestUser(v);
        }
    }

    private String getPhoneNumber() {
        // Stores the selected country prefix, for example "+44", as a side effect of every call.
        // The returned number includes that prefix.
        phoneProvider.setCountryPrefix(countryCodePicker.getSelectedCountryCodeWithPlus());
        return countryCodePicker.getFullNumberWithPlus();
    }

    private void registerNewUser(final View v) {
        // On invalid input the tapped button is enabled again, and no request is sent.
        if (!validateInputFields()) {
            if (v != null) {
                v.setEnabled(true);
            }
            return;
        }

        switchToolbarAnimation(true);
        // Index 0 of the body adapter holds the get-started page, which also owns the password
        // field.
        final LoginFragmentGetStarted loginFragment = (LoginFragmentGetStarted) loginBodyAdapter.getFragments()[0];

        // Returns early if the page is gone or being removed. No request is made in that case.
        if (loginFragment == null || loginFragment.isRemoving()) {
            return;
        }

        String password = loginFragment.getPassword();
        String username;
        String phone;
        String email;

        // In phone mode only the phone is sent, and email and username are empty. In email mode
        // the lower-cased, trimmed email is sent as both email and username.
        if (RemoteConfigHelper.INSTANCE.is("phone_number_login_enabled")) {
            phone = getPhoneNumber();
            email = "";
            username = "";
        } else {
            email = emailEtv.getText().toString().toLowerCase().trim();
            phone = "";
            username = email;
        }

        signUpUser = new SignUpUser(email, password, "", "", phone, username);

        // ViewModelProvider with this fragment returns the same AuthenticationViewModel instance
        // each time for this fragment's store.
        final AuthenticationViewModel authenticationViewModel = new ViewModelProvider(this)
                .get(AuthenticationViewModel.class);

        // Observed with the fragment as owner rather than its view lifecycle, so results keep
        // arriving while the fragment exists.
        authenticationViewModel.register(signUpUser).observe(this, signUpEntity -> {
            // The branches run as follows. No exception leads to the success path. An error type
            // other than IO_EXCEPTION with USER_ALREADY_REGISTERED moves on to login. Any other
            // non-IO error is printed. An IO error, or a null result, shows the no-internet toast.
            if (signUpEntity != null && signUpEntity.getException() == null) {
                Timber.d("onUserRegisterSuccess: %s", signUpEntity.getResult().getFirst().entityToJson());
                // The verify-mobile step opens only in phone mode after a verification has already
                // succeeded. Every other success goes straight on to login.
                if (RemoteConfigHelper.INSTANCE.is("phone_number_login_enabled") && mobileVerified) {
                    phoneProvider.setPhone(getPhoneNumber());
                    loginFragment.setLoginButtonsEnabled(true);
                    loginNavigator.setVerifyMobileFragment(signUpUser);
                } else {
                    preOnUserExists(v, signUpUser);
                }
            } else if (signUpEntity != null && signUpEntity.getException().getErrorType() != CalretraError.CalretraErrorType.IO_EXCEPTION) {
                // An account that already exists is not treated as a failure: the same credentials
                // are used to log in.
                if (signUpEntity.getException().getErrorMessage() == CalretraError.CalretraErrorMessage.USER_ALREADY_REGISTERED) {
                    preOnUserExists(v, signUpUser);
                } else {
                    switchToolbarAnimation(false);
                    ErrorUtils.printFailure(signUpEntity.getException());
                    loginFragment.setLoginButtonsEnabled(true);
                }
            } else {
                switchToolbarAnimation(false);
                toastProvider.showToast(R.string.error_no_internet, Toast.LENGTH_LONG);
                loginFragment.setLoginButtonsEnabled(true);
            }
        });
    }

    /**
     * Starts the toolbar animation before checking the first page. If that page is missing or
     * being removed, the method returns without registering.
     */
    private void registerNewGuestUser(final View v) {
        switchToolbarAnimation(true);
        final LoginFragmentGetStarted loginFragment = (LoginFragmentGetStarted) loginBodyAdapter.getFragments()[0];
        if (loginFragment == null || loginFragment.isRemoving()) {
            return;
        }
        registerGuest(v, loginFragment);
    }

    /**
     * v and loginFragment may both be null on the deep-link path. Later steps check each of them
     * before use.
     */
    private void registerGuest(View v, LoginFragmentGetStarted loginFragment) {
        final AuthenticationViewModel authenticationViewModel = new ViewModelProvider(this)
                .get(AuthenticationViewModel.class);
        authenticationViewModel.registerGuest().observe(this,
                response -> handleRegisterGuestResponse(v, loginFragment, response)
        );
    }

    private void handleRegisterGuestResponse(View v, LoginFragmentGetStarted loginFragment,
                                             Result<Pair<UserResponse, String>, CalretraError> response) {
        // On success, the entity ID from the registration response is used to log the guest in. A
        // non-IO error prints the failure. An IO error or a null response shows the no-internet
        // toast.
        if (response != null && response.getException() == null) {
            Timber.d("onUserRegisterSuccess: %s", response.getResult().getFirst().entityToJson());
            onGuestExists(v, response.getResult().getFirst().getSdkEntity());
        } else if (response != null && response.getException().getErrorType() != CalretraError.CalretraErrorType.IO_EXCEPTION) {
            switchToolbarAnimation(false);
            ErrorUtils.printFailure(response.getException());
            setLoginButtonsEnabled(loginFragment);
            // Reset so that a later onResume with the deep link still present tries the guest
            // registration again.
            guestDeepLinkHandled = false;
        } else {
            switchToolbarAnimation(false);
            toastProvider.showToast(R.string.error_no_internet, Toast.LENGTH_LONG);
            setLoginButtonsEnabled(loginFragment);
            guestDeepLinkHandled = false;
        }
    }

    /**
     * Skips a null fragment, which is the case when the guest flow started from a deep link.
     */
    private void setLoginButtonsEnabled(LoginFragmentGetStarted loginFragment) {
        if (loginFragment != null) {
            loginFragment.setLoginButtonsEnabled(true);
        }
    }

    /**
     * entityID comes from the guest registration result. Success passes the user and access token
     * on, and failure resets the deep-link guard.
     */
    private void onGuestExists(final View v, String entityID) {
        final AuthenticationViewModel loginViewModel = new ViewModelProvider(this)
                .get(AuthenticationViewModel.class);

        loginViewModel.loginGuest(entityID).observe(this, response -> {
            if (response != null && response.getException() == null) {
                onLoginGuestSuccessful(response.getResult().getFirst(), response.getResult().getSecond(), v);
            } else {
                guestDeepLinkHandled = false;
                onLoginFailed(response.getException(), v);
            }
        });

    }

    /**
     * Runs post-auth operations and picks the next screen in their callback. The callback treats a
     * non-null throwable as failure.
     */
    public void onLoginGuestSuccessful(UserResponse userResponse, String accessToken, final View v) {
        try {
            LoginUtils loginUtils = LoginUtilsProvider.loginUtils;
            loginUtils.doPostAuthOperations(userResponse, accessToken, throwable -> {
                if (throwable != null) {
                    guestDeepLinkHandled = false;
                    switchToolbarAnimation(false);
                    // Enables the get-started buttons again only if the body pager is still on
                    // position 0.
                    if (getLoginHeadPager().getCurrentItem() == 0) {
                        ((LoginFragmentGetStarted) getLoginBodyAdapter().getFragments()[0]).setLoginButtonsEnabled(true);
                    }
                    toastProvider.showToast(R.string.error_login_failed, Toast.LENGTH_SHORT);
                } else {

                    Timber.d("onInitializationSuccess:showContentFragment:set customer profile 1");

                    final FragmentActivity activity = getActivity();
                    if (activity != null) {
                        if (activity instanceof HasNavigator) {
                            Navigator navigator = ((HasNavigator) activity).getLoginNavigator();
                            if (navigator instanceof ContentScreenNavigator) {
                                ContentScreenNavigator contentNavigator = (ContentScreenNavigator) navigator;

                                // A notification launch clears the whole back stack, then starts
                                // the notification's intent. Otherwise the navigation bar is
                                // shown, the initial screen is set, and any deep-link URI is
                                // handled.
                                if (NotificationUtils.isLaunchedFromNotification(activity)) {
                                    activity.getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                    notificationNavigator.launch(activity.getIntent(), activity);
                                } else {
                                    navigationController.showNavigation();
                                    contentNavigator.setInitialScreen();
                                    switchToolbarAnimation(false);
                                    Intent intent = activity.getIntent();
                                    if (DeepLinkingUtils.isLaunchedFromDeepLink(intent)) {
                                        Uri uri = DeepLinkingUtils.getUriFromDeepLinkIntent(intent);
                                        navigationController.handleUri(uri);
                                    }
                                }
                            }
                        }
                    } else {
                        Timber.e("Activity is null");
                    }

                }
            });

            // Posted right after post-auth operations start, so the view is enabled again after
            // 3000 ms whether or not those operations have finished.
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(() -> {
                if (v != null) {
                    v.setEnabled(true);
                }
            }, 3000L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An existing guest session is logged out first. Both the success and the error callback clear
     * the local session and continue to login, so a logout failure does not stop the flow.
     */
    private void preOnUserExists(final View v, SignUpUser signUpUser) {
        if (UserHelper.isUser(UserState.GUEST)) {
            RuaProvider.ruaManager.logout(
                    new RuaLogoutCallback() {
                        @Override
                        public void onLogoutSuccess() {
                            Timber.d("<<< Rua logout success!");
                            DependencyProvider.getInstance().appDataProvider().getUserSessionInterface().handleSignOut();
                            onUserExists(v, signUpUser);
                        }

                        @Override
                        public void onError(@NotNull CalretraError calretraError) {
                            Timber.d("<<< Rua logout failure: %s", calretraError);
                            DependencyProvider.getInstance().appDataProvider().getUserSessionInterface().handleSignOut();
                            onUserExists(v, signUpUser);
                        }
                    }
            );
        } else {
            onUserExists(v, signUpUser);
        }
    }

    private void onUserExists(final View v, SignUpUser signUpUser) {
        LoginUser loginUser;
        // The login identifier is the phone in phone mode and the username otherwise. Both come
        // from the SignUpUser that was just built.
        if (RemoteConfigHelper.INSTANCE.is("phone_number_login_enabled")) {
            loginUser = new LoginUser(signUpUser.getPhone(),
                    signUpUser.getPassword(), signUpUser.getUserId());
        } else {
            loginUser = new LoginUser(signUpUser.getUsername(),
                    signUpUser.getPassword(), signUpUser.getUserId());
        }

        final LoginUser finalLoginUser = loginUser;
        final AuthenticationViewModel loginViewModel = new ViewModelProvider(this)
                .get(AuthenticationViewModel.class);

        // A non-null response without an exception counts as success. Its first value is the user
        // response and its second is the access token.
        loginViewModel.login(finalLoginUser).observe(this, response -> {
            if (response != null && response.getException() == null) {
                onLoginSuccessful(response.getResult().getFirst(), response.getResult().getSecond(), v, finalLoginUser);
            } else {
                onLoginFailed(response.getException(), v);
            }
        });
    }

    /**
     * Saves the credentials and phone before post-auth operations start, so the providers are
     * already updated even if those operations fail.
     */
    public void onLoginSuccessful(UserResponse userResponse, String accessToken, final View v, LoginUser finalLoginUser) {
        try {
            Timber.d("onUserLoginSuccess: %s", userResponse.entityToJson());
            userProvider.setUsername(finalLoginUser.getUsername());
            userProvider.setPassword(finalLoginUser.getPassword());
            String userPhone = userResponse.getPhone();

            // In email mode the phone comes from the server response, with null stored as an empty
            // string. In phone mode the login username is the phone number and is stored as the
            // phone.
            if (!RemoteConfigHelper.INSTANCE.is("phone_number_login_enabled")) {
                phoneProvider.setPhone(userPhone == null ? "" : userPhone);
            } else {
                phoneProvider.setPhone(finalLoginUser.getUsername());
            }

            LoginUtils loginUtils = LoginUtilsProvider.loginUtils;

            loginUtils.doPostAuthOperations(userResponse, accessToken, throwable -> {
                if (throwable != null) {
                    switchToolbarAnimation(false);
                    if (getLoginHeadPager().getCurrentItem() == 0) {
                        ((LoginFragmentGetStarted) getLoginBodyAdapter().getFragments()[0]).setLoginButtonsEnabled(true);
                    }
                    toastProvider.showToast(R.string.error_login_failed, Toast.LENGTH_SHORT);
                } else {

                    Timber.d("onInitializationSuccess:showContentFragment:set customer profile 1");

                    final FragmentActivity activity = getActivity();
                    if (activity != null) {
                        if (activity instanceof HasNavigator) {
                            Navigator navigator = ((HasNavigator) activity).getLoginNavigator();
                            if (navigator instanceof ContentScreenNavigator) {
                                ContentScreenNavigator contentNavigator = ((ContentScreenNavigator) navigator);
                                // When user details are required, the personal details screen
                                // opens with the verification and guest-browsing flags. This takes
                                // priority over notification and deep-link handling.
                                if (loginUtils.isForceUserDetails()) {
                                    contentNavigator.setPersonalDetailsFragment(true, mobileVerified, fromGuestBrowsing);
                                } else {
                                    if (NotificationUtils.isLaunchedFromNotification(activity)) {
                                        activity.getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                        notificationNavigator.launch(activity.getIntent(), activity);
                                    } else {
                                        navigationController.showNavigation();
                                        // Coming from guest browsing, this goes back to the
                                        // previous screen, selects navigationId if it is non-zero
                                        // (for example page 5), and resets the notification cache.
                                        // Otherwise the initial screen is set.
                                        if (fromGuestBrowsing) {
                                            contentNavigator.onBackPressed();
                                            if (navigationId != 0) {
                                                navigationController.selectPage(navigationId);
                                            }
                                            viewModel.resetNotificationCache();
                                        } else {
                                            contentNavigator.setInitialScreen();
                                        }
                                        switchToolbarAnimation(false);
                                        Intent intent = activity.getIntent();
                                        if (DeepLinkingUtils.isLaunchedFromDeepLink(intent)) {
                                            Uri uri = DeepLinkingUtils.getUriFromDeepLinkIntent(intent);
                                            navigationController.handleUri(uri);
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        Timber.e("Activity is null");
                    }
                }
            });

            // As in the guest flow, the view is enabled again 3000 ms after post-auth operations
            // start, whatever their result.
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(() -> {
                if (v != null) {
                    v.setEnabled(true);
                }
            }, 3000L);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onLoginFailed(CalretraError error, View v) {
        if (RemoteConfigHelper.INSTANCE.is("phone_number_login_enabled")) {
            // In phone mode, a USER_MOBILE_NOT_VERIFIED error sends the user to the verify-mobile
            // step. The error is printed only if that step was visited before. Every other error
            // is just printed.
            if (isUserMobileNotVerified(error)) {
                if (userProvider.wasVerifyMobileVisited()) {
                    ErrorUtils.printFailure((RuaError) error);
                }
                savePhoneNumberAndSetVerifyMobileFragment();
            } else {
                ErrorUtils.printFailure(error);
            }
        } else {
            ErrorUtils.printFailure(error);
        }
        // v is null when this is reached from onMobileVerificationSuccess. The toolbar animation
        // stops first, then the NullPointerException from setEnabled is caught here.
        try {
            switchToolbarAnimation(false);
            v.setEnabled(true);
        } catch (Exception e) {
            //All safe.
        }
    }

    /**
     * True only for a RuaError whose type is USER_MOBILE_NOT_VERIFIED. Any other error class gives
     * false.
     */
    private boolean isUserMobileNotVerified(CalretraError calretraError) {
        return calretraError instanceof RuaError
                && ((RuaError) calretraError).getRuaErrorType() == RuaError.RuaErrorType.USER_MOBILE_NOT_VERIFIED;
    }

    /**
     * Uses the signUpUser from the last registerNewUser call and the phone currently entered in
     * the picker.
     */
    private void savePhoneNumberAndSetVerifyMobileFragment() {
        phoneProvider.setPhone(getPhoneNumber());
        loginNavigator.setVerifyMobileFragment(signUpUser);
    }

    /**
     * Moves both pagers to the same position. The slideshow only moves once its adapter is set.
     */
    private void setChildFragments(int position) {
        loginHeadPager.setCurrentItem(position);
        if (slideshowPager.getAdapter() != null) {
            slideshowPager.setCurrentItem(position);
        }
    }

    private boolean validateInputFields() {
        return validateInputFieldsResettingPassword(false);
    }

    @Override
    public boolean validateInputFieldsResettingPassword(boolean resettingPassword) {
        try {
            String errorMessage = null;
            LoginFragmentGetStarted loginFragment = (LoginFragmentGetStarted) loginBodyAdapter.getFragments()[0];
            final String password = loginFragment.getPassword().isEmpty() ? null : loginFragment.getPassword();

            // In phone mode, a number whose digit count is out of range gets the length message. A
            // number with a valid length that fails the validator gets the invalid-mobile message.
            if (RemoteConfigHelper.INSTANCE.is("phone_number_login_enabled")) {
                String phone = getPhoneNumber();
                if (!PhoneNumberValidator.hasValidLengthOfDigits(phone)) {
                    // The message takes the accepted digit range as format arguments.
                    errorMessage = getString(R.string.generic_mobile_number_length, ValidationConstants.MIN_PHONE_LENGTH, ValidationConstants.MAX_PHONE_LENGTH);
                } else if (!PhoneNumberValidator.getInstance().isValid(phone)) {
                    errorMessage = getString(R.string.not_valid_mobile);
                }
            } else {
                String email = emailEtv.getText().toString().toLowerCase().trim();

                if (!EmailValidator.getInstance().isValid(email)) {
                    errorMessage = getString(R.string.not_valid_email);
                }
            }

            // A password failure replaces any earlier email or phone message, so only one toast is
            // shown, and it is about the password.
            if (!resettingPassword && !PasswordValidator.getInstance().isValid(password)) {
                errorMessage = getString(R.string.address_field_empty_or_short,
                        getString(R.string.main_field_password_hint));
            }

            if (errorMessage != null) {
                toastProvider.showToast(errorMessage, Toast.LENGTH_LONG);
                return false;
            }

            return true;
        } catch (Exception e) {
            Timber.e(e, "Exception parsing fields");
            return false;
        }
    }

    @Override
    public String getEmail() {
        if (RemoteConfigHelper.INSTANCE.is("phone_number_login_enabled")) {
            return getPhoneNumber();
        } else {
            return emailEtv.getText().toString().toLowerCase().trim();
        }
    }

    /**
     * Looks up the child fragment currently shown in the dialog frame. The result is null when
     * that frame is empty.
     */
    public Fragment getCurrentChildFragment() {
        return getChildFragmentManager().findFragmentById(R.id.fragment_dialog_frame);
    }

    public LoginHeadPager getLoginHeadPager() {
        return loginHeadPager;
    }

    public LoginBodyAdapter getLoginBodyAdapter() {
        return loginBodyAdapter;
    }

    @Override
    public void onVisibilityChanged(boolean isOpen) {
        Fragment childFragment = getCurrentChildFragment();
        if (childFragment == null || !childFragment.isAdded() || childFragment instanceof ProcessingFragment) {
            findAndChangeVisibilityOfLoginFragmentGetStarted(isOpen);
        } else {
            changeVisibilityOfLoginFragmentVerifyMobile(isOpen, childFragment);
        }
    }

    private void findAndChangeVisibilityOfLoginFragmentGetStarted(boolean isOpen) {
        for (Fragment fragment : loginBodyAdapter.getFragments()) {
            if (fragment instanceof LoginFragmentGetStarted) {
                ((LoginFragmentGetStarted) fragment).onKeyboardVisibilityChanged(isOpen);
            }
        }
    }

    private void changeVisibilityOfLoginFragmentVerifyMobile(boolean isOpen, Fragment fragment) {
        if (fragment instanceof LoginFragmentVerifyMobile) {
            ((LoginFragmentVerifyMobile) fragment).onKeyboardVisibilityChanged(isOpen);
        }
    }

    @Override
    public void onMobileVerificationSuccess(SignUpUser signUpUser) {
        mobileVerified = true;
        SignUpUser user = new SignUpUser(signUpUser.getUsername(),
                signUpUser.getPassword(), "", "", signUpUser.getPhone(),
                signUpUser.getEmail());
        preOnUserExists(null, user);
    }

    @Override
    public boolean onBackPressed() {
        if (UserHelper.isUser(UserState.GUEST)) {
            if (LoginFragmentGetStarted.LoginInternalNavigationControllerProvider.controller.getQueue().isEmpty()) {
                getToolbarController().showToolbarIcons();
            } else {
                getToolbarController().setToolbarBackButtonVisible(true);
            }
            return super.onBackPressed();
        }
        return !fromGuestBrowsing;
    }

    @Override
    public Navigator getLoginNavigator() {
        return loginNavigator;
    }

    @Override
    public void onAdaptersPositionChanged(int value) {
        viewModel.setAdaptersPosition(value);
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        viewModel.onLoadingChanged(isLoading);
    }

    /**
     * Same as getInstance(false, 0): not from guest browsing, and no page is selected after login.
     */
    public static LoginFragment getInstance() {
        return getInstance(false, 0);
    }

    /**
     * Stores both values as arguments so that they survive when the fragment is recreated.
     * onCreate reads them back.
     */
    public static LoginFragment getInstance(boolean fromGuestBrowsing, int navigationId) {
        LoginFragment fragment = new LoginFragment();
        Bundle arguments = new Bundle();
        arguments.putBoolean(ARG_FROM_GUEST_BROWSING, fromGuestBrowsing);
        arguments.putInt(ARG_NAVIGATION_ID, navigationId);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onRefresh() {
        Timber.i("onRefresh");
        if (isResumed() && fromGuestBrowsing) {
            LoginFragmentGetStarted.LayoutConfigurationProvider.configurationUI.forGuest(getResources());
        } else {
            LoginFragmentGetStarted.LayoutConfigurationProvider.configurationUI.regularUse(getResources());
        }
    }

    @Override
    public boolean shouldShowNavigation() {
        return false;
    }
}
