/*
 * Runs the forgot-password and resend-password requests and reports their outcome to the screen
 * through events and a loading flag. Each request sets isLoading to true, and its callback from
 * the shared manager clears the flag and publishes results. A successful reset publishes a
 * ResetState, a dialog or toast, and an adapter position. A remote config flag chooses between an
 * SMS-reset dialog with PhoneSuccess and a plain toast with Success.
 */
package com.calretra.demo.content.login;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.calretra.arch.lifecycle.SingleLiveEvent;
import com.calretra.base.R;
import com.calretra.common.StringProvider;
import com.calretra.config.RemoteConfigHelper;
import com.calretra.demo.content.dialog.DialogBundle;
import com.calretra.demo.rua.ForgotPasswordCallback;
import com.calretra.demo.rua.RuaProvider;
import com.calretra.demo.rua.RuaResendPasswordCallback;
import com.calretra.sdk.model.network.HttpResponse;
import com.calretra.sdk.model.network.CalretraError;

import timber.log.Timber;

class PasswordResetViewModel extends ViewModel {

    private final SingleLiveEvent<CalretraError> onError = new SingleLiveEvent<>();
    private final SingleLiveEvent<String> onShowCustomToast = new SingleLiveEvent<>();
    private final SingleLiveEvent<DialogBundle> onShowCustomDialog = new SingleLiveEvent<>();
    private final SingleLiveEvent<Integer> onAdaptersPosition = new SingleLiveEvent<>();
    private final SingleLiveEvent<ResetState> onResetState = new SingleLiveEvent<>();

    /**
     * Set to true when a request starts, and back to false in every success and error callback of
     * both requests.
     */
    final MutableLiveData<Boolean> isLoading = new MutableLiveData<>();

    private final StringProvider stringProvider;

    PasswordResetViewModel(StringProvider stringProvider) {
        this.stringProvider = stringProvider;
    }

    LiveData<CalretraError> onError() {
        return onError;
    }

    LiveData<String> onShowCustomToast() {
        return onShowCustomToast;
    }

    LiveData<DialogBundle> onShowCustomDialog() {
        return onShowCustomDialog;
    }

    LiveData<Integer> onAdaptersPosition() {
        return onAdaptersPosition;
    }

    LiveData<ResetState> onResetState() {
        return onResetState;
    }

    /**
     * The callbacks use setValue, which throws off the main thread, so they must be delivered on
     * it.
     */
    void resetPassword(String email) {
        isLoading.setValue(true);
        RuaProvider.ruaManager.forgotPassword(email, new ForgotPasswordCallback() {
            @Override
            public void onForgotPasswordSuccess(HttpResponse response) {
                Timber.d("response: %s", response.getResponseJson());
                // The flag is read at each success, so a config change between requests changes
                // which branch runs.
                if (RemoteConfigHelper.INSTANCE.is("phone_number_login_enabled")) {
                    onShowCustomDialog.setValue(new DialogBundle(
                            stringProvider.getString(R.string.main_reset_password),
                            stringProvider.getString(R.string.mobile_password_reset_with_sms)));
                    onResetState.setValue(new ResetState.PhoneSuccess());
                } else {
                    onShowCustomToast.setValue(stringProvider.getString(R.string.password_reset_success));
                    onResetState.setValue(new ResetState.Success());
                }
                // Position 0 is selected after either branch, before loading is cleared.
                onAdaptersPosition.setValue(0);
                isLoading.setValue(false);
            }

            @Override
            public void onError(CalretraError calretraError) {
                isLoading.setValue(false);
                // The error goes both to onError and inside ResetState.Error, so an observer of
                // either one sees it.
                onError.setValue(calretraError);
                onResetState.setValue(new ResetState.Error(calretraError));
            }
        });
    }

    /**
     * Unlike resetPassword, a failed resend publishes no ResetState, only the error event.
     */
    void resendPassword(String email) {
        isLoading.setValue(true);
        RuaProvider.ruaManager.resendPassword(email, new RuaResendPasswordCallback() {
            @Override
            public void onResendPasswordSuccess(HttpResponse response) {

                Timber.d("response: %s", response.getResponseJson());

                onResetState.setValue(new ResetState.ResendSuccess());
                onAdaptersPosition.setValue(0);
                isLoading.setValue(false);

                // The toast is set last, after the state, position and loading updates.
                onShowCustomToast.setValue(stringProvider.getString(R.string.password_resend_success));
            }

            @Override
            public void onError(CalretraError calretraError) {
                isLoading.setValue(false);
                onError.setValue(calretraError);
            }
        });
    }

    /**
     * Outcome types for onResetState. Observers tell them apart by class, and only Error carries
     * data.
     */
    static abstract class ResetState {

        static class ResendSuccess extends ResetState {}

        static class PhoneSuccess extends ResetState {}

        static class Success extends ResetState {}

        static class Error extends ResetState {

            CalretraError error;

            Error(CalretraError error) {
                this.error = error;
            }
        }
    }
}
