/*
 * Callback delivering a public key as an encoded string, or an error.
 */
package com.calretra.sdk.core.interfaces;

public interface PublicKeyInterface extends ErrorInterface {
    void onGetPublicKeySuccess(String encodedKey);
}
