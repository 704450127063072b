package com.aries.launcher.views;

/**
 * The overview's effect pane that holds the chooser pages (transition effects, live effects, finger
 * trails). The pages read only its layout choice: a vertical grid of five columns, or the
 * horizontally scrolling grid of one or two rows that the launcher uses.
 */
public class EffectContainerView {
    public static final boolean IS_VERTICAL_LAYOUT = false;
}
