package app.ads3;

/**
 * The ids are kept in ascending order, and entries are read by position.
 */
public abstract class AttrIds {
    // Attribute resource ids of a styleable
    public static final int[] attrIds = {2130969180, 2130969183, 2130969419, 2130969601};
}
