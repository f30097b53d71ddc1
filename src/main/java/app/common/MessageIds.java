package app.common;

import app.base.R;

/**
 * String ids of the app's short messages, by resource name.
 */
public final class MessageIds {
    private MessageIds() {
    }

    public static final int activityNotFound = R.string.activityNotFound;
}
