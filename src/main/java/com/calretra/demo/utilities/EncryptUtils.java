/*
 * Encrypts and decrypts strings with AES, using a key taken from the first 16 characters of a
 * secret and carrying the ciphertext as Base64 text; cipher failures are logged and give null.
 */
package com.calretra.demo.utilities;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class EncryptUtils {
    public EncryptUtils(){
    }

    public static String encrypt(String password, String secret) {
        // secret needs at least 16 characters, or substring throws before the try; the bytes use
        // the platform charset and must total 16, 24 or 32 for AES.
        byte[] keyStart = secret.substring(0, 16).getBytes();
        byte[] clear = password.getBytes();
        SecretKeySpec key = new SecretKeySpec(keyStart, "AES");
        Cipher cipher;
        try {
            cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] encrypted = cipher.doFinal(clear);
            byte[] encoded = Base64.encode(encrypted, Base64.DEFAULT);
            return new String(encoded);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String decrypt(String password, String secret){
        byte[] keyStart = secret.substring(0, 16).getBytes();
        // Base64 decoding runs outside the try, so invalid input throws instead of returning null.
        byte[] clear = Base64.decode(password, Base64.DEFAULT);
        SecretKeySpec key = new SecretKeySpec(keyStart, "AES");
        Cipher cipher;
        try {
            cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] decrypted = cipher.doFinal(clear);
            return new String(decrypted);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
