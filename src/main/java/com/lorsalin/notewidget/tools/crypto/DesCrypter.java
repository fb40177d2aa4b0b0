/*
 * Implements Crypter with DES. The seed's UTF-8 bytes form the key, encrypt returns the cipher
 * output as Base64, and decrypt reverses those steps. Both return null when either argument is
 * null or when any step throws; the exception is logged.
 */
package com.lorsalin.notewidget.tools.crypto;

import android.util.Base64;
import android.util.Log;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesCrypter implements Crypter {

    private String charsetName = "UTF8";
    private String algorithm = "DES";
    private int base64Flags = Base64.DEFAULT;

    public DesCrypter() {}

    public String encrypt(String seed, String plainInformation) {
        String encryptedInformation = null;

        if (seed != null && plainInformation != null) {
            try {
                // DESKeySpec takes the first 8 bytes of the seed, and a seed shorter than 8 bytes
                // throws, so the method returns null.
                DESKeySpec keySpec = new DESKeySpec(seed.getBytes(charsetName));
                SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(algorithm);
                SecretKey key = keyFactory.generateSecret(keySpec);
                byte[] cleartext = plainInformation.getBytes(charsetName);
                Cipher cipher = Cipher.getInstance(algorithm);
                cipher.init(Cipher.ENCRYPT_MODE, key);
                // Base64.DEFAULT wraps long output with line breaks, and decrypt uses the same
                // flags to read it back.
                encryptedInformation = Base64.encodeToString(cipher.doFinal(cleartext), base64Flags);
            } catch (Exception e) {
                Log.e("Encryption", e.toString());
            }
        }

        return encryptedInformation;
    }

    public String decrypt(String seed, String encryptedInformation) {
        String recoveredInformation = null;

        if (seed != null && encryptedInformation != null) {
            try {
                // Malformed Base64 throws here, is caught below, and leads to a null result.
                byte[] encrypedPwdBytes = Base64.decode(encryptedInformation, base64Flags);

                DESKeySpec keySpec = new DESKeySpec(seed.getBytes(charsetName));
                SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(algorithm);
                SecretKey key = keyFactory.generateSecret(keySpec);

                Cipher cipher = Cipher.getInstance(algorithm);
                cipher.init(Cipher.DECRYPT_MODE, key);
                // A wrong seed usually fails the padding check here and returns null instead of
                // garbled text.
                byte[] cleartext = cipher.doFinal(encrypedPwdBytes);
                // Uses the platform default charset, which on Android is UTF-8, matching the bytes
                // produced in encrypt.
                recoveredInformation = new String(cleartext);
            } catch (Exception e) {
                Log.e("Encryption", e.toString());
            }
        }

        return recoveredInformation;
    }
}
