/*
 * Predicate that accepts only null ItemInfo values, so it matches exactly the missing entries.
 */
package app.filter;

import com.aries.launcher.ItemInfo;

import java.util.Objects;

import java.util.function.Predicate;

public final class NullItemFilter implements Predicate<ItemInfo> {
    @Override
    public final boolean test(ItemInfo itemInfo) {
        return Objects.isNull(itemInfo);
    }
}
