/*
 * Encrypts and decrypts strings with DES, taking the key from the UTF8 bytes of a caller-supplied
 * string and carrying the ciphertext as Base64 text. encrypt and decrypt rebuild the key and the
 * Cipher on every call and share the same algorithm, charset and Base64 flags, so the output of
 * one is the input of the other. Both return null for null arguments and for any failure, which is
 * only logged.
 */
package com.fenlavo.util;

import android.util.Base64;
import android.util.Log;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/** Various cipher utilities */
public final class DesCipher {

    /**
     * Set once in the constructor; encrypt and decrypt rely on these values matching.
     */
    private String algorithm, charset;

    private int base64Flags;

    public DesCipher() {
        charset = "UTF8";
        algorithm = "DES";
        base64Flags = Base64.DEFAULT;
    }

    public String encrypt(String secretKey, String text) {
        if (secretKey == null || text == null) {
            return null;
        }

        String retVal = null;
        try {
            // DESKeySpec uses the first 8 bytes of the key. A key shorter than 8 bytes throws,
            // which is caught and yields null.
            DESKeySpec keySpec = new DESKeySpec(secretKey.getBytes(charset));
            SecretKey key = SecretKeyFactory.getInstance(algorithm).generateSecret(keySpec);
            byte[] clearText = text.getBytes(charset);
            // With just "DES", the mode and padding come from the provider's defaults, so both
            // directions get the same defaults only on the same provider.
            Cipher cipher = Cipher.getInstance(algorithm);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            retVal = Base64.encodeToString(cipher.doFinal(clearText), base64Flags);
        } catch (Exception e) {
            Log.e("Encryption", e.toString());
        }
        return retVal;
    }

    public String decrypt(String secretKey, String encryptedText) {
        if (secretKey == null || encryptedText == null) {
            return null;
        }

        String retVal = null;
        try {
            // Malformed Base64, or ciphertext with a wrong length or padding, fails here or in
            // doFinal and gives null.
            byte[] encrypedPwdBytes = Base64.decode(encryptedText, base64Flags);
            DESKeySpec keySpec = new DESKeySpec(secretKey.getBytes(charset));
            SecretKey key = SecretKeyFactory.getInstance(algorithm).generateSecret(keySpec);
            Cipher cipher = Cipher.getInstance(algorithm);
            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] decrypedValueBytes = (cipher.doFinal(encrypedPwdBytes));
            // The bytes are turned into a String with the platform default charset.
            retVal = new String(decrypedValueBytes);
        } catch (Exception e) {
            Log.e("Encryption", e.toString());
        }
        return retVal;
    }
}
