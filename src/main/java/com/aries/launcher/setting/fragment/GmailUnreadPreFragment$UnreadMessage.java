package com.aries.launcher.setting.fragment;

/** Whether the Gmail unread count is on, as the page's switch last set it. */
final class GmailUnreadPreFragment$UnreadMessage {
    boolean check;
}
