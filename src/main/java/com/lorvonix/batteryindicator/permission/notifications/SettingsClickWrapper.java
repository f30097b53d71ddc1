package com.lorvonix.batteryindicator.permission.notifications;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

/**
 * Forwards each call to the wrapped action. The action's own result is dropped and Unit.INSTANCE is
 * returned.
 */
final class SettingsClickWrapper extends Lambda implements Function0 {
  SettingsClickWrapper(Function0 action) {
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
