/*
 * Stand-in for the Google Play licensing library com.google.android.vending.licensing (not served
 * by any registry): the obfuscator keyed by a salt, the app's id and the device's id.
 */
package com.google.android.vending.licensing;

public class AESObfuscator implements Obfuscator {

    /**
     * Nothing is kept through the stand-in, so the salt and the ids are not read.
     */
    public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
    }
}
