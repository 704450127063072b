/*
 * Holds two shared static raw lists, items and pending; the lists themselves add no
 * synchronization.
 */
package registry;

import java.util.ArrayList;

public abstract class ListRegistry {

    public static final ArrayList items = new ArrayList<>();

    public static final ArrayList pending = new ArrayList<>();


}
