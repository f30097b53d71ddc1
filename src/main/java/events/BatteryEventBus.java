package events;

import android.app.Activity;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import app.dialog.DialogRequest;

import dialogqueue.DialogQueueRepository;

/**
 * The screen's view of the dialog queue: hands the request at the head of the queue to the screen
 * as an event once the screen is resumed. An event stays until its request is answered, so a
 * screen created again (e.g. after a rotation) gets it once more; a screen is given each event
 * once.
 */
public final class BatteryEventBus extends ViewModel {

    /**
     * What the screen does with an event.
     */
    public interface Action {
        void handle(Activity activity, Object payload);
    }

    public static final class Event {
        private final Action action;
        private final Object payload;

        public Event(Action action, Object payload) {
            this.action = action;
            this.payload = payload;
        }

        public Action action() {
            return action;
        }

        public Object payload() {
            return payload;
        }
    }

    private final DialogQueueRepository repository;
    private final MutableLiveData<Event> events = new MutableLiveData<>();
    private final Observer<DialogRequest> headObserver = new Observer<DialogRequest>() {
        @Override
        public void onChanged(DialogRequest request) {
            head = request;
            deliver();
        }
    };
    private DialogRequest head;
    private boolean resumed;

    public BatteryEventBus(DialogQueueRepository repository) {
        this.repository = repository;
        repository.getHead().observeForever(headObserver);
    }

    public LiveData<Event> events() {
        return events;
    }

    public void onLifecycleEvent(BatteryEventLifecycle event) {
        resumed = event == BatteryEventLifecycle.Resumed;
        deliver();
    }

    private void deliver() {
        if (head == null) {
            // answered: nothing left to show
            if (events.getValue() != null) {
                events.setValue(null);
            }
        } else if (resumed && events.getValue() == null) {
            events.setValue(new Event(new ConsentDialogAction(), head));
        }
    }

    @Override
    protected void onCleared() {
        repository.getHead().removeObserver(headObserver);
    }
}
