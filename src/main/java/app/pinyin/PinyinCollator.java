package app.pinyin;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * Orders labels for the app lists. In Chinese mode Han labels sort by their pinyin under the
 * Chinese collator; otherwise the default locale's collator is used. One shared instance is kept
 * in sInstance (AppUtils.getChineseCollator).
 */
public final class PinyinCollator implements Comparator<String> {
    /** Section heads of a list sorted this way: A to Z, then # for the rest. */
    public static final char[] chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#".toCharArray();
    public static PinyinCollator sInstance;

    private final Collator collator;

    public PinyinCollator(boolean chinese) {
        collator = Collator.getInstance(chinese ? Locale.CHINA : Locale.getDefault());
    }

    @Override
    public int compare(String a, String b) {
        return collator.compare(a == null ? "" : a, b == null ? "" : b);
    }
}
