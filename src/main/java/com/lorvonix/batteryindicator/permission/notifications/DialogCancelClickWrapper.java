package com.lorvonix.batteryindicator.permission.notifications;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

/**
 * Forwards each call to the wrapped cancel action, dropping its result and returning Unit.INSTANCE.
 */
final class DialogCancelClickWrapper extends Lambda implements Function0 {
  DialogCancelClickWrapper(Function0 action) {
    super(0);
    this.action = action;
  }

  public final void invokeAction() {
    this.action.invoke();
  }

  @Override
  public Object invoke() {
    invokeAction();
    return Unit.INSTANCE;
  }

  final Function0 action;
}
