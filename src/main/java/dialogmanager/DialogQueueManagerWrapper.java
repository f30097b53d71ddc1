/*
 * The manager is fixed at construction: the field is final and has no setter.
 */
package dialogmanager;

/**
 * Holds one DialogQueueManager.
 */
public final class DialogQueueManagerWrapper {
    private final DialogQueueManager manager;

    public DialogQueueManagerWrapper(DialogQueueManager manager) {
        this.manager = manager;
    }
}
