package com.aries.launcher;

/**
 * An app the horizontal drawer suggests at the top of its first page. infoType 101 marks a newly
 * installed app (a corner badge), 102 an updated one (the update dot).
 */
public class SuggestAppInfo extends AppInfo {
    public int infoType;
}
