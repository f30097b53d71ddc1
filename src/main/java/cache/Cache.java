package cache;

import android.content.Context;

/**
 * Holds the context of the app's cache for the crash-reporting controller.
 */
public final class Cache {
    private final Context context;

    public Cache(Context context) {
        this.context = context;
    }
}
