/*
 * Immutable record of one constellation: its icon and background resources, its name and its
 * date-range text.
 */
package com.aries.launcher.knowledge;

public final class ConstellationBean {
    private final int icon;
    private final String name;
    private final String dateRange;
    public final int bgId;

    /**
     * The background id is the second argument, but it is stored in the public bgId field, which
     * has no getter.
     */
    public ConstellationBean(int icon, int backgroundId, String name, String dateRange) {
        this.icon = icon;
        this.name = name;
        this.dateRange = dateRange;
        this.bgId = backgroundId;
    }

    public final String getDateRange() {
        return this.dateRange;
    }

    public final int getIcon() {
        return this.icon;
    }

    public final String getName() {
        return this.name;
    }

}
