/*
 * Gives the SDK its auth request by starting a RUA ping through RuaManager and blocking on a
 * latch-backed callback until it reports a header or an error.
 */
package com.calretra.demo;

import com.calretra.demo.rua.RuaManager;
import com.calretra.sdk.CalretraSDK;

import timber.log.Timber;

public class RuaAuthRequestProvider implements CalretraSDK.AuthRequestProvider {

    private final RuaManager ruaManager;

    public RuaAuthRequestProvider(RuaManager ruaManager) {
        this.ruaManager = ruaManager;
    }

    /**
     * Blocks until the RUA ping completes, so it must run in a background thread.
     */
    @Override
    public CalretraSDK.GetAuthRequest getAuthRequest() {
        // A new callback per request, because its latch releases only once.
        RuaPingCallbackToBlockingCall call = new RuaPingCallbackToBlockingCall();
        ruaManager.pingV2(call);
        CalretraSDK.GetAuthRequest result = call.getResult();
        Timber.d(String.valueOf(result.isSuccessful()));
        return result;
    }
}
