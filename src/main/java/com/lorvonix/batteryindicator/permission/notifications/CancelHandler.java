/*
 * A zero-argument Kotlin function holding one activity. Each call runs that activity's cancel
 * handling through invokeHandleCancel and returns Unit.INSTANCE. onCreate passes one to
 * showScreenContent as the cancel callback.
 */
package com.lorvonix.batteryindicator.permission.notifications;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class CancelHandler extends Lambda implements Function0 {
  CancelHandler(NotificationsPermissionRequestActivity activity) {
    super(0);
    this.activity = activity;
  }

  public final void invokeAction() {
    NotificationsPermissionRequestActivity.invokeHandleCancel(this.activity);
  }

  @Override
  public Object invoke() {
    invokeAction();
    return Unit.INSTANCE;
  }

  final NotificationsPermissionRequestActivity activity;
}
