/*
 * Holds only a public static, mutable array of twelve int ids, in a fixed order.
 */
package app.dorvenia;

public abstract class ThemeAttributes
{

    public ThemeAttributes()
    {
    }

    // Attribute resource ids
    public static final int themeAttributes[] = {
        2130969670, 2130969681, 2130969699, 2130969700, 2130969701, 2130969702, 2130969703,
        2130969704, 2130969705, 2130969706, 2130969707, 2130969708
    };
}
