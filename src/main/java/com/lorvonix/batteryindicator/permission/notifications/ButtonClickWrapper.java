package com.lorvonix.batteryindicator.permission.notifications;

import ka.u_2;

import xa.a_2;

import ya.q_2;

/**
 * Forwards each call to the wrapped action and returns u_2.a, dropping the action's result.
 */
final class ButtonClickWrapper extends q_2 implements a_2 {
  ButtonClickWrapper(a_2 action) {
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
