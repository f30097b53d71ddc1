/*
 * Stand-in for the Google Play licensing library com.google.android.vending.licensing (not served
 * by any registry): decides from the licensing answers whether the app may be used.
 */
package com.google.android.vending.licensing;

public interface Policy {
    /** The user holds a licence. */
    int LICENSED = 0x0100;
    /** The user holds no licence. */
    int NOT_LICENSED = 0x0231;
    /** No answer could be had; the check may be tried again. */
    int RETRY = 0x0123;

    /**
     * Takes one answer of the licensing service.
     */
    void processServerResponse(int response, ResponseData rawData);

    boolean allowAccess();
}
