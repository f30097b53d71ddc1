package com.lorvonix.tools.mvvm;

import android.arch.lifecycle.ViewModel;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Holds a {@link CompositeDisposable} that is disposed in {@link #onCleared}.
 */
public abstract class BaseViewModel extends ViewModel {

	private final CompositeDisposable disposables =
			new CompositeDisposable();

	@Override
	protected void onCleared() {
		// Subclasses that override onCleared must call super for the dispose() call below to run.
		super.onCleared();
		disposables.dispose();
	}
}
