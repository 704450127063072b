/*
 * Comparator whose ordering is picked by kind at construction: kind 0 orders particles by
 * ascending alpha and kind 1 orders files newest first. Each argument is cast to the type its kind
 * expects, so passing another type throws ClassCastException.
 */
package app.animation;

import java.io.File;
import java.util.Comparator;

import model.ThemeInfo;

public final class ParticleComparator implements Comparator<Object> {

    public final int kind;

    public ParticleComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object first, Object second) {
        switch (kind) {
            case 0:
                Particle a = (Particle) first;
                Particle b = (Particle) second;
                // Equal alpha returns 0, so a stable sort keeps those particles in their existing
                // order.
                return a.alpha > b.alpha ? 1 : a.alpha < b.alpha ? -1 : 0;
            case 1:
                File a1 = (File) first;
                File b1 = (File) second;
                int c;
                // Null files sort before any real file, and two nulls compare equal.
                if (a1 == null && b1 == null) {
                    c = 0;
                } else if (a1 == null) {
                    c = -1;
                } else if (b1 == null) {
                    c = 1;
                } else {
                    // A positive difference means first is newer and returns -1, e.g. 2000 versus
                    // 1000 ms puts first ahead, giving newest-first order.
                    long t = a1.lastModified() - b1.lastModified();
                    if (t > 0) {
                        c = -1;
                    } else if (t == 0) {
                        c = 0;
                    } else {
                        c = 1;
                    }
                }
                return c;
            case 2:
                android.support.v4.media.SharedHelpers.checkNotNull(first);
                android.support.v4.media.SharedHelpers.checkNotNull(second);
                throw null;
        }
        // Any kind other than 0, 1 or 2 sorts ThemeInfo by descending like count (the store's
        // "Popular"; the loader sets it from theme_like).
        ThemeInfo a2 = (ThemeInfo) first;
        ThemeInfo b2 = (ThemeInfo) second;
        return b2.likeNum - a2.likeNum;
    }

    @Override
    public boolean equals(Object object) {
        switch (kind) {
            case 0:
                return super.equals(object);
            case 1:
                return super.equals(object);
        }
        return super.equals(object);
    }
}
