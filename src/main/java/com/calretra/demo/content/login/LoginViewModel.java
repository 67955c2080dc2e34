/*
 * Holds the login screen's UI events and loading flag, and clears the notification message cache
 * when asked. Callers push values through setAdaptersPosition and onLoadingChanged and observe
 * them through the getters, which return LiveData so observers cannot set values themselves.
 */
package com.calretra.demo.content.login;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.calretra.arch.lifecycle.SingleLiveEvent;
import com.calretra.demo.NotificationMessagesCache;
import com.calretra.demo.content.dialog.DialogBundle;
import com.calretra.sdk.model.network.CalretraError;

public class LoginViewModel extends ViewModel {

    private static final String TAG = LoginViewModel.class.getSimpleName();

    private final NotificationMessagesCache notificationMessagesCache;

    private final SingleLiveEvent<CalretraError> onError = new SingleLiveEvent<>();
    private final SingleLiveEvent<String> onShowCustomToast = new SingleLiveEvent<>();
    private final SingleLiveEvent<Integer> onAdaptersPositionSelected = new SingleLiveEvent<>();
    private final SingleLiveEvent<DialogBundle> onShowCustomDialog = new SingleLiveEvent<>();

    /**
     * Package-visible so classes in this package can observe it directly. It holds no value until
     * onLoadingChanged is first called.
     */
    final MutableLiveData<Boolean> isLoading = new MutableLiveData<>();

    public LoginViewModel(NotificationMessagesCache notificationMessagesCache) {
        this.notificationMessagesCache = notificationMessagesCache;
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

    LiveData<Integer> onAdaptersPositionSelected() {
        return onAdaptersPositionSelected;
    }

    /**
     * Uses setValue, which throws when called off the main thread.
     */
    void setAdaptersPosition(int key) {
        onAdaptersPositionSelected.setValue(key);
    }

    void onLoadingChanged(boolean isLoading) {
        this.isLoading.setValue(isLoading);
    }

    /**
     * Delegates to the cache passed in at construction.
     */
    void resetNotificationCache() {
        notificationMessagesCache.clearCache();
    }
}
