/*
 * Lists the Launcher's display states: none, the workspace, the app list and the widget list, each
 * of the last three with a spring-loaded variant.
 */
package com.aries.launcher;

public enum LauncherState {
    NONE,
    WORKSPACE,
    WORKSPACE_SPRING_LOADED,
    APPS,
    APPS_SPRING_LOADED,
    WIDGETS,
    WIDGETS_SPRING_LOADED
}
