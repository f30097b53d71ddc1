/*
 * The controller is fixed at construction: the field is final and private, with no setter.
 */
package controller;

/**
 * Holds one CrashReportingController.
 */
public final class CrashReportingControllerWrapper {
    private final CrashReportingController controller;

    public CrashReportingControllerWrapper(CrashReportingController controller) {
        this.controller = controller;
    }
}
