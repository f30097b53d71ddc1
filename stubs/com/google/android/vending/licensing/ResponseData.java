/*
 * Stand-in for the Google Play licensing library com.google.android.vending.licensing (not served
 * by any registry): the signed details of a licensing answer. The stand-in checker reaches no
 * licensing service, so it never has any and passes none.
 */
package com.google.android.vending.licensing;

public class ResponseData {
}
