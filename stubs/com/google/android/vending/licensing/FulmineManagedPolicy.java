/*
 * Stand-in for the managed licensing policy that the older main screen hands to the Google Play
 * licensing library's LicenseChecker (no registry serves it; it has the shape of the library's
 * ServerManagedPolicy). The stand-in keeps no answer across runs, so, like StrictPolicy, it allows
 * use only while the last answer was "licensed".
 */
package com.google.android.vending.licensing;

import android.content.Context;

public class FulmineManagedPolicy extends StrictPolicy {

    /**
     * The context and obfuscator would store the answers; the stand-in stores none.
     */
    public FulmineManagedPolicy(Context context, Obfuscator obfuscator) {
    }
}
