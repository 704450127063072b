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
    NotificationBadgeAdapter.SwitchMasterViewHolder holder = (NotificationBadgeAdapter.SwitchMasterViewHolder)object;
    if (((NotificationBadgeAdapter.SwitchMasterViewHolder)object).adapter.mContext instanceof NotificationBadgeActivity) {
      if (!Security.showPrimeDialog((NotificationBadgeActivity)((NotificationBadgeAdapter.SwitchMasterViewHolder)object).adapter.mContext)) {
        ToastUtils.logEventWithValue(((NotificationBadgeAdapter.SwitchMasterViewHolder)object).adapter.mContext, "dy_show_p", "unread");
        return;
      } 
      if (!AppUtils.isNotificationListenerServiceEnabled(
          ((NotificationBadgeAdapter.SwitchMasterViewHolder)object).adapter.mContext)) {
        holder.adapter.openNotificationAccessSettings((Activity) holder.adapter.mContext);
        NotificationBadgeActivity.onRequirePermission = true;
        return;
      } 
      ((NotificationBadgeAdapter.SwitchMasterViewHolder)object).masterSwitch.setChecked(
          !((NotificationBadgeAdapter.SwitchMasterViewHolder)object).masterSwitch.checked);
      return;
    } 
    if (!AppUtils.isNotificationListenerServiceEnabled(
        ((NotificationBadgeAdapter.SwitchMasterViewHolder)object).adapter.mContext)) {
      holder.adapter.openNotificationAccessSettings((Activity) holder.adapter.mContext);
      NotificationBadgeActivity.onRequirePermission = true;
      return;
    } 
    holder.masterSwitch.setChecked(!holder.masterSwitch.checked);
  }
}
