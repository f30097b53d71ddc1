package migration;

import android.content.Context;
import android.content.SharedPreferences;

import app.base.AppVersion;

import kotlin.Pair;

/**
 * Keeps the version code of the last start, to tell whether this start follows an update.
 */
public final class MigrationStateReader {
    private static final String KEY_VERSION = "version";

    private final Context context;

    public MigrationStateReader(Context context) {
        this.context = context;
    }

    /**
     * Returns whether to migrate (the kept version is older than the running one) and the kept
     * version, 0 when none was kept; then keeps the running version for the next start.
     */
    public Pair<Boolean, Long> read() {
        SharedPreferences preferences = context.getSharedPreferences("migration", Context.MODE_PRIVATE);
        long installedVersion = preferences.getLong(KEY_VERSION, 0);
        long currentVersion = AppVersion.getVersionCode(context);
        if (installedVersion != currentVersion) {
            preferences.edit().putLong(KEY_VERSION, currentVersion).commit();
        }
        return new Pair<>(installedVersion < currentVersion, installedVersion);
    }
}
