package coordinator;

import data.CrashReporting;
import data.CrashReportingRepository;
import usecase.UseCaseConfig;

/**
 * Holds the crash-reporting collaborators inside the consent scope; nothing runs through it yet.
 */
public final class CrashReportingCoordinator {
    private final CrashReportingRepository repository;
    private final CrashReporting crashReporting;
    private final UseCaseConfig config;

    public CrashReportingCoordinator(CrashReportingRepository repository, CrashReporting crashReporting,
            UseCaseConfig config) {
        this.repository = repository;
        this.crashReporting = crashReporting;
        this.config = config;
    }
}
