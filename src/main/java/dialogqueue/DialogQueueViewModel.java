package dialogqueue;

import androidx.lifecycle.ViewModel;

/**
 * The screen's view of the dialog queue.
 */
public final class DialogQueueViewModel extends ViewModel {
    private final DialogQueueRepository repository;

    public DialogQueueViewModel(DialogQueueRepository repository) {
        this.repository = repository;
    }
}
