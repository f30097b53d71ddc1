/*
 * Implements data binding's Observable for ViewModels, creating the callback registry lazily when
 * the first callback is added; notifying or removing before then does nothing.
 */
package com.lorvonix.tools.viewmodel;

import android.arch.lifecycle.ViewModel;
import android.databinding.Observable;
import android.databinding.PropertyChangeRegistry;

public class BaseObservableViewModel extends ViewModel implements Observable {

	private transient PropertyChangeRegistry callbacks;

	public void notifyPropertyChanged(int fieldId) {
		synchronized (this) {
			if (callbacks == null) {
				return;
			}
		}

		// Only the null check is under the lock; callbacks are then notified outside it, with no
		// extra argument.
		callbacks.notifyCallbacks(this, fieldId, null);
	}

	@Override
	public void addOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
		synchronized (this) {
			if (callbacks == null) {
				callbacks = new PropertyChangeRegistry();
			}
		}

		callbacks.add(callback);
	}

	@Override
	public void removeOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
		synchronized (this) {
			if (callbacks == null) {
				return;
			}
		}

		callbacks.remove(callback);
	}
}
