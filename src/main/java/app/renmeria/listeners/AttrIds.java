/*
 * Holds five fixed integer attribute ids in one shared static array.
 */
package app.renmeria.listeners;

public abstract class AttrIds {

    public static final int[] attrIds = {2130968655, 2130968656, 2130969126, 2130969188, 2130969230};
}
