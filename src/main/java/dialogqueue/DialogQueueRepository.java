package dialogqueue;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayDeque;

import app.dialog.DialogRequest;

/**
 * The dialogs waiting to be shown, one at a time: the head is the one to show now.
 */
public final class DialogQueueRepository {
    private final ArrayDeque<DialogRequest> queue = new ArrayDeque<>();
    private final MutableLiveData<DialogRequest> head = new MutableLiveData<>();

    /**
     * Queues the request unless the same one is waiting already. Callable from any thread.
     */
    public synchronized void enqueue(DialogRequest request) {
        if (queue.contains(request)) {
            return;
        }
        queue.add(request);
        head.postValue(queue.peek());
    }

    /**
     * Drops an answered request; the next one, if any, becomes the head.
     */
    public synchronized void remove(DialogRequest request) {
        queue.remove(request);
        head.postValue(queue.peek());
    }

    public LiveData<DialogRequest> getHead() {
        return head;
    }
}
