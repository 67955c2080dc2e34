/*
 * The constructor parses the key's PEM text into a PublicKey once; encrypt runs each message
 * through RSA with OAEP padding and returns Base64. Exceptions in either step are printed and
 * become null, not thrown.
 */
package com.calretra.sdk.core;

import android.util.Base64;

import com.calretra.sdk.settings.CalretraKey;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Encrypts strings with the RSA public key held in the CalretraKey. The key is parsed once, here,
 * and reused for every call.
 */
public class SecurityService {
    private static final String TAG = SecurityService.class.getSimpleName();
    private PublicKey publicKey;

    SecurityService(CalretraKey key) {
        String publicKeyString = key.getPublicKey();
        publicKey = getKey(publicKeyString);
    }

    public String encrypt(String message) {
        Cipher cipher;
        String result = null;
        try {
            // A fresh Cipher from provider BC is built on each call, so calls share no cipher
            // state; a 2048-bit key gives 256 bytes of ciphertext, which NO_WRAP encodes as one
            // 344-character line.
            cipher = Cipher.getInstance("RSA/NONE/OAEPPadding", "BC");
            cipher.init(Cipher.ENCRYPT_MODE, this.publicKey);
            result = Base64.encodeToString(cipher.doFinal(message.getBytes()), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private PublicKey getKey(String key) {

        // Stripping the PEM armour leaves the Base64 of an X.509 SubjectPublicKeyInfo for
        // KeyFactory; any failure yields null.
        String publicKeyPEM = key.replace("-----BEGIN PUBLIC KEY-----", "");
        publicKeyPEM = publicKeyPEM.replace("-----END PUBLIC KEY-----", "");

        try {
            byte[] encoded = Base64.decode(publicKeyPEM.getBytes(), Base64.DEFAULT);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(encoded);
            KeyFactory kf = KeyFactory.getInstance("RSA");
            PublicKey pubKey = kf.generatePublic(keySpec);
            return pubKey;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
