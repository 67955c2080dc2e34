/*
 * Connects the platform fingerprint sensor to the splash screen. startAuth starts a scan with a
 * new CancellationSignal. The platform then calls back into the four overridden methods, each of
 * which shows a long toast; success and failure are also passed on to the SplashFingerprintHandler
 * given at construction. stopAuth cancels the scan through the stored signal, and the platform
 * reports that back as a cancel error, which onAuthenticationError ignores.
 */
package com.calretra.demo.splash;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.calretra.common.ToastProvider;

@TargetApi(Build.VERSION_CODES.M)
public class FingerprintHandler extends FingerprintManager.AuthenticationCallback {

    private ToastProvider toastProvider;
    private SplashFingerprintHandler splashFingerprintHandler;
    /**
     * Set by startAuth and cleared by stopAuth; non-null while a scan may be running.
     */
    private CancellationSignal cancellationSignal;

    FingerprintHandler(ToastProvider toastProvider, SplashFingerprintHandler splashFingerprintHandler) {
        this.toastProvider = toastProvider;
        this.splashFingerprintHandler = splashFingerprintHandler;
    }

    void startAuth(Activity activity,FingerprintManager fingerprintManager, FingerprintManager.CryptoObject cryptoObject) {
        cancellationSignal = new CancellationSignal();
        // Without the permission the method returns silently, so no callback here fires and the
        // splash handler gets neither success nor failure.
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.USE_FINGERPRINT) !=
                PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Flags 0 and a null Handler, so the platform delivers callbacks on the main looper.
        fingerprintManager.authenticate(cryptoObject, cancellationSignal, 0, this, null);
    }

    void stopAuth() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            // Clearing the field makes a second stopAuth call do nothing.
            cancellationSignal = null;
        }
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        // stopAuth's cancel comes back as this error; it needs no toast.
        if (errMsgId == FingerprintManager.FINGERPRINT_ERROR_CANCELED) {
            return;
        }
        toastProvider.showToast("Authentication error\n" + errString, Toast.LENGTH_LONG);
    }

    @Override
    public void onAuthenticationFailed() {
        // Fires when a finger is read but not recognised; only this path and success reach the
        // splash handler, while errors and help only toast.
        toastProvider.showToast("Authentication failed", Toast.LENGTH_LONG);
        splashFingerprintHandler.onFingerprintFailure();
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        toastProvider.showToast("Authentication help\n" + helpString, Toast.LENGTH_LONG);
    }

    @Override
    public void onAuthenticationSucceeded(
            FingerprintManager.AuthenticationResult result) {

        toastProvider.showToast("Success!", Toast.LENGTH_LONG);
        splashFingerprintHandler.onFingerprintSuccess();
    }
}
