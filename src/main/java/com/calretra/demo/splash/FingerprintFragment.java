/*
 * Shows the fingerprint prompt layout and keeps a FingerprintHandler listening only while the
 * fragment is resumed. onResume builds a fresh handler from the app's toast provider and the host
 * activity, then starts authentication. onPause stops that handler and drops it, so each resume
 * and pause pair owns exactly one handler.
 */
package com.calretra.demo.splash;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calretra.base.R;
import com.calretra.demo.DependencyProvider;
import com.calretra.demo.content.base.BaseFragment;

/**
 * Fingerprint prompt of the splash screen. The host activity must be a SplashFingerprintHandler;
 * it hears of each success and failure through FingerprintHandler.
 */
public class FingerprintFragment extends BaseFragment {

    /**
     * Non-null only from an onResume that found a fingerprint manager until the next onPause.
     */
    @Nullable
    private FingerprintHandler handler;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fingerprint, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        FingerprintManager fingerprintManager =
                (FingerprintManager) requireContext().getSystemService(Context.FINGERPRINT_SERVICE);
        // No fingerprint hardware: the prompt stays without a listener.
        if (fingerprintManager == null) {
            return;
        }
        // The cast throws ClassCastException when the host activity is not a
        // SplashFingerprintHandler.
        handler = new FingerprintHandler(
                DependencyProvider.getInstance().appDataProvider().getToastProvider(),
                (SplashFingerprintHandler) requireActivity());
        handler.startAuth(requireActivity(), fingerprintManager, null);
    }

    @Override
    public void onPause() {
        if (handler != null) {
            handler.stopAuth();
            // Clearing the field makes a second pause, or a pause with no handler started, do
            // nothing.
            handler = null;
        }
        super.onPause();
    }
}
