/*
 * The coordinator is fixed at construction: the field is final and private, with no setter.
 */
package coordinator;

/**
 * Holds one CrashReportingCoordinator.
 */
public final class CrashReportingCoordinatorWrapper {
    private final CrashReportingCoordinator coordinator;

    public CrashReportingCoordinatorWrapper(CrashReportingCoordinator coordinator) {
        this.coordinator = coordinator;
    }
}
