package com.lorvonix.tools.mvvm;

import android.arch.lifecycle.ViewModel;

import c.b.a.a_2;

/**
 * Holds a {@link a_2} whose {@code a()} is called in {@link #onCleared}.
 */
public abstract class BaseViewModel extends ViewModel {

	private final a_2 disposables =
			new a_2();

	@Override
	protected void onCleared() {
		// Subclasses that override onCleared must call super for the a() call below to run.
		super.onCleared();
		disposables.a();
	}
}
