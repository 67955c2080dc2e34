/*
 * Replaces the content of one activity container with the PIN or the fingerprint fragment, with
 * slide animations, using the activity held by BaseActivityNavigator. Both methods skip the swap
 * when canPerformTransaction returns false. They commit with commitAllowingStateLoss, so a commit
 * after the activity has saved its state does not throw.
 */
package com.calretra.demo.splash;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.calretra.base.R;
import com.calretra.demo.content.common.BaseActivityNavigator;
import com.calretra.demo.content.usersettings.PinProtectionFragment;
import com.calretra.demo.utilities.FeatureUtils;

public class ProtectedScreenNavigatorImpl extends BaseActivityNavigator<FragmentActivity> implements ProtectedScreenNavigator {

    /**
     * Container view id that both methods replace, so the PIN and fingerprint screens take turns
     * in the same slot.
     */
    private final int fingerPrintFragmentContainerId;

    public ProtectedScreenNavigatorImpl(FragmentActivity activity, int fingerPrintFragmentContainerId){
        super(activity);
        this.fingerPrintFragmentContainerId = fingerPrintFragmentContainerId;
    }

    @Override
    public void setPinFragment() {
        // Checked before canPerformTransaction, so calling this with PIN protection off throws
        // even when no transaction could run.
        if (FeatureUtils.isPinProtectionEnabled()){
            if (canPerformTransaction()) {
                FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_top);
                transaction.replace(fingerPrintFragmentContainerId, PinProtectionFragment.getInstance(-1));
                transaction.commitAllowingStateLoss();
            }
        } else {
            // Treated as a caller error: setPinFragment must only be called when FeatureUtils
            // reports PIN protection enabled.
            throw new AssertionError();
        }
    }

    @Override
    public void setFingerprintFragment() {
        if (canPerformTransaction()) {
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_top);
            // A new fragment instance on each call, unlike the PIN branch, which goes through
            // PinProtectionFragment.getInstance.
            transaction.replace(fingerPrintFragmentContainerId, new FingerprintFragment());
            transaction.commitAllowingStateLoss();
        }
    }
}
