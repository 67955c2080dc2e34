/*
 * Hosts the signed-in content area. It owns the toolbar, the optional side drawer, the optional
 * bottom bar and the fragment container R.id.content_fragment, and it routes most screen changes
 * through the ContentScreenNavigator obtained in onCreate. onCreate wires the views and then picks
 * the first screen: login, forced personal details, a notification, a deep link, or the
 * navigator's initial screen. It then starts permission requests and LiveData observers for the
 * cart, alerts and connectivity. onResume re-checks the SDK session against stored credentials and
 * may rerun the post-authentication flow. Back presses walk the fragment back stack, with special
 * cases for checkout screens. Alternative payments are coordinated through the shared
 * ThirdPartyPaymentHelper singleton, which receives a callback object in onCreate and loses it in
 * onDestroy.
 */
package com.calretra.demo.content;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.minibugdev.drawablebadge.BadgePosition;
import com.minibugdev.drawablebadge.DrawableBadge;
import com.calretra.base.R;
import com.calretra.common.ToastProvider;
import com.calretra.common.dataprovider.UserProvider;
import com.calretra.common.dataprovider.UserState;
import com.calretra.common.error_handler.data.BaseError;
import com.calretra.common.error_handler.domain.ErrorHandlerProvider;
import com.calretra.common.error_handler.presentation.SnackbarError;
import com.calretra.common.permission.OnRequestPermissionsResultListener;
import com.calretra.common.permission.PermissionHelper;
import com.calretra.common.permission.PermissionHelperProvider;
import com.calretra.config.RemoteConfigHelper;
import com.calretra.demo.AppDataProvider;
import com.calretra.demo.BaseApp;
import com.calretra.demo.DependencyProvider;
import com.calretra.demo.FlavorHelper;
import com.calretra.demo.SdkProvider;
import com.calretra.demo.content.actionbaricons.ActionBarIconsControllerProvider;
import com.calretra.demo.content.alerts.NotificationCenterHelper;
import com.calretra.demo.content.base.BaseFragment;
import com.calretra.demo.content.checkout.TransactionProcessingFragment;
import com.calretra.demo.content.checkout.TransactionSummary;
import com.calretra.demo.content.checkout.model.OrderPrice;
import com.calretra.demo.content.common.CheckoutNavigationEvent;
import com.calretra.demo.content.common.CheckoutSource;
import com.calretra.demo.content.common.DeepLinkHandleTriggerCallbackForContentActivity;
import com.calretra.demo.content.common.HasNavigator;
import com.calretra.demo.content.common.Navigator;
import com.calretra.demo.content.dialog.AltPaymentDialog;
import com.calretra.demo.content.dialog.EmptyCartFragment;
import com.calretra.demo.content.drawer.DrawerAdapter;
import com.calretra.demo.content.drawer.DrawerHandler;
import com.calretra.demo.content.drawer.SmoothDrawerToggle;
import com.calretra.demo.content.helper.CheckoutManagerHelper;
import com.calretra.demo.content.helper.CustomerProfileHelper;
import com.calretra.demo.content.helper.TriggerManagerHelper;
import com.calretra.demo.content.helper.UserHelper;
import com.calretra.demo.content.login.LoginFragment;
import com.calretra.demo.content.login.LoginUtilsProvider;
import com.calretra.demo.content.login.SignOutHandler;
import com.calretra.demo.content.navigation.NavigationController;
import com.calretra.demo.content.paymentcard.CardIOResultObserver;
import com.calretra.demo.content.paymenthelper.PaymentError;
import com.calretra.demo.content.paymenthelper.PendingPayment;
import com.calretra.demo.content.paymenthelper.QuickPassConstants;
import com.calretra.demo.content.paymenthelper.ThirdPartyPaymentHelper;
import com.calretra.demo.content.paymenthelper.ThirdPartyPaymentInterface;
import com.calretra.demo.content.permission.PermissionNavigator;
import com.calretra.demo.content.permission.PermissionNavigatorImpl;
import com.calretra.demo.content.processing.ProcessingFragment;
import com.calretra.demo.content.toolbar.ToolbarController;
import com.calretra.demo.content.useractivity.UserActivityEventsFragment;
import com.calretra.demo.rua.AuthenticationViewModel;
import com.calretra.demo.rua.LoginUser;
import com.calretra.demo.rua.RuaLogoutCallback;
import com.calretra.demo.rua.RuaProvider;
import com.calretra.demo.rua.User;
import com.calretra.demo.rua.UserResponse;
import com.calretra.demo.utilities.AccountSyncInterface;
import com.calretra.demo.utilities.CardIOConstants;
import com.calretra.demo.utilities.DeepLinkingUtils;
import com.calretra.demo.utilities.ErrorUtils;
import com.calretra.demo.utilities.FeatureUtils;
import com.calretra.demo.utilities.NetworkObserver;
import com.calretra.demo.utilities.NotificationUtils;
import com.calretra.demo.utilities.ProcessingInterface;
import com.calretra.demo.utilities.ProductUtils;
import com.calretra.demo.utilities.CalretraPaymentMethod;
import com.calretra.rxp.client.APIResult;
import com.calretra.rxp.data.model.WorkerError;
import com.calretra.rxp.sdk.RxpSdkProvider;
import com.calretra.sdk.CalretraSDK;
import com.calretra.sdk.CalretraSession;
import com.calretra.sdk.model.cart.CartDetails;
import com.calretra.sdk.model.cart.CheckoutBundleV2;
import com.calretra.sdk.model.customer.CustomerProfile;
import com.calretra.sdk.model.network.CalretraError;
import com.calretra.sdk.model.shop.OrderSummary;
import com.calretra.sdk.model.shop.PaymentOption;
import com.calretra.sdk.model.shop.Product;
import com.calretra.sdk.model.shop.SupportedDeliveryMethod;
import com.calretra.sdk.model.shop.SupportedPaymentMethod;

import io.card.payment.CardType;
import io.card.payment.CreditCard;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import kotlin.Pair;

import timber.log.Timber;

/**
 * The activity implements many callback interfaces so that drawer items, toolbar control, bottom
 * navigation, permission results, the alternative-payment dialog and sign-out all call back into
 * this one object. Most of those callbacks end in a call on contentNavigator.
 */
public class ContentActivity extends AppCompatActivity implements View.OnClickListener, DrawerHandler, AccountSyncInterface, AltPaymentDialog.AltPaymentDialogInterface, ProcessingInterface, SignOutHandler, HasNavigator, ToolbarController, NavigationController, OnRequestPermissionsResultListener {

    private Toolbar toolbar;
    /**
     * This is the background of toolbarBottomSeparator and is cast in setupViews.
     * switchToolbarAnimation starts and stops it as the toolbar's busy indicator.
     */
    private AnimationDrawable toolbarAnimationDrawable;
    private View toolbarBottomSeparator;
    protected RecyclerView drawerRecyclerView;
    protected DrawerLayout drawerLayout;
    private CustomerProfileHelper customerProfileHelper;
    private DrawerAdapter drawerAdapter;
    private SmoothDrawerToggle drawerToggle;
    private BottomNavigationView navigationView;
    private TextView drawerTitle;
    /**
     * btnCart and btnCartFull are both kept visible. adjustCartIcon cross-fades their alpha, so at
     * any time only one of them appears opaque.
     */
    private ImageView btnMenu, btnBack, btnCart, btnCartFull, btnBell;
    private ContentScreenNavigator contentNavigator;
    private NotificationNavigator notificationNavigator;

    private CalretraSDK calretraSDK;

    /**
     * Rebuilt by setUserLogin in onCreate and in every onResume. Null means the user provider
     * returned no user with valid credentials.
     */
    private LoginUser userLogin;

    /**
     * Created only when the flavor enables error display, so it can stay null.
     * observeNonNullViewModel checks for that before observing.
     */
    private ContentViewModel viewModel;

    /**
     * Set true on stop or for three minutes after a resume with stored credentials, and set false
     * after sign-out. In this class it is otherwise only logged.
     */
    private boolean lockEnabled = false;

    /**
     * Field initializers run before onCreate, so DependencyProvider must already be set up when
     * the activity is constructed. This field must stay declared first because the initializers
     * below read it.
     */
    private final AppDataProvider dataProvider = DependencyProvider.getInstance().appDataProvider();
    private final PermissionHelper permissionHelper = PermissionHelperProvider.permissionHelper;
    private final CheckoutManagerHelper checkoutManagerHelper = dataProvider.getCheckoutManagerHelper();
    private final NotificationCenterHelper notificationCenterHelper = dataProvider.getNotificationCenterHelper();
    private final ToastProvider toastProvider = dataProvider.getToastProvider();
    private final UserProvider userProvider = dataProvider.getUserProvider();
    private final TriggerManagerHelper triggerManagerHelper = dataProvider.getTriggerManagerHelper();

    /**
     * This is the process-wide helper instance, which holds the payment state and the pending
     * payment across the whole alternative-payment flow.
     */
    private ThirdPartyPaymentHelper thirdPartyPaymentHelper = ThirdPartyPaymentHelper.INSTANCE;

    /**
     * Callback object handed to the helper. Failures are forwarded only to a top fragment that
     * implements ThirdPartyPaymentInterface, is still attached, is not being removed, and belongs
     * to an activity that is not finishing, so a late result cannot reach a detached fragment.
     */
    private final ThirdPartyPaymentHelper.ContentActivityInterface contentActivityInterface = new ThirdPartyPaymentHelper.ContentActivityInterface() {
        @Override
        public void hideProcessingScreen() {
            ContentActivity.this.hideProcessingScreen();
        }

        @Override
        public ContentScreenNavigator contentScreenNavigator() {
            return contentNavigator;
        }

        @Override
        public void onPaymentFailed(CalretraPaymentMethod paymentMethod, PaymentError reason) {
            Fragment fragment = getCurrentFragment();
            if (fragment instanceof ThirdPartyPaymentInterface
                    && fragment.isAdded()
                    && !fragment.isRemoving()
                    && !ContentActivity.this.isFinishing()) {
                ((ThirdPartyPaymentInterface) fragment).onPaymentFailed(paymentMethod, reason);
            }
        }
    };
    /**
     * When true, a back press pops one entry and reopens the user-activity screen instead of
     * running the normal back handling.
     */
    boolean isActivityOrdersDetailsFragment = false;

    /**
     * Set by blockLock(). Once true, onStop delays enabling the lock by three minutes instead of
     * enabling it at once. Nothing in this class resets it.
     */
    private boolean blockLock;

    private PermissionNavigator permissionNavigator;
    /**
     * Set from the intent only on a fresh creation and cleared by clearDeepLink. While it is true,
     * startLoginProcess leaves the toolbar animation running.
     */
    private boolean isLaunchedFromDeepLinking;
    /**
     * Starts true so that the first resume with permission already granted does not count as a
     * newly gained permission. Only a change from false to true triggers a provider restart.
     */
    private boolean locationPermissionGrantedBefore = true;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching the callback stops the singleton helper from calling into this destroyed
        // activity or its navigator.
        thirdPartyPaymentHelper.setContentActivityInterface(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);

        Timber.d("onCreate: %s", lockEnabled);

        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // The navigator is obtained before anything else because the helper callback registered
        // next and the screen selection further down both use contentNavigator.
        contentNavigator = DependencyProvider.getInstance().getContentScreenNavigator(this);
        thirdPartyPaymentHelper.setContentActivityInterface(contentActivityInterface);

        notificationNavigator = new NotificationNavigator();
        permissionNavigator = new PermissionNavigatorImpl(this);

        // The view model has to exist before observeNonNullViewModel runs, otherwise the error
        // observer would never be registered.
        initContentViewModelForRxpAvailable();
        observeNonNullViewModel();

        customerProfileHelper = dataProvider.getCustomerProfileHelper();
        customerProfileHelper.setAccountSyncInterface(this);
        // Must be assigned before the setLocale call and the getCalretraSession call below.
        calretraSDK = SdkProvider.getInstance().getSDK();

        // setupViews assigns the buttons and toolbarAnimationDrawable, so it must run before
        // adjustCartIcon, before the fade durations are set and before setupNavigation.
        setupViews();
        adjustCartIcon();
        toolbarAnimationDrawable.setEnterFadeDuration(800);
        toolbarAnimationDrawable.setExitFadeDuration(800);
        setupNavigation();

        // The device locale is pushed to the SDK only when the device-id header feature is on.
        if (FeatureUtils.isDeviceIdHeaderEnabled()) {
            Locale locale = getResources().getConfiguration().locale;
            calretraSDK.setLocale(locale);
        }

        CalretraSession calretraSession = calretraSDK.getCalretraSession();

        setUserLogin();

        // The login screen is shown here only when there is no live SDK session and no stored
        // credentials. With credentials but no session, onResume runs startLoginProcess instead.
        if (calretraSession == null && userLogin == null) {
            setLoginFragment();
        }
        else {
            Intent intent = getIntent();
            Bundle bundle = intent.getExtras();
            boolean startedWithDetails = false;

            if (bundle != null) {
                // The "force.details" extra defaults to false when it is absent. For guests the
                // flag is always reset to false just below.
                startedWithDetails = bundle.getBoolean("force.details", false);

                //Show personal details only for regular users
                if (UserHelper.isUser(UserState.GUEST)) {
                    startedWithDetails = false;
                }
            }

            // Example: a regular user started with force.details=true goes straight to personal
            // details with forceDetails=true. Notification and deep-link routing happen only when
            // savedInstanceState is null, so a recreated activity keeps its restored fragments.
            if (startedWithDetails) {
                setPersonalDetailsFragment(true, false, false);
            }
            else if (null == savedInstanceState) {

                //check whether the activity was launched from a notification
                boolean isActivityNotification = NotificationUtils.isLaunchedFromNotification(this);

                isLaunchedFromDeepLinking = DeepLinkingUtils.isLaunchedFromDeepLink(intent);

                // A notification launch wins over a deep link. The navigator's initial screen is
                // used only when neither applies.
                if (isActivityNotification) {
                    notificationNavigator.launch(intent, this);
                } //handling triggers coming from deep links
                else if (isLaunchedFromDeepLinking) {
                    handleUri(DeepLinkingUtils.getUriFromDeepLinkIntent(intent));
                }

                else {
                    contentNavigator.setInitialScreen();
                }
            }
        }

        // The permission helper is shared. Its listeners are cleared and this activity registered,
        // so permission results from now on reach this activity's listener callback.
        permissionHelper.clear();
        permissionHelper.addOnRequestPermissionsResultListener(this);

        // asking for permissions only if tutorial is not enabled
        if (!RemoteConfigHelper.INSTANCE.is("tutorial_enabled")) {
            // When the tutorial is enabled, nothing is requested here, and the chain of requests
            // is not started from this activity.
            permissionHelper.processNextPermission(this);
        }

        // Every emission of the mapped checkout products re-fades the cart icon, whatever the new
        // product list contains.
        checkoutManagerHelper.observeMappedCheckoutProducts().observe(this, products -> onCartsSynchronized());

        if (RemoteConfigHelper.INSTANCE.is("notification_center_enabled")) {
            // A null count is ignored. Any other value, including zero, updates the bell icon.
            notificationCenterHelper.getUnseenAlertsCount().observe(this, value -> {
                if (value != null) {
                    onNotificationsListChanged(value);
                }
            });
        }

        // Registered last, after the screen has been chosen, so the snackbar has the drawer layout
        // to attach to.
        setConnectivityLossAlert();
    }

    @Override
    public void handleUri(final Uri uri) {
        Timber.v("Handle DeepLinking URI: %s", uri);

        // An empty Uri is skipped entirely, which leaves the intent and the deep-link flag
        // untouched.
        if (!Uri.EMPTY.equals(uri)) {
            // The trigger is tagged as a deep-link checkout source and gets a callback bound to
            // this activity's navigator.
            triggerManagerHelper.trigger(uri.toString(),
                    this.contentNavigator,
                    this,
                    new CheckoutNavigationEvent(CheckoutSource.DEEP_LINK_URI),
                    new DeepLinkHandleTriggerCallbackForContentActivity(this.contentNavigator));

            // Clear the deep link so it is not handled again
            clearDeepLink();
        }
    }

    /**
     * Removing the data and the "branch_data" extra means a later read of getIntent no longer
     * looks like a deep link. Resetting the flag lets startLoginProcess stop the toolbar animation
     * again.
     */
    private void clearDeepLink() {
        isLaunchedFromDeepLinking = false;
        getIntent().setData(null);
        getIntent().removeExtra("branch_data");
    }

    private void setConnectivityLossAlert() {
        View view = findViewById(R.id.drawer_layout);

        // One indefinite snackbar is created and reused for every connectivity change, so repeated
        // disconnects only re-show the same instance.
        Snackbar snackbar = Snackbar.make(view, R.string.connectivity_loss_message, Snackbar.LENGTH_INDEFINITE);
        snackbar.getView().setBackgroundColor(ContextCompat.getColor(this, R.color.colorAccent));

        NetworkObserver.observeNetwork(this, this, isConnected -> {
            if (isConnected) {
                // It is dismissed only if it is currently shown, so reconnecting without an
                // earlier loss does nothing.
                if (snackbar.isShown()) {
                    snackbar.dismiss();
                }
            }
            else {
                snackbar.show();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Credentials are re-read on every resume because they may have changed while the activity
        // was stopped.
        setUserLogin();

        CalretraSession calretraSession = calretraSDK.getCalretraSession();

        // No active session
        if (calretraSession == null) {
            // stored credentials available
            if (userLogin != null) {
                switchToolbarAnimation(true);
                showToolbarIcons();
                startLoginProcess();
            }
            else {
                Timber.d("onResume: session expired, restart");
                setLoginFragment();
            }
        } else {
            Timber.d("onResume: %s", lockEnabled);
            // lockEnabled becomes true only when stored credentials exist. The posted runnable
            // resets it to false after 180000 ms, that is three minutes, on the looper of the
            // thread running onResume.
            lockEnabled = userLogin != null;
            if (userLogin == null) {
                // A live session without stored credentials still sends the user to the login
                // screen.
                setLoginFragment();
            }
            try {
                new Handler().postDelayed(() -> lockEnabled = false, 180000);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // This call is reached only on the live-session branch, never while the stored
            // credentials are being reused to log in again.
            thirdPartyPaymentHelper.abortPendingTransactionsIfNoCallbackAfterDelay();
        }

        // Checked on every resume so that a permission granted in system settings while the
        // activity was paused is noticed.
        checkAndHandleLocationPermissionChange();

        // Navigation visibility is recomputed for whichever fragment is on top after the resume.
        updateNavigation();
    }

    private void initContentViewModelForRxpAvailable() {
        if (FlavorHelper.getInstance().isErrorDisplayingEnabled()) {
            // The factory supplies the SDK and error handler singletons. Because the provider is
            // scoped to this activity, the same view model instance survives configuration
            // changes.
            ViewModelProvider.Factory factory = new ContentViewModel.Factory(
                    RxpSdkProvider.sdk,
                    ErrorHandlerProvider.handler
            );

            viewModel = new ViewModelProvider(this, factory)
                    .get(ContentViewModel.class);
        }
    }

    private void observeNonNullViewModel() {
        if (viewModel != null) {
            // Each non-null error shows a new indefinite snackbar anchored on the content
            // container, with the retry label and the text chosen by getCustomMsg.
            viewModel.getErrorsToDisplay().observe(this, error -> {
                if (error != null) {
                    String strErrorText = getCustomMsg(error);

                    Snackbar snackbar = SnackbarError.INSTANCE.createSnackbarError(
                            ErrorHandlerProvider.handler,
                            error,
                            findViewById(R.id.content_fragment),
                            getString(R.string.snack_bar_action_retry),
                            strErrorText,
                            Snackbar.LENGTH_INDEFINITE
                    );
                    Timber.tag("ErrorHandler").i("Display error %s", error.getId());
                    snackbar.show();
                }
            });
        }
    }

    /**
     * Returns the generic error text unless the wrapped original error is a WorkerError whose
     * inner error is an APIResult.Error.Server. For example, a server failure gives server_error,
     * while any other WorkerError or a non-WorkerError keeps error_generic.
     */
    private String getCustomMsg(@NonNull BaseError error){
        String strErrorText = getResources().getString(R.string.error_generic);

        if(error.getOriginalError() instanceof WorkerError){
            WorkerError err = (WorkerError) error.getOriginalError();

            if(err.getError() instanceof APIResult.Error.Server){
                strErrorText = getResources().getString(R.string.server_error);
            }
        }
        return strErrorText;
    }

    private void checkAndHandleLocationPermissionChange() {
        boolean permissionGranted = permissionHelper.isLocationPermissionGranted();
        // Example: a resume without permission stores false. The next resume with permission gives
        // gained=true and restarts the provider. Later resumes see true twice, so no restart
        // happens.
        boolean permissionGained = permissionGranted && !locationPermissionGrantedBefore;
        locationPermissionGrantedBefore = permissionGranted;

        // We can start location provider only when we get a permission for it
        if (permissionGained) {
            ((BaseApp)getApplication()).restartLocationProvider();
        }
    }

    /**
     * Loads the stored user's profile and repeats the post-authentication operations.
     */
    public void startLoginProcess() {
        // The AuthenticationViewModel is scoped to this activity. The profile result's Pair
        // carries the UserResponse first and a String second, and both are passed to the post-auth
        // operations.
        ViewModelProvider provider = new ViewModelProvider(this);
        AuthenticationViewModel model = provider.get(AuthenticationViewModel.class);

        model.profile().observe(this, profileResult -> {
            // A null result is ignored. A result that carries an exception is only printed, so the
            // toolbar animation started in onResume keeps running in that case.
            if (profileResult != null && profileResult.getException() == null) {
                Pair data = profileResult.getResult();

                LoginUtilsProvider.loginUtils.doPostAuthOperations((UserResponse) data.getFirst(), (String) data.getSecond(), error -> {
                    // After a deep-link launch the toolbar animation is left running, so it is
                    // stopped only for ordinary launches.
                    if (!isLaunchedFromDeepLinking) {
                        switchToolbarAnimation(false);
                    }
                    if (error != null) {
                        // If the post-auth step fails, the user gets a long toast and the
                        // navigator shows the login screen.
                        toastProvider.showToast(R.string.error_initialization_failure, Toast.LENGTH_LONG);
                        contentNavigator.setLoginFragment();
                    }
                    else {
                        Timber.i("re-initialization success");
                    }
                });
            }
            else if (profileResult != null) {
                ErrorUtils.printFailure(profileResult.getException());
            }
        });
    }

    @Override
    public void onPause() {
        Timber.d("onPause: %s", lockEnabled);
        super.onPause();
    }

    @Override
    public void onStop() {
        // Without blockLock the lock is enabled as soon as the activity stops. With it, enabling
        // waits three minutes.
        if (!blockLock) {
            lockEnabled = true;
        } else {
            try {
                new Handler().postDelayed(() -> lockEnabled = true, 180000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Timber.d("onStop: %s", lockEnabled);
        super.onStop();
    }

    /**
     * Looks up every toolbar and drawer view and attaches this activity as the click listener. The
     * bell gets a listener and becomes visible only when the notification center is enabled.
     */
    public void setupViews() {
        btnMenu = findViewById(R.id.btn_menu);
        btnMenu.setOnClickListener(this);

        btnBack = findViewById(R.id.btn_back);
        btnBack.setOnClickListener(this);

        btnCart = findViewById(R.id.btn_cart);
        btnCart.setOnClickListener(this);

        btnCartFull = findViewById(R.id.btn_cart_full);
        btnCartFull.setOnClickListener(this);

        btnBell = findViewById(R.id.btn_bell);
        if (RemoteConfigHelper.INSTANCE.is("notification_center_enabled")) {
            btnBell.setVisibility(View.VISIBLE);
            btnBell.setOnClickListener(this);
        }

        toolbar = findViewById(R.id.toolbar);
        toolbarBottomSeparator = findViewById(R.id.toolbar_bottom_separator);
        drawerRecyclerView = findViewById(R.id.drawer_recycler_view);
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.bottom_navigation);

        // This assumes the separator's background is an AnimationDrawable. Any other drawable
        // makes the cast throw ClassCastException during onCreate.
        toolbarAnimationDrawable = (AnimationDrawable) toolbarBottomSeparator.getBackground();

        View drawerOptionAccount = findViewById(R.id.drawer_option_account);
        drawerOptionAccount.setOnClickListener(this);
        View signOutTextView = findViewById(R.id.sign_out_text);
        signOutTextView.setOnClickListener(this);

        // The drawer starts locked closed and the bottom bar hidden. setupNavigation and
        // showNavigation unlock or show them depending on remote config.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        navigationView.setVisibility(View.GONE);

        // The full-cart icon is made visible at zero alpha so that adjustCartIcon can fade it in
        // without changing its visibility.
        btnCartFull.setVisibility(View.VISIBLE);
        btnCartFull.setAlpha(0f);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The framework result is handed to the shared helper together with this activity before
        // the superclass dispatches it to fragments.
        permissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onRequestPermissionsResult(final Activity activity, int requestCode, String[] permissions, int[] grantResults) {

        // Only the first permission and the first grant result are inspected. A denied location
        // permission, with ssp_enabled on and a ContentFragment on top, goes to the permission
        // navigator; in that case the request is not marked as shown and no next permission is
        // requested.
        if (RemoteConfigHelper.INSTANCE.is("ssp_enabled") && permissions.length > 0 && permissionHelper.isLocationPermission(permissions[0])
                && grantResults[0] == PackageManager.PERMISSION_DENIED && getCurrentFragment() instanceof ContentFragment){
            permissionNavigator.onLocationPermissionDenied();
        } else if (permissions.length > 0){
            permissionHelper.setPermissionRequestShown(permissions[0]);

            // the next permission after location is processed here only when the tutorial is disabled
            if (!(permissionHelper.isLocationPermission(permissions[0]) && RemoteConfigHelper.INSTANCE.is("tutorial_enabled"))) {
                permissionHelper.processNextPermission(activity);
            }
        }
    }

    private void setupNavigation() {
        // The two flags are independent, so the drawer and the bottom bar can both be active, or
        // neither.
        if (RemoteConfigHelper.INSTANCE.is("side_navigation_enabled"))
            setupDrawer();
        if (RemoteConfigHelper.INSTANCE.is("bottom_navigation_enabled"))
            setupBottomNavigationView();
    }

    private void setupDrawer() {
        btnMenu.setVisibility(View.VISIBLE);

        // Unlocks the drawer that setupViews locked closed.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

        drawerAdapter = new DrawerAdapter(this);
        drawerRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        drawerRecyclerView.setAdapter(drawerAdapter);

        // No toolbar is passed to the toggle. The drawer opens from btnMenu in onClick, and the
        // toggle is later used to run drawer actions through runWhenIdle.
        drawerToggle = new SmoothDrawerToggle(this, drawerLayout, null, R.string.yes, R.string.no);
        drawerLayout.addDrawerListener(drawerToggle);

        // drawerTitle is looked up only when the drawer is enabled, which is why
        // synchronizeProfile null-checks it.
        drawerTitle = findViewById(R.id.drawer_title);
    }

    private void setupBottomNavigationView() {
        if (RemoteConfigHelper.INSTANCE.is("in_the_area_enabled")) {
            // The "in the area" item is made visible only when its flag is on.
            navigationView.getMenu().findItem(R.id.action_in_the_area).setVisible(true);
        }

        navigationView.setVisibility(View.VISIBLE);
        navigationView.setOnItemSelectedListener(item -> {
            onNavigationChanged(item.getItemId());
            // Returning true marks the tapped item as selected.
            return true;
        });
        // Every back stack change re-evaluates whether the bar should be shown for the new top
        // fragment.
        getSupportFragmentManager().addOnBackStackChangedListener(this::updateNavigation);
    }

    private boolean shouldShowNavigationView() {
        // Only a BaseFragment on top can ask for navigation. A null or other fragment hides it.
        if (getCurrentFragment() != null && getCurrentFragment() instanceof BaseFragment) {
            return ((BaseFragment) getCurrentFragment()).shouldShowNavigation();
        }

        return false;
    }

    public void updateNavigation() {
        if (shouldShowNavigationView()) {
            showNavigation();
        } else {
            hideNavigation();
        }
    }

    @Override
    public void hideNavigation() {
        // Only the bottom bar is hidden here. The drawer lock and the menu button are left as they
        // are.
        if (RemoteConfigHelper.INSTANCE.is("bottom_navigation_enabled")) {
            navigationView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showNavigation() {
        final Handler handler = new Handler(Looper.getMainLooper());
        // The work is posted to the main looper, so it runs later on the UI thread. The
        // LoginFragment check is therefore made against the top fragment at run time.
        handler.post(() -> {
            if (RemoteConfigHelper.INSTANCE.is("side_navigation_enabled")) {
                btnMenu.setVisibility(View.VISIBLE);
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }

            // do NOT show BottomBar at the Login screen
            if (RemoteConfigHelper.INSTANCE.is("bottom_navigation_enabled") && ! (getCurrentFragment() instanceof LoginFragment)) {
                navigationView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void selectPage(final int pageId) {
        // Navigates exactly as a bottom-bar tap would.
        onNavigationChanged(pageId);
    }

    @Override
    public void selectPageIcon(final int pageId) {
        // Only marks the menu item as checked and does not navigate.
        if (RemoteConfigHelper.INSTANCE.is("bottom_navigation_enabled")) {
            navigationView.getMenu().findItem(pageId).setChecked(true);
        }
    }

    private void onNavigationChanged(int actionId) {
        // Ids not listed here are ignored.
        if (actionId == R.id.action_offer) {
            contentNavigator.setOfferScreen();
        } else if (actionId == R.id.action_scan) {
            setScanFragment();
        } else if (actionId == R.id.action_activity) {
            setUserActivityFragment();
        } else if (actionId == R.id.action_more) {
            setMoreFragment();
        } else if (actionId == R.id.action_in_the_area) {
            setInTheAreaFragment();
        }
    }

    public Fragment getCurrentFragment() {
        // The current screen is whatever fragment occupies the content_fragment container, so it
        // is null before the first screen is added.
        return getSupportFragmentManager().findFragmentById(R.id.content_fragment);
    }

    public void setLoginFragment() {
        // The menu is hidden and the drawer locked before the navigator switches to login. History
        // is cleared after the login screen has been set.
        btnMenu.setVisibility(View.INVISIBLE);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        contentNavigator.setLoginFragment();
        contentNavigator.clearHistory();
    }

    public void updateToolbarVisibility() {
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof BaseFragment) {
            ((BaseFragment)fragment).updateToolbarVisibility();
        }
    }

    @Override
    public void hideToolbarIcons() {
        // btnBack is null until setupViews has run, so calls made before then do nothing.
        if (btnBack == null) return;

        setVisibilityOfBackIcon(false);
        setVisibilityOfCartIcon(false);
        setVisibilityOfNotificationIcon(false);
    }

    @Override
    public void showToolbarIcons() {
        if (btnBack == null) return;

        // If the cart icon is already visible, all three icons are assumed to be visible too and
        // nothing is changed.
        if (btnCart.getVisibility() == View.VISIBLE) return;

        setVisibilityOfBackIcon(true);
        setVisibilityOfCartIcon(true);
        setVisibilityOfNotificationIcon(true);
    }

    @Override
    public void autoSetVisibilityOfActionBarIcons() {
        //getting toolbar icon visibility preferences from ContentScreen, based on screen type
        ActionBarIconsControllerProvider.controller.setBackIconVisible(contentNavigator.shouldBackIconBeVisible());

        //use preferences to dynamically set visibility on top bar
        setVisibilityOfBackIcon(ActionBarIconsControllerProvider.controller.isBackIconVisible());
        setVisibilityOfCartIcon(ActionBarIconsControllerProvider.controller.isCartIconVisible());
        setVisibilityOfNotificationIcon(ActionBarIconsControllerProvider.controller.isNotificationIconVisible());
    }

    /**
     * Sets clickability along with visibility for both cart icons, unlike
     * setToolbarCartButtonVisible, which changes only visibility.
     */
    private void setVisibilityOfCartIcon(Boolean isVisible) {
        btnCart.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        btnCart.setClickable(isVisible);

        btnCartFull.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        btnCartFull.setClickable(isVisible);
    }

    private void setVisibilityOfBackIcon(boolean isVisible) {
        btnBack.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    private void setVisibilityOfNotificationIcon(Boolean isVisible) {
        btnBell.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setMallFragment() {
        contentNavigator.setMallFragment();
    }

    public void setMoreFragment() {
        contentNavigator.setMoreFragment();
    }

    public void setInTheAreaFragment() {
        contentNavigator.setInTheArea();
    }

    public void setScanFragment() {
        contentNavigator.setScanFragment();
    }

    public void setUserActivityFragment() {
        // Only regular users reach their activity history. Everyone else gets the login screen,
        // with a return flag and action_activity as the page to come back to.
        if (UserHelper.isUser(UserState.REGULAR)) {
            contentNavigator.setUserActivityFragment(UserActivityEventsFragment.HistoryEventType.Order);
        } else {
            contentNavigator.setNavigationLoginFragment(true, R.id.action_activity);
        }
    }

    public void setPersonalDetailsFragment(boolean forceDetails, boolean mobileVerified, boolean fromGuestBrowsing) {
        contentNavigator.setPersonalDetailsFragment(forceDetails, mobileVerified, fromGuestBrowsing);
    }

    public void setPaymentMethodsFragment() {
        contentNavigator.setPaymentMethodsFragment();
    }

    public boolean isTransactionProcessingFragment() {
        // True when the top fragment is a TransactionSummary. onBackPressed uses it to choose the
        // checkout-specific branch.
        return getCurrentFragment() instanceof TransactionSummary;
    }

    private boolean isTransactionProcessingFragmentHistory() {
        Fragment fragment = getCurrentFragment();
        // True only for a TransactionProcessingFragment that reports being a history instance.
        return fragment instanceof TransactionProcessingFragment && ((TransactionProcessingFragment) fragment).isHistoryInstance();
    }

    private boolean isTransactionProcessingCartInstance() {
        Fragment fragment = getCurrentFragment();
        // True only for a TransactionProcessingFragment opened as a cart instance.
        return fragment instanceof TransactionProcessingFragment && ((TransactionProcessingFragment) fragment).isCartInstance();
    }

    private boolean isEmptyCartFragmentInstance () {
        Fragment fragment = getCurrentFragment();
        return (fragment instanceof EmptyCartFragment);
    }

    @Override
    public void onClick(View view) {
        // Every click first stops the toolbar animation and hides the top fragment's processing
        // screen.
        switchToolbarAnimation(false);
        int id = view.getId();

        if (id == R.id.btn_menu) {                   // Drawer Button
            drawerLayout.openDrawer(Gravity.START);

        } else if (id == R.id.btn_back) {          // Back Button
            onBackPressed();

        } else if (id == R.id.btn_bell) {            // Bell Button
            onBellClicked();

        } else if (id == R.id.btn_cart || id == R.id.btn_cart_full) {            // Cart Button
            //  look for the number of carts and act accordingly
            if (UserHelper.isUser(UserState.REGULAR)) {
                // Regular users are routed according to how many carts are active. Others are sent
                // to login with its flag set.
                contentNavigator.setCartDetailsBasedOnNumberOfActiveCarts();
            } else {
                contentNavigator.setLoginFragment(true);
            }
        } else if (id == R.id.drawer_option_account) {
            onPersonalDetailsSelected();
        } else if (id == R.id.sign_out_text) {
            onSignOutSelected();
        }
    }

    private void onBellClicked() {
        // Navigation is shown before the alerts screen is opened, so the bar is visible on the
        // alerts screen.
        showNavigation();
        contentNavigator.setAlertsFragment();
    }

    @Override
    public void onBackPressed() {
        Timber.i("onBackPressed");
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = getCurrentFragment();

        // The top fragment gets the first chance to consume the back press.
        if (fragment instanceof BaseFragment && ((BaseFragment)fragment).onBackPressed()) {
            return;
        }

        // backstack has just main fragment
        if (fragmentManager.getBackStackEntryCount() == 1) {
            finish();
            return;
        }

        // Like an empty cart instance
        if(isEmptyCartFragmentInstance()){
            fragmentManager.popBackStack();
            contentNavigator.onFragmentBack();
            return;
        }

        // Nothing is on screen, so there is nothing to go back from.
        if (fragment == null) return;

        if (isActivityOrdersDetailsFragment) {
            fragmentManager.popBackStack();
            setUserActivityFragment();
            return;
        }

        // check for other child fragments (except ProcessingFragment)
        Fragment childFragment = getCurrentFragment().getChildFragmentManager().findFragmentById(R.id.fragment_dialog_frame);
        boolean childFragmentAction = false;

        if (childFragment != null
                && !(childFragment instanceof ProcessingFragment)
                && !childFragment.isRemoving()){

            // The child also gets a chance to consume the press before it is removed with the
            // slide animation.
            if (childFragment instanceof BaseFragment && ((BaseFragment)childFragment).onBackPressed()) {
                return;
            }

            Timber.d("onBackPressed: childFragmentAction");
            childFragmentAction = true;
            getCurrentFragment().getChildFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_top)
                    .remove(childFragment).commit();

        }

        // Stack navigation happens only when no child dialog was closed, so one press closes a
        // child and the next moves back.
        if (!childFragmentAction) {
            showToolbar();

            if (isTransactionProcessingFragment() && !isTransactionProcessingFragmentHistory()) {

                boolean isCartInstance = isTransactionProcessingCartInstance();

                // After a cart checkout with carts still open, the whole stack is cleared and the
                // carts are shown again.
                if (checkoutManagerHelper.getCartDetailsCount() > 0 && isCartInstance) {

                    Timber.i("back to carts");

                    fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    contentNavigator.setCartDetailsBasedOnNumberOfActiveCarts();
                }

                else {

                    // Index of the entry just below the top. For example, three entries give index
                    // 1, while fewer than two entries log a warning and return.
                    int belowTopIndex = fragmentManager.getBackStackEntryCount() - 2;
                    if (belowTopIndex < 0) {
                        Timber.w("OnBackPressed backStackEntry index below 0");
                        return;
                    }

                    String belowTopName = fragmentManager.getBackStackEntryAt(belowTopIndex).getName();

                    // A null name below the top throws NullPointerException here.
                    Objects.requireNonNull(belowTopName);
                    if (belowTopName.equals("ScanFragment")) {
                        fragmentManager.popBackStack();
                    }

                    else {

                        // popBackStack only schedules the pop, so the indices used in this loop
                        // still refer to the unchanged stack. Example with [Mall, Category, Store,
                        // Processing]: Processing and Store are popped, then Category is popped
                        // and, because Mall lies below it, the method returns with Mall on screen.
                        for (int i = fragmentManager.getBackStackEntryCount() - 1; i >= 0; i--) {

                            FragmentManager.BackStackEntry entry = fragmentManager.getBackStackEntryAt(i);
                            FragmentManager.BackStackEntry entryBelow = null;
                            try {
                                // At i == 0 there is no entry below, so this lookup throws and
                                // entryBelow stays null, which also turns off the mall check.
                                entryBelow = fragmentManager.getBackStackEntryAt(i - 1);
                            } catch (Exception e) {
                            }

                            Timber.d("bse: " + entry.getName() + " / " + entry.getBreadCrumbTitle());

                            boolean isCategoryEntry = false;

                            if (entry.getName().equals("CategoryFragment")) {
                                Timber.d("CategoryFragment found!");
                                // check if the next one is mall to avoid going back to category->store->all categories which should be mall
                                isCategoryEntry = true;
                            }

                            fragmentManager.popBackStack();
                            contentNavigator.onFragmentBack();


                            if (isCategoryEntry && entryBelow != null && entryBelow.getName().equals("MallFragment")) {
                                Timber.d("MallFragment found!");
                                return;
                            }
                        }

                        Timber.i("back to scan");
                        // Reached only when no Category-over-Mall pair stopped the loop. It then
                        // clears the entire stack.
                        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

                    }
                }

            } else if (isTransactionProcessingFragment() && isTransactionProcessingFragmentHistory()) {

                //in history case we only need to pop fragment, we don't have any  specific action
                fragmentManager.popBackStack();
                contentNavigator.onFragmentBack();

            } else {
                // The top entry is always visited first and its name always equals its own name.
                // So unless ProductUtils reports a removal first, exactly one plain pop happens;
                // later iterations only give ProductUtils a chance to remove further entries.
                if (fragmentManager.getBackStackEntryCount() > 0) {

                    String name = fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1).getName();

                    boolean isCallAdded = false;

                    for (int i = 1; i < fragmentManager.getBackStackEntryCount() + 1; i++) {
                        String bse_name = fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - i).getName();

                        // A true result from ProductUtils counts as the back action taken, and it
                        // suppresses the plain pop for this and every later entry.
                        boolean isRemovedFragmentFromStack = ProductUtils.removeFragmentFromBackstack(checkoutManagerHelper.getMappedCheckoutProducts(), fragmentManager, bse_name);

                        if (isRemovedFragmentFromStack) {
                            isCallAdded = true;
                        }

                        if (!isCallAdded && bse_name.equals(name)) {

                            try {
                                fragmentManager.popBackStack();
                                contentNavigator.onFragmentBack();

                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                            }

                            isCallAdded = true;
                        }
                    }
                } else {
                    Timber.i("nothing on backstack, do nothing");
                }
            }
        }

        // Reached on every path that did not return early, so the toolbar icons match the screen
        // after the back step.
        autoSetVisibilityOfActionBarIcons();
    }

    // DRAWER OPTION SELECTION

    @Override
    public void onScanSelected() {
        // Each drawer option hands its action to the toggle's runWhenIdle and then closes the
        // drawer. The options below follow the same pattern.
        drawerToggle.runWhenIdle(this::setScanFragment);
        drawerLayout.closeDrawer(Gravity.START);
    }

    @Override
    public void onFaqSelected() {
        drawerToggle.runWhenIdle(() -> contentNavigator.setFaqFragment());
        drawerLayout.closeDrawer(Gravity.START);
    }

    @Override
    public void onMallSelected() {
        drawerToggle.runWhenIdle(this::setMallFragment);
        drawerLayout.closeDrawer(Gravity.START);
    }

    @Override
    public void onMyActivitySelected() {
        drawerToggle.runWhenIdle(this::setUserActivityFragment);
        drawerLayout.closeDrawer(Gravity.START);
    }

    @Override
    public void onPaymentMethodsSelected() {
        drawerToggle.runWhenIdle(this::setPaymentMethodsFragment);
        drawerLayout.closeDrawer(Gravity.START);
    }

    @Override
    public void onAddressBookSelected() {
        drawerToggle.runWhenIdle(() -> contentNavigator.setAddressBookFragment());
        drawerLayout.closeDrawer(Gravity.START);
    }

    @Override
    public void onPersonalDetailsSelected() {
        drawerToggle.runWhenIdle(() -> setPersonalDetailsFragment(false, false, false));
        drawerLayout.closeDrawer(Gravity.START);
    }

    @Override
    public void onSettingsSelected() {
        drawerToggle.runWhenIdle(() -> contentNavigator.setSettingsFragment());
        drawerLayout.closeDrawer(Gravity.START);
    }

    @Override
    public void onTutorialSelected() {
        drawerToggle.runWhenIdle(() -> contentNavigator.setTutorialFragment());
        drawerLayout.closeDrawer(Gravity.START);
    }

    @Override
    @Deprecated
    public void onLegalSelected() {
        // This builds a fresh navigator through DependencyProvider instead of contentNavigator,
        // and opens the terms URL read from remote config.
        drawerToggle.runWhenIdle(() -> DependencyProvider.getInstance()
                .getContentScreenNavigator(this)
                .setCustomWebviewFragment(RemoteConfigHelper.INSTANCE.configString("terms_conditions_url")));
        drawerLayout.closeDrawer(Gravity.START);
    }

    @Override
    public void onSignOutSelected() {
        // Sign-out runs with a remote logout, and the lock flag is cleared afterwards inside the
        // same queued action.
        drawerToggle.runWhenIdle(() -> {
            handleSignOut(true);
            lockEnabled = false;
        });

        drawerLayout.closeDrawer(Gravity.START);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Timber.d("onActivityResult: " + requestCode + " / " + resultCode);
        // Access to credit card scanner result
        if (requestCode == CardIOConstants.CARD_SCAN_REQUEST_CODE) {
            Timber.d("onActivityResult 2: %s", requestCode);

            if (intent != null && intent.hasExtra("io.card.payment.scanResult")) {
                CreditCard scanResult = intent.getParcelableExtra("io.card.payment.scanResult");

                if (scanResult != null) {
                    String resultStr;

                    // Up to two observers can receive the scan: the top fragment and that
                    // fragment's login navigator, when each implements CardIOResultObserver.
                    Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.content_fragment);
                    List<CardIOResultObserver> cardIOResultObservers = new ArrayList<>();
                    if (currentFragment instanceof CardIOResultObserver) {
                        cardIOResultObservers.add((CardIOResultObserver) currentFragment);
                    }

                    if (currentFragment instanceof HasNavigator) {
                        Navigator loginNavigator = ((HasNavigator) currentFragment).getLoginNavigator();
                        if (loginNavigator instanceof CardIOResultObserver) {
                            cardIOResultObservers.add((CardIOResultObserver) loginNavigator);
                        }
                    }

                    if (cardIOResultObservers.isEmpty()) {
                        Timber.e("Not CardIOResultObservers found");
                    } else {
                        for (CardIOResultObserver resultObserver : cardIOResultObservers) {
                            resultObserver.onCardioResult(scanResult);
                        }
                    }

                    // Never log or display a full card number or a CVV
                    String redactedCardNumber = scanResult.getRedactedCardNumber();
                    // The summary for the debug log uses only the redacted number and presence
                    // flags for the other fields.
                    resultStr = "Card number redacted: " + redactedCardNumber + "\n";

                    // Get the parsed card type/brand
                    CardType cardType = scanResult.getCardType();
                    resultStr += "Card type: " + cardType.name() + " cardType.getDisplayName(null)=" + cardType.getDisplayName(null) + "\n";

                    // Expiry counts as present when the month is greater than zero.
                    resultStr += "Expiry present: " + (scanResult.expiryMonth > 0) + "\n";

                    resultStr += "Postal Code present: " + (scanResult.postalCode != null) + "\n";

                    resultStr += "Cardholder Name present: " + (scanResult.cardholderName != null) + "\n";

                    Timber.d("outStr: %s", resultStr);
                }
            }
        } else if (requestCode == QuickPassConstants.QUICKPASS_REQUEST_CODE) {
            // The third-party payment app's result.
            thirdPartyPaymentHelper.onResult(intent);
        }
    }

    @Override
    public void setToolbarBackButtonVisible(boolean visible) {
        setVisibilityOfBackIcon(visible);
    }

    @Override
    public void adjustCartIcon() {
        // Example: two carts give alpha 1 for the full icon and 0 for the empty one; zero carts
        // give the reverse. Both fades take 800 ms.
        float toAlpha = (checkoutManagerHelper.getCartDetailsCount() > 0) ? 1f : 0f;
        Timber.d("adjustCartIcon: %s", toAlpha);
        // Visibility is forced back to VISIBLE because setVisibilityOfCartIcon or
        // setToolbarCartButtonVisible may have set it to GONE.
        btnCartFull.setVisibility(View.VISIBLE);
        btnCartFull.animate().alpha(toAlpha).setDuration(800).start();
        btnCart.animate().alpha(1f - toAlpha).setDuration(800).start();
    }

    @Override
    public void switchToolbarAnimation(boolean on) {
        // The short form enables all three options: force the loader even with the keyboard open,
        // hide the keyboard, and show the pulsating loader.
        switchToolbarAnimation(on, true, true, true);
    }

    @Override
    public void switchToolbarAnimation(boolean on,
                                       boolean forceLoaderEvenWhenKeyboardIsOpened,
                                       boolean hideKeyboard,
                                       boolean showPulsatingLoader) {
        Fragment fragment = getCurrentFragment();
        // Turning on starts the separator animation and shows the processing screen. Turning off
        // stops it and hides the screen. The screen changes only for a BaseFragment that is
        // attached, not being removed, and in a non-finishing activity.
        if(on) {
            toolbarAnimationDrawable.start();
            if (showPulsatingLoader
                    && fragment instanceof BaseFragment
                    && fragment.isAdded()
                    && !fragment.isRemoving()
                    && !this.isFinishing()) {
                ((BaseFragment) fragment).showProcessingScreen(forceLoaderEvenWhenKeyboardIsOpened, hideKeyboard, null, null);
            }
        }
        else {
            toolbarAnimationDrawable.stop();
            if (showPulsatingLoader
                    && fragment instanceof BaseFragment
                    && fragment.isAdded()
                    && !fragment.isRemoving()
                    && !this.isFinishing()) {
                ((BaseFragment) fragment).hideProcessingScreen();
            }
        }
    }

    public void onCartsSynchronized() {
        adjustCartIcon();
    }

    private void onNotificationsListChanged(int size) {
        Timber.d("onNotificationsListChanged: %s", size);

        // Any positive count shows a badged bell. Zero or a negative count restores the plain bell
        // icon.
        if (size > 0) {
            Drawable bellWithRedBadgeDrawable = new DrawableBadge.Builder(this)
                    .drawableResId(R.drawable.ic_bell)
                    .badgeColor(R.color.light_red)
                    .badgeSize(R.dimen.badge_size)
                    .badgePosition(BadgePosition.TOP_RIGHT)
                    .showBorder(true)
                    .build()
                    .get(-1);

            btnBell.setImageDrawable(bellWithRedBadgeDrawable);
        }
        else {
            btnBell.setImageDrawable(ContextCompat.getDrawable(getBaseContext(), R.drawable.ic_bell));
        }
    }

    @NonNull
    @Override
    public String synchronizeProfile() {
        // The default label is kept unless both names are non-empty and differ from the
        // placeholder values "Firstname" and "Lastname".
        String username = getString(R.string.menu_logo_text);

        CustomerProfile customerProfile = customerProfileHelper.getCustomerProfile();
        if (customerProfile != null) {
            String firstName = customerProfile.getFirstName();
            String lastName = customerProfile.getLastName();
            if (firstName != null && !firstName.equals("") && !firstName.equals("Firstname")) {
                if (lastName != null && !lastName.equals("") && !lastName.equals("Lastname")) {
                    // Example: first name "A" and last name "B" give "B A" when the flag is on and
                    // "A B" otherwise. A missing last name keeps the default label.
                    if (RemoteConfigHelper.INSTANCE.is("last_name_before_first_name")) {
                        username = lastName + " " + firstName;
                    } else {
                        username = firstName + " " + lastName;
                    }
                }
            }
        }

        // The title is updated only when the drawer was set up. The label is returned either way.
        if (drawerTitle != null) {
            drawerTitle.setText(username);
        }

        return username;
    }

    public void startThirdPartyPaymentProcess(SupportedPaymentMethod paymentMethod,
                                              OrderSummary orderSummary,
                                              CheckoutBundleV2 bundle,
                                              CartDetails cartDetails,
                                              Product product,
                                              SupportedDeliveryMethod supportedDeliveryMethod,
                                              PaymentOption paymentOption,
                                              OrderPrice orderPrice,
                                              CheckoutNavigationEvent eventDetails) {

        // Marks the backend response as arrived before the flow starts, so a later user
        // confirmation can find the payment ready.
        thirdPartyPaymentHelper.getPayment().setBackendResponseArrived(true);

        CalretraPaymentMethod calretraPaymentMethod = CalretraPaymentMethod.fromString(paymentMethod.getType());

        thirdPartyPaymentHelper.startAltPaymentFlow(this, bundle,
                product, cartDetails,
                supportedDeliveryMethod, paymentOption,
                orderSummary, orderPrice,
                calretraPaymentMethod, eventDetails);

        // The pending payment is recorded after the flow has started, using the method and the
        // order id. orderSummary must therefore be non-null.
        thirdPartyPaymentHelper.setPendingPayment(new PendingPayment(calretraPaymentMethod, orderSummary.getOrderId()));
    }

    public void blockLock() {
        // Only changes how onStop enables the lock.
        this.blockLock = true;
    }

    @Override
    public void showToolbar() {
        Timber.i("show toolbar");
        // The toolbar and its separator are always shown and hidden together.
        toolbar.setVisibility(View.VISIBLE);
        toolbarBottomSeparator.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideToolbar() {
        Timber.i("hide toolbar");
        toolbar.setVisibility(View.GONE);
        toolbarBottomSeparator.setVisibility(View.GONE);
    }

    @Override
    public void onAltPaymentConfirmed(CalretraPaymentMethod paymentMethod) {
        // The processing screen is shown and consent recorded before onAltPaymentReady checks
        // whether the payment can go ahead.
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof BaseFragment) {
            ((BaseFragment) fragment).showProcessingScreen(true, true, null, null);
        }
        thirdPartyPaymentHelper.getPayment().setUserConsentToStart3rdPartyApp(true);
        onAltPaymentReady(paymentMethod);
    }

    @Override
    public void onAltPaymentReady(CalretraPaymentMethod paymentMethod) {

        // When ready, the order is placed, the carts are reloaded, and both flags are reset, so
        // the next payment must set consent and backend arrival again. Otherwise both flag values
        // are only logged.
        if (thirdPartyPaymentHelper.getPayment().isReady()) {
            thirdPartyPaymentHelper.onOrderPlaced(this);
            //trigger a read of carts
            checkoutManagerHelper.attemptToLoadCarts();
            thirdPartyPaymentHelper.getPayment().setUserConsentToStart3rdPartyApp(false);
            thirdPartyPaymentHelper.getPayment().setBackendResponseArrived(false);
        }
        else {
            Timber.d("onAltPaymentReady:has user consent: %s", thirdPartyPaymentHelper.getPayment().getUserConsentToStart3rdPartyApp());
            Timber.d("onAltPaymentReady:has backend response arrived: %s", thirdPartyPaymentHelper.getPayment().getBackendResponseArrived());
        }
    }

    @Override
    public void onAltPaymentCancelled(CalretraPaymentMethod paymentMethod) {
        Timber.d("onAltPayentCancelled");
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof BaseFragment) {
            ((BaseFragment) fragment).hideProcessingScreen();
        }
        thirdPartyPaymentHelper.onPaymentFailed(paymentMethod, PaymentError.PAYMENT_CANCELLED);
        thirdPartyPaymentHelper.getPayment().setUserConsentToStart3rdPartyApp(false);
    }

    /**
     * Used by the helper callback, which has no direct access to the fragments.
     */
    private void hideProcessingScreen() {
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof BaseFragment) {
            ((BaseFragment) fragment).hideProcessingScreen();
        }
    }

    @Override
    public ContentScreenNavigator getLoginNavigator() {
        return contentNavigator;
    }

    public PermissionNavigator getPermissionNavigator() {
        return permissionNavigator;
    }

    /**
     * Signs the user out; when forceLogout is set, the Rua logout is requested as well.
     */
    @Override
    public void handleSignOut(boolean forceLogout) {
        // The remote logout is asynchronous. Success and error run the same local cleanup, so user
        // data is cleared whatever the outcome.
        if (forceLogout) {
            RuaLogoutCallback logoutCallback = new RuaLogoutCallback() {
                @Override
                public void onLogoutSuccess() {
                    Timber.d("<<< Rua logout success!");

                    //Cleanup user data
                    DependencyProvider.getInstance().appDataProvider().getUserSessionInterface().handleSignOut();
                }

                @Override
                public void onError(CalretraError calretraError) {
                    Timber.d("<<< Rua logout failure: %s", calretraError);
                    //Cleanup user data
                    DependencyProvider.getInstance().appDataProvider().getUserSessionInterface().handleSignOut();
                }
            };

            RuaProvider.ruaManager.logout(logoutCallback);
        }

        // These steps run at once without waiting for the logout callback. With forceLogout false,
        // only this UI reset happens and the user-session cleanup is not triggered.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        setLoginFragment();
        switchToolbarAnimation(false);
    }

    @Override
    public void setToolbarCartButtonVisible(boolean visible) {
        // Changes visibility only. Clickability stays as the last setVisibilityOfCartIcon call
        // left it.
        btnCart.setVisibility(visible ? View.VISIBLE : View.GONE);
        btnCartFull.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setToolbarBellButtonVisible(boolean visible) {
        btnBell.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setUserLogin() {
        User user = userProvider.getUserWithValidCredentials();
        // A LoginUser is built from the username, password and user id. It is null when the
        // provider has no user with valid credentials.
        userLogin = user != null ? new LoginUser(user.getUsername(), user.getPassword(), user.getUserId()) : null;
    }

    public BottomNavigationView getBottomNavigationView() {
        return navigationView;
    }
}
