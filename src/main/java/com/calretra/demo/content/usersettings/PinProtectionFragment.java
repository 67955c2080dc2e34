/*
 * Shows a keypad for a four-digit PIN and runs in one of three modes set by the attempt argument.
 * SOURCE_SPLASH checks the typed PIN against the stored one for a splash host activity, 0 takes
 * the first entry of a new PIN, and any other value takes its confirmation. PinAdapter reports
 * each key through onNumberClicked, which adds a digit to mPin and fills one circle of
 * mDisplayPin. The confirm button then routes mPin according to the mode. In the two settings
 * modes the result goes to a parent UserSettingsFragment. Instances need the argument bundle set
 * by getInstance, because onCreateView reads it without a check.
 */
package com.calretra.demo.content.usersettings;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calretra.base.R;
import com.calretra.common.dataprovider.UserProvider;
import com.calretra.demo.DependencyProvider;
import com.calretra.demo.content.base.BaseFragment;
import com.calretra.demo.content.pin.PinAdapter;
import com.calretra.demo.splash.SplashActivity;
import com.calretra.demo.splash.SplashFingerprintHandler;

public class PinProtectionFragment extends BaseFragment implements View.OnClickListener,
        PinAdapter.PinAdapterListener {

    public static final String TAG = "PinProtectionFragment";
    private static final String ARG_ATTEMPT = "arg.attempt";
    /**
     * Attempt value for the unlock-at-launch mode. Settings use 0 for the first entry and 1 for
     * the confirmation.
     */
    public static final int SOURCE_SPLASH = -1;

    //region member variables
    private int mAttempt;
    /**
     * Holds the digits typed so far, at most four. It starts empty and is cleared after a wrong
     * PIN in splash mode.
     */
    private String mPin = "";
    /**
     * Four circles separated by spaces, with one circle filled for each typed digit, kept in step
     * with mPin.
     */
    private String mDisplayPin;
    private final UserProvider mUserProvider;
    private TextView mPinProtectionDisplay;
    //endregion

    public PinProtectionFragment() {
        // The provider is looked up once, when the fragment is constructed.
        mUserProvider = DependencyProvider.getInstance().appDataProvider().getUserProvider();
    }

    /**
     * Stores the attempt in the arguments bundle, where onCreateView reads it back.
     */
    public static PinProtectionFragment getInstance(int attempt) {
        PinProtectionFragment fragment = new PinProtectionFragment();

        Bundle bundle = new Bundle();
        bundle.putInt(ARG_ATTEMPT, attempt);

        fragment.setArguments(bundle);
        return fragment;
    }

    //region override methods
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_pin_protection, container, false);
        rootView.setTag(TAG);

        // Throws if the fragment was built without getInstance, because getArguments() then
        // returns null.
        mAttempt = getArguments().getInt(ARG_ATTEMPT);

        View pinProtectionClose = rootView.findViewById(R.id.pin_protection_close);

        // In splash mode the close button is hidden and gets no listener. In the other modes it
        // cancels through onCancelPinProtection.
        if(mAttempt == SOURCE_SPLASH) {
            pinProtectionClose.setVisibility(View.GONE);
        } else {
            pinProtectionClose.setOnClickListener(this);
        }

        rootView.findViewById(R.id.pin_protection_confirm).setOnClickListener(this);

        TextView pinProtectionTitle = rootView.findViewById(R.id.pin_protection_title);

        // -1 gives the enter title and 0 the set title. Any other value, such as the 1 passed by
        // onConfirmPinProtection, gives the confirm title.
        if(mAttempt == SOURCE_SPLASH) {
            pinProtectionTitle.setText(getString(R.string.enter_pin));
            pinProtectionClose.setVisibility(View.GONE);
        } else if(mAttempt == 0) {
            pinProtectionTitle.setText(getString(R.string.set_pin));
        } else {
            pinProtectionTitle.setText(getString(R.string.confirm_pin));
        }

        mPinProtectionDisplay = rootView.findViewById(R.id.pin_protection_display);
        mPinProtectionDisplay.setText("\u25CB \u25CB \u25CB \u25CB");
        mDisplayPin = "\u25CB \u25CB \u25CB \u25CB";


        RecyclerView pinRecyclerView = rootView.findViewById(R.id.pin_recycler_view);
        // Three columns, so PinAdapter's keys sit three to a row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(),3);
        pinRecyclerView.setLayoutManager(gridLayoutManager);
        PinAdapter pinAdapter = new PinAdapter(this);
        pinRecyclerView.setAdapter(pinAdapter);

        return rootView;
    }

    /**
     * The cancel runs first, then the base class result is returned unchanged.
     */
    @Override
    public boolean onBackPressed() {
        onCancelPinProtection();
        return super.onBackPressed();
    }
    //endregion

    //region overridden methods
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.pin_protection_close) {
            onCancelPinProtection();
        } else if (id == R.id.pin_protection_confirm) {
            if (mAttempt == SOURCE_SPLASH) {
                if (getActivity() instanceof SplashActivity) {
                    // Confirm does not wait for four digits; whatever has been typed is compared
                    // with the stored PIN.
                    if(mPin.equals(mUserProvider.getPinProtection())) {
                        ((SplashActivity) getActivity()).onPinSuccess();
                        // Inside the anonymous Runnable, this would refer to the Runnable, so the
                        // fragment is captured here for remove().
                        final PinProtectionFragment thisFragment = this;
                        // The Handler is bound to the calling thread's looper. After 500 ms the
                        // fragment slides out and is removed, and getActivity() is called again at
                        // that moment.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                                fragmentTransaction.setCustomAnimations(R.anim.slide_in_bottom,R.anim.slide_out_bottom);
                                fragmentTransaction.remove(thisFragment);
                                fragmentTransaction.commit();
                            }
                        }, 500);
                    } else {
                        // Text and mask are reset together so the next entry starts from four
                        // hollow circles. onNumberClicked needs the mask to hold hollow circles
                        // from left to right.
                        mPin = "";
                        mDisplayPin = "\u25CB \u25CB \u25CB \u25CB";
                        mPinProtectionDisplay.setText("\u25CB \u25CB \u25CB \u25CB");
                        ((SplashActivity) getActivity()).onPinFailure();
                    }
                } else if (getActivity() instanceof SplashFingerprintHandler) {
                    // Unlike the SplashActivity branch, success here animates the toolbar and does
                    // not remove this fragment. If the host is of any other type, confirm does
                    // nothing.
                    if (mPin.equals(mUserProvider.getPinProtection())) {
                        switchToolbarAnimation(true);
                        ((SplashFingerprintHandler) getActivity()).onPinSuccess();
                    } else {
                        mPin = "";
                        mDisplayPin = "\u25CB \u25CB \u25CB \u25CB";
                        mPinProtectionDisplay.setText("\u25CB \u25CB \u25CB \u25CB");
                        ((SplashFingerprintHandler) getActivity()).onPinFailure();
                    }
                }
            } else {
                onConfirmPinProtection();
            }
        }
    }
    //endregion

    //region overridden methods
    @Override
    public void onNumberClicked(String number) {
        // A fifth key is ignored, so mPin never holds more than four digits.
        if(mPin.length() < 4) {
            mPin = mPin + number;
            // Fills the leftmost hollow circle. After keys 4 and 7, mPin is "47" and the mask
            // shows two filled circles, then two hollow ones.
            mDisplayPin = mDisplayPin.replaceFirst("\u25CB", "\u25CF");
            mPinProtectionDisplay.setText(mDisplayPin);
        }
    }
    //endregion

    //region private methods
    private void onCancelPinProtection() {
        // Acts only when the parent is a UserSettingsFragment. With any other parent, or none,
        // cancel does nothing.
        Fragment fragment = getParentFragment();

        if (fragment instanceof UserSettingsFragment) {
            ((UserSettingsFragment) fragment).removeChildFragment(false);
        }
    }

    private void onConfirmPinProtection() {
        Fragment fragment = getParentFragment();

        if (fragment instanceof UserSettingsFragment) {
            UserSettingsFragment parent = ((UserSettingsFragment) fragment);

            // For the first entry, the PIN is kept in the parent and the parent is asked for a
            // confirmation screen with attempt 1. That screen then reports its own PIN through
            // setConfirmedPin.
            if (mAttempt == 0) {
                parent.setAttemptedPin(mPin);
                parent.setPinFragment(mAttempt + 1);
            } else {
                parent.setConfirmedPin(mPin);
            }
        }
    }
    //endregion
}
