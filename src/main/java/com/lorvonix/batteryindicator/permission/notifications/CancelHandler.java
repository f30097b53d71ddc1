package com.lorvonix.batteryindicator.permission.notifications;

import ka.u_2;

import xa.a_2;

import ya.q_2;

/**
 * Runs the activity's cancel handling through its static bridge, which sets RESULT_CANCELED,
 * records the answer and finishes.
 */
final class CancelHandler extends q_2 implements a_2 {
  CancelHandler(NotificationsPermissionRequestActivity activity) {
    super(0);
    this.activity = activity;
  }

  public final void invokeAction() {
    NotificationsPermissionRequestActivity.invokeHandleCancel(this.activity);
  }

  @Override
  public Object u() {
    invokeAction();
    return u_2.a;
  }

  final NotificationsPermissionRequestActivity activity;
}
