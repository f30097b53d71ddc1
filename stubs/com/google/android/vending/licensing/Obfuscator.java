/*
 * Stand-in for the Google Play licensing library com.google.android.vending.licensing (not served
 * by any registry): hides the values a policy keeps from other readers. The stand-in policies keep
 * nothing, and no caller obfuscates anything itself, so it has no members.
 */
package com.google.android.vending.licensing;

public interface Obfuscator {
}
