package com.lorvonix.batteryindicator.permission.notifications;

import ka.u_2;

import xa.a_2;

import ya.q_2;

/**
 * Forwards each call to the wrapped cancel action, dropping its result and returning u_2.a.
 */
final class NavigationBackClickWrapper extends q_2 implements a_2 {
  NavigationBackClickWrapper(a_2 action) {
    super(0);
    this.action = action;
  }

  public final void invokeAction() {
    this.action.u();
  }

  @Override
  public Object u() {
    invokeAction();
    return u_2.a;
  }

  final a_2 action;
}
