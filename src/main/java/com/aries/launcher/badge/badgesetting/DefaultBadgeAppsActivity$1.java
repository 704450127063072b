package com.aries.launcher.badge.badgesetting;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.aries.launcher.billing.Security;

import app.wallpaper.util.ToastUtils;

import app.helper.AppUtils;

final class DefaultBadgeAppsActivity$1 implements View.OnClickListener {
  public final int kind;
  
  final Object owner;
  
  public DefaultBadgeAppsActivity$1(Object owner, int kind) {
    this.kind = kind;
    this.owner = owner;
  }
  
  @Override
  public final void onClick(View v) {
    Object object = this.owner;
    // Kind 0 opens the badge settings; any other kind toggles the master switch of a notification badge holder.
    switch (this.kind) {
      case 0:
        int i = BadgeSettingActivity.DEFAULT_VALUE;
        Intent intent = new Intent((DefaultBadgeAppsActivity)object, BadgeSettingActivity.class);
        intent.addFlags(268435456);
        ((DefaultBadgeAppsActivity)object).startActivity(intent);
        return;
      default:
        break;
    } 
    NotificationBadgeAdapter$SwitchMasterViewHolder holder = (NotificationBadgeAdapter$SwitchMasterViewHolder)object;
    if (NotificationBadgeAdapter.getContext(((NotificationBadgeAdapter$SwitchMasterViewHolder)object).owner) instanceof NotificationBadgeActivity) {
      if (!Security.showPrimeDialog((NotificationBadgeActivity)NotificationBadgeAdapter.getContext(((NotificationBadgeAdapter$SwitchMasterViewHolder)object).owner))) {
        ToastUtils.logEvent(NotificationBadgeAdapter.getContext(((NotificationBadgeAdapter$SwitchMasterViewHolder)object).owner), "dy_show_p", "unread");
        return;
      } 
      if (!AppUtils.isNotificationListenerServiceEnabled(
          NotificationBadgeAdapter.getContext(((NotificationBadgeAdapter$SwitchMasterViewHolder)object).owner))) {
        NotificationBadgeAdapter.openNotificationAccessSettings(holder.owner,
            (Activity) NotificationBadgeAdapter.getContext(holder.owner));
        NotificationBadgeActivity.onRequirePermission = true;
        return;
      } 
      ((NotificationBadgeAdapter$SwitchMasterViewHolder)object).masterSwitch.setChecked(
          !((NotificationBadgeAdapter$SwitchMasterViewHolder)object).masterSwitch.r);
      return;
    } 
    if (!AppUtils.isNotificationListenerServiceEnabled(
        NotificationBadgeAdapter.getContext(((NotificationBadgeAdapter$SwitchMasterViewHolder)object).owner))) {
      NotificationBadgeAdapter.openNotificationAccessSettings(holder.owner,
          (Activity) NotificationBadgeAdapter.getContext(holder.owner));
      NotificationBadgeActivity.onRequirePermission = true;
      return;
    } 
    holder.masterSwitch.setChecked(!holder.masterSwitch.r);
  }
}
