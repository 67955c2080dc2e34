/*
 * Outcome callbacks for fingerprint and PIN checks; FingerprintHandler calls the fingerprint pair.
 */
package com.calretra.demo.splash;

public interface SplashFingerprintHandler {
    void onFingerprintSuccess();
    void onFingerprintFailure();
    void onPinSuccess();
    void onPinFailure();
}
