/*
 * Declares an empty public class; it holds no state and no behavior.
 */
package com.aries.launcher.icon;

public class CornerConfig_CofsDelegate {
}
