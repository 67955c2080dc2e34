/*
 * Navigation contract for swapping the PIN or fingerprint screen into one container.
 */
package com.calretra.demo.splash;

import com.calretra.demo.content.common.Navigator;

public interface ProtectedScreenNavigator extends Navigator {
    void setPinFragment();

    void setFingerprintFragment();
}
