/*
 * Sets a TextView's text only when the new value differs from the current one. Spanned values are
 * compared with equals, so a change in spans counts. Other values are compared char by char, so a
 * different CharSequence type with the same characters is skipped.
 */
package app.ui.helpers;

import android.text.Spanned;
import android.widget.TextView;

public abstract class TextUpdater {

    private static boolean textsDiffer(CharSequence a, CharSequence b) {
        // True when exactly one of the two is null.
        if (a == null ? b != null : b == null) {
            return true;
        }

        if (a == null) {
            return false;
        }
        final int length = a.length();
        if (length != b.length()) {
            return true;
        }

        for (int i = 0; i < length; i++) {
            if (a.charAt(i) != b.charAt(i)) return true;
        }

        return false;
    }

    public static void setTextIfChanged(TextView target, CharSequence newValue) {
        final CharSequence oldValue = target.getText();
        // The same object, or null replacing empty text, counts as unchanged.
        if (newValue == oldValue || (newValue == null && oldValue.length() == 0)) {
            return;
        }
        if (newValue instanceof Spanned) {
            if (newValue.equals(oldValue)) {
                return;
            }
        }
        else if (!textsDiffer(newValue, oldValue)) {
            return;
        }
        target.setText(newValue);
    }
}
