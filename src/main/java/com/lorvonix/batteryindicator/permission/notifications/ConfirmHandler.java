package com.lorvonix.batteryindicator.permission.notifications;

import ka.u_2;

import xa.a_2;

import ya.q_2;

/**
 * Runs the activity's confirm handling through its static bridge, which records the answer and
 * requests the permission.
 */
final class ConfirmHandler extends q_2 implements a_2 {
  ConfirmHandler(NotificationsPermissionRequestActivity activity) {
    super(0);
    this.activity = activity;
  }

  public final void invokeAction() {
    NotificationsPermissionRequestActivity.invokeHandleConfirm(this.activity);
  }

  @Override
  public Object u() {
    invokeAction();
    return u_2.a;
  }

  final NotificationsPermissionRequestActivity activity;
}
