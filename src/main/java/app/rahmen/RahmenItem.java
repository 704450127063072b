/*
 * One frame choice: the name saved on tap and its thumbnail resource.
 */
package app.rahmen;

public final class RahmenItem {
    public String name;
    public int resId;
}
