/*
 * Resends the SMS link to the phone of the user the model was built with. The result becomes
 * either a toast message or an error event for the fragment.
 */
package com.calretra.demo.content.login;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.calretra.arch.lifecycle.SingleLiveEvent;
import com.calretra.base.R;
import com.calretra.common.StringProvider;
import com.calretra.demo.rua.RuaProvider;
import com.calretra.demo.rua.SignUpUser;
import com.calretra.demo.rua.SmsLinkInterface;
import com.calretra.sdk.model.network.CalretraError;

public class VerifyMobileViewModel extends ViewModel {

    private static final String TAG = VerifyMobileViewModel.class.getSimpleName();

    private final SingleLiveEvent<CalretraError> onError = new SingleLiveEvent<>();
    private final SingleLiveEvent<String> onShowCustomToast = new SingleLiveEvent<>();

    private final StringProvider stringProvider;
    /**
     * Supplied from the fragment arguments through the factory. resendSmsLink calls getPhone on
     * it, so a null user throws there.
     */
    private final SignUpUser user;

    VerifyMobileViewModel(SignUpUser user, StringProvider stringProvider) {
        this.user = user;
        this.stringProvider = stringProvider;
    }

    LiveData<CalretraError> onError() {
        return onError;
    }

    LiveData<String> onShowCustomToast() {
        return onShowCustomToast;
    }

    /**
     * Sets no loading state, and each call sends a new request.
     */
    void resendSmsLink() {
        RuaProvider.ruaManager.resendSmsLink(user.getPhone(), new SmsLinkInterface() {
            @Override
            public void onResendSmsLinkSuccess() {
                onShowCustomToast.setValue(stringProvider.getString(R.string.sms_link_confirmation_message));
            }

            @Override
            public void onError(CalretraError error) {
                onError.setValue(error);
            }
        });
    }
}
