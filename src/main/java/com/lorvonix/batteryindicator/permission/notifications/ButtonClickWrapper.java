package com.lorvonix.batteryindicator.permission.notifications;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

/**
 * Forwards each call to the wrapped action and returns Unit.INSTANCE, dropping the action's result.
 */
final class ButtonClickWrapper extends Lambda implements Function0 {
  ButtonClickWrapper(Function0 action) {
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
