package data;

import android.content.Context;

/**
 * Builds the consent data source over its own preferences file.
 */
public final class CrashReportingDataSourceFactory {
    public static final CrashReportingDataSourceFactory instance = new CrashReportingDataSourceFactory();

    private CrashReportingDataSourceFactory() {
    }

    public CrashReportingDataSource create(Context context) {
        return new CrashReportingDataSource(
                context.getSharedPreferences("crashReporting", Context.MODE_PRIVATE));
    }
}
