/*
 * The initializer is fixed at construction: the field is final and private, with no setter.
 */
package initializer;

/**
 * Holds one CrashReportingInitializer.
 */
public final class CrashReportingInitializerWrapper {
    private final CrashReportingInitializer initializer;

    public CrashReportingInitializerWrapper(CrashReportingInitializer initializer) {
        this.initializer = initializer;
    }
}
