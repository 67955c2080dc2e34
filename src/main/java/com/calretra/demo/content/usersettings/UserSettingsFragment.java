/*
 * Builds the user settings screen: it shows the version name and, each behind its own feature or
 * remote config check, toggle rows for background listening, scan on demand and PIN protection,
 * plus a check-for-update button. The background and scan toggles write straight to their
 * providers, and each row's starting state is read back from them. PIN setup runs through a child
 * PinProtectionFragment in the dialog frame: a first entry is held in attemptedPin, the repeat is
 * compared with it, and only a match is stored. attemptedPin goes into the saved state and is read
 * back in onCreateView, so a recreation between the two entries keeps it. The update check
 * disables its button, shows a processing screen and leaves the rest to AppUpdateHelper's
 * callbacks.
 */
package com.calretra.demo.content.usersettings;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.snackbar.Snackbar;
import com.calretra.base.R;
import com.calretra.common.dataprovider.UserProvider;
import com.calretra.common.dataprovider.scan.AudioDetectProvider;
import com.calretra.config.RemoteConfigHelper;
import com.calretra.demo.DependencyProvider;
import com.calretra.demo.FlavorHelper;
import com.calretra.demo.content.base.BaseFragment;
import com.calretra.demo.splash.update.AppUpdateCompletedInterface;
import com.calretra.demo.splash.update.AppUpdateDialog;
import com.calretra.demo.splash.update.AppUpdateHelper;
import com.calretra.demo.splash.update.AppUpdateInterface;
import com.calretra.demo.splash.update.UpdateResponse;
import com.calretra.demo.utilities.FeatureUtils;

public class UserSettingsFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = "UserSettingsFragment";

    /**
     * Both providers are fetched when the fragment object is built, so DependencyProvider must
     * already be set up by then.
     */
    private final UserProvider userProvider = DependencyProvider.getInstance().appDataProvider().getUserProvider();
    private final AudioDetectProvider audioDetectProvider = DependencyProvider.getInstance().appDataProvider().getAudioDetectProvider();
    private TextView versionCode;
    private Button checkUpdateBtn;
    private AppUpdateHelper appUpdateHelper;

    private CoordinatorLayout snackbarSpace;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_settings, container, false);
        view.setTag(TAG);
        // Restores a first PIN entry kept by onSaveInstanceState; with no saved value the field
        // keeps what it holds.
        if (savedInstanceState != null)
            attemptedPin = savedInstanceState.getString("attempted_pin", attemptedPin);

        versionCode = view.findViewById(R.id.version_code);
        versionCode.setText(FlavorHelper.getInstance().getVersionDisplayName());

        setBglSettings(view);
        setScanOnDemandSettings(view);
        setUpdateAlert(view);
        setPinSettings(view);

        setToolbarBackButtonVisible(true);
        snackbarSpace = view.findViewById(R.id.snackbar_space);

        return view;
    }

    private void setBglSettings(View view) {
        if (FeatureUtils.isBackgroundListeningEnabled()) {
            SettingsOptionView bglSettingsOptionView = view.findViewById(R.id.settings_bgl);
            bglSettingsOptionView.setVisibility(View.VISIBLE);
            bglSettingsOptionView.setListener((buttonView, isChecked) -> audioDetectProvider.setBackgroundListeningEnabled(isChecked));
            bglSettingsOptionView.setChecked(audioDetectProvider.isBackgroundListeningEnabled());
            bglSettingsOptionView.isChecked();
        }
    }

    private void setScanOnDemandSettings(View view) {
        if (RemoteConfigHelper.INSTANCE.is("scan_on_demand")) {
            SettingsOptionView scanOnDemandSettingsOptionView = view.findViewById(R.id.settings_scan_on_demand);
            scanOnDemandSettingsOptionView.setVisibility(View.VISIBLE);
            scanOnDemandSettingsOptionView.setListener((buttonView, isChecked) -> userProvider.setScanOnDemand(isChecked));
            scanOnDemandSettingsOptionView.setChecked(userProvider.getScanOnDemand());
        }
    }

    /**
     * Turning the row on asks for a new PIN (PinProtectionFragment over the settings); turning it
     * off removes the stored PIN.
     */
    private void setPinSettings(View view) {
        if (FeatureUtils.isPinProtectionEnabled()) {
            pinSettingsOptionView = view.findViewById(R.id.settings_pin_protection);
            pinSettingsOptionView.setVisibility(View.VISIBLE);
            // The starting state is set before the listener is attached, so building the view
            // neither opens PIN entry nor clears the PIN; null and empty both count as no PIN.
            pinSettingsOptionView.setChecked(!TextUtils.isEmpty(userProvider.getPinProtection()));
            pinSettingsOptionView.setListener((buttonView, isChecked) -> {
                if (isChecked) {
                    // Attempt 0 starts setup with a new PIN; the row stays checked while the entry
                    // is shown.
                    setPinFragment(0);
                } else {
                    // A null PIN reads as empty, so the row starts unchecked next time.
                    userProvider.setPinProtection(null);
                }
            });
        }
    }

    private void setUpdateAlert(View view) {
        if (RemoteConfigHelper.INSTANCE.is("is_update_alert_enabled")) {
            FrameLayout fragmentDialogFrame = view.findViewById(R.id.fragment_dialog_frame);
            // The same frame is the container setPinFragment places the PIN entry into.
            setFragmentDialogFrame(fragmentDialogFrame);
            checkUpdateBtn = view.findViewById(R.id.check_update_btn);
            checkUpdateBtn.setVisibility(View.VISIBLE);
            checkUpdateBtn.setOnClickListener(this);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreateView; a null value is stored as is.
        outState.putString("attempted_pin", attemptedPin);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears a processing screen still shown from an update check, for example after returning
        // from the update intent.
        hideProcessingScreen();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.check_update_btn) {
            checkForUpdate();
        }
    }

    private void checkForUpdate() {
        // A detached fragment has no context; the early return leaves the button enabled.
        if (getContext() == null)
            return;
        // Stays disabled until onUpdateCheckCompleted or onStartUpdate re-enables it;
        // showUpdateDialog does not touch it.
        checkUpdateBtn.setEnabled(false);
        appUpdateHelper = new AppUpdateHelper(getContext(), new AppUpdateCompletedInterface() {
            @Override
            public void onUpdateCheckCompleted(boolean isLatestVersion) {
                hideProcessingScreen();
                checkUpdateBtn.setEnabled(true);
                // getString needs an attached fragment, and the snackbar shows only when the
                // installed version is already the latest.
                if (isLatestVersion && isAdded())
                    Snackbar.make(snackbarSpace, getString(R.string.current_version_is_the_latest), Snackbar.LENGTH_SHORT).show();
            }

            @Override
            public void onStartUpdate(Intent intent) {
                startActivity(intent);
                checkUpdateBtn.setEnabled(true);
            }

            @Override
            public void showUpdateDialog(UpdateResponse updateResponse, AppUpdateInterface appUpdateInterface) {
                FragmentActivity activity = getActivity();
                // The dialog is shown only while the fragment is attached, not being removed and
                // has an activity.
                if (isAdded() && !isRemoving() && activity != null)
                    new AppUpdateDialog(activity, updateResponse, appUpdateInterface).show();
            }
        });

        appUpdateHelper.checkForUpdates();
        // The processing screen is hidden again in onUpdateCheckCompleted or on the next onResume.
        showProcessingScreen(true, true, null, null);
    }

    //region PIN protection: PinProtectionFragment, shown as a child, reports each step here
    private String attemptedPin;
    /**
     * Stays null when PIN protection is off, which is why removeChildFragment checks it.
     */
    private SettingsOptionView pinSettingsOptionView;

    /**
     * Shows the PIN entry over the settings: attempt 0 asks for a new PIN, attempt 1 for its repeat.
     */
    public void setPinFragment(int attempt) {
        // replace swaps any PIN entry already in the frame instead of stacking a second one; the
        // commit runs asynchronously.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fragment_dialog_frame, PinProtectionFragment.getInstance(attempt), PinProtectionFragment.TAG)
                .commit();
    }

    /**
     * Keeps the first entry until its repeat arrives.
     */
    public void setAttemptedPin(String pin) {
        // Stored without checks; a null clears a pending first entry.
        attemptedPin = pin;
    }

    /**
     * Saves the PIN when the repeat matches the first entry; otherwise the entry starts again.
     */
    public void setConfirmedPin(String pin) {
        // pin must not be null, and a null attemptedPin never matches. Example: first entry 1234,
        // repeat 1243, so the toast shows and setup restarts at attempt 0.
        if (pin.equals(attemptedPin)) {
            userProvider.setPinProtection(pin);
            // Passing true keeps the first entry and leaves the row checked, since the PIN just
            // stored is non-empty.
            removeChildFragment(true);
        } else {
            // Dropped so the next round needs a fresh first entry.
            attemptedPin = null;
            DependencyProvider.getInstance().appDataProvider().getToastProvider()
                    .showToast(R.string.pin_confirmation_mismatch, Toast.LENGTH_LONG);
            setPinFragment(0);
        }
    }

    /**
     * Removes the PIN entry; pinSet is false when it was cancelled, which drops a first entry.
     */
    public void removeChildFragment(boolean pinSet) {
        if (!pinSet) {
            attemptedPin = null;
        }
        // A cancelled entry leaves the row as the stored PIN is: on only while a PIN is kept.
        if (pinSettingsOptionView != null) {
            pinSettingsOptionView.setChecked(!TextUtils.isEmpty(userProvider.getPinProtection()));
        }
        // Looked up by the tag setPinFragment used; no match means there is nothing to remove.
        Fragment pinFragment = getChildFragmentManager().findFragmentByTag(PinProtectionFragment.TAG);
        if (pinFragment != null) {
            getChildFragmentManager().beginTransaction().remove(pinFragment).commit();
        }
    }
    //endregion
}
