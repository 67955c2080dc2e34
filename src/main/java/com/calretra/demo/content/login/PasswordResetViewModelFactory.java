/*
 * Builds PasswordResetViewModel from the string provider field, which must be assigned before
 * ViewModelProvider calls create.
 */
package com.calretra.demo.content.login;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.calretra.common.StringProvider;

public class PasswordResetViewModelFactory extends ViewModelProvider.NewInstanceFactory {

    StringProvider stringProvider;

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // Ignores modelClass and always builds a PasswordResetViewModel, cast without a check to
        // the requested type.
        return (T) new PasswordResetViewModel(stringProvider);
    }
}
