/*
 * A zero-argument Kotlin function holding one activity. Each call runs that activity's confirm
 * handling through invokeHandleConfirm and returns Unit.INSTANCE. onCreate passes one to
 * showScreenContent as the confirm callback.
 */
package com.lorvonix.batteryindicator.permission.notifications;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class ConfirmHandler extends Lambda implements Function0 {
  ConfirmHandler(NotificationsPermissionRequestActivity activity) {
    super(0);
    this.activity = activity;
  }

  public final void invokeAction() {
    NotificationsPermissionRequestActivity.invokeHandleConfirm(this.activity);
  }

  @Override
  public Object invoke() {
    invokeAction();
    return Unit.INSTANCE;
  }

  final NotificationsPermissionRequestActivity activity;
}
