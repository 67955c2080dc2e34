package com.calretra.sdk.settings;

/**
 * The partner's RSA public key (PEM text) as the platform returned it. SecurityService parses it.
 */
public class CalretraKey {
    private final String publicKey;

    public CalretraKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public String getPublicKey() {
        return publicKey;
    }
}
