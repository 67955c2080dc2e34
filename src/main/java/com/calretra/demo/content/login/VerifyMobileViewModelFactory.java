/*
 * Carries the user and string provider that LoginFragmentVerifyMobile assigns in onAttach, and
 * passes both to a new VerifyMobileViewModel.
 */
package com.calretra.demo.content.login;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.calretra.common.StringProvider;
import com.calretra.demo.rua.SignUpUser;

public class VerifyMobileViewModelFactory extends ViewModelProvider.NewInstanceFactory {

    SignUpUser user;
    StringProvider stringProvider;

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // The fields are read only at create time, so changing them after the provider has built
        // the model has no effect on that model.
        return (T) new VerifyMobileViewModel(user, stringProvider);
    }
}
