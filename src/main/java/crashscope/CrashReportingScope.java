package crashscope;

/**
 * Marks the Koin scope of the crash-reporting consent dialog: its coordinator and controller live
 * only while a screen holds that scope open.
 */
public final class CrashReportingScope {
    private CrashReportingScope() {
    }
}
