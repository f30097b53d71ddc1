package data;

/**
 * The crash reporter, as the use cases see it.
 */
public interface CrashReporting {
    /**
     * Starts collecting crash reports; called only once the user has agreed.
     */
    void initialize();

    /**
     * Stops collecting crash reports and drops the ones not yet sent.
     */
    void disable();
}
