package data;

/**
 * Whether crash reports may be collected, and whether the user still has to be asked.
 */
public final class CrashReportingRepository {
    private final CrashReportingDataSource dataSource;

    public CrashReportingRepository(CrashReportingDataSource dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * True when the user agreed to crash reporting.
     */
    public boolean isEnabled() {
        return dataSource.isConsentGiven();
    }

    /**
     * True while the user has not answered the consent question.
     */
    public boolean shouldAskForConsent() {
        return !dataSource.isAnswered();
    }

    public void setConsent(boolean consent) {
        dataSource.setConsent(consent);
    }
}
