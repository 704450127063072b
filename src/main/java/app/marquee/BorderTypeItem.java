package app.marquee;

/**
 * A border type of the marquee settings: its preview picture and the value stored as
 * pref_marquee_border_type when it is chosen.
 */
public final class BorderTypeItem {
    public final int resourcesId;
    public final int borderType;

    public BorderTypeItem(int resourcesId, int borderType) {
        this.resourcesId = resourcesId;
        this.borderType = borderType;
    }
}
