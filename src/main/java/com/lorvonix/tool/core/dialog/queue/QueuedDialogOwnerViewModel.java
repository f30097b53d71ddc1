package com.lorvonix.tool.core.dialog.queue;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import com.lorvonix.tool.core.mvvm.LiveDataUtils;
import com.lorvonix.tool.core.mvvm.LiveDataViewModel;

/**
 * A ViewModel that registers a dialog owner with {@link DialogQueueRepository} and makes the
 * dialogs passed to that owner available via {@link #getShowQueuedDialogEvent()}.
 */
public final class QueuedDialogOwnerViewModel extends LiveDataViewModel {

	/**
	 * Kept so onCleared can unregister the same owner that the constructor registered.
	 */
	private final DialogQueueRepository dialogRepository;

	private final MutableLiveData<QueuedDialogConfig> showQueuedDialog = new MutableLiveData<>();
	private final LiveData<QueuedDialogConfig> showQueuedDialogEvent =
			LiveDataUtils.asLiveData(showQueuedDialog);

	private final QueuedDialogOwnerListener owner = new QueuedDialogOwnerListener() {
		@Override
		protected void onShowQueuedDialog(QueuedDialogConfig dialogConfig) {
			// LiveData.setValue must run on the main thread, so the repository has to call
			// onShowQueuedDialog there.
			showQueuedDialog.setValue(dialogConfig);
		}
	};

	public QueuedDialogOwnerViewModel(DialogQueueRepository dialogRepository) {
		this.dialogRepository = dialogRepository;
		// The repository now holds the owner, and through it this ViewModel, until onCleared
		// removes it.
		dialogRepository.addOwner(owner);
	}

	@Override
	protected void onCleared() {
		dialogRepository.removeOwner(owner);
	}

	/**
	 * @return A LiveData that will signal a request to show a dialog. Also see
	 * {@link LiveDataUtils#asLiveData(MutableLiveData)}.
	 */
	public final LiveData<QueuedDialogConfig> getShowQueuedDialogEvent() {
		return showQueuedDialogEvent;
	}
}
