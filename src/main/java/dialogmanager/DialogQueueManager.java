package dialogmanager;

import dialogqueue.DialogQueueRepository;
import usecase.UseCaseConfig;

/**
 * Holds the dialog queue and the use-case config; nothing runs through it yet.
 */
public final class DialogQueueManager {
    private final DialogQueueRepository repository;
    private final UseCaseConfig config;

    public DialogQueueManager(DialogQueueRepository repository, UseCaseConfig config) {
        this.repository = repository;
        this.config = config;
    }
}
