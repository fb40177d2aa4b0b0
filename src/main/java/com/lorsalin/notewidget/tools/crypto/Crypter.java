/*
 * Contract for reversible string encryption keyed by a seed string.
 */
package com.lorsalin.notewidget.tools.crypto;

public interface Crypter {
    String encrypt(String seed, String plainInformation);

    String decrypt(String seed, String encryptedInformation);
}
