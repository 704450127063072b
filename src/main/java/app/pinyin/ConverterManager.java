package app.pinyin;

import net.sourceforge.pinyin4j.PinyinHelper;

/** Spells Han characters of an app label in pinyin (other characters stay), so the app lists sort them by sound. */
public final class ConverterManager {
    private static ConverterManager sInstance;

    public static synchronized ConverterManager getInstance() {
        if (sInstance == null) {
            sInstance = new ConverterManager();
        }
        return sInstance;
    }

    public String convert(String text) {
        StringBuilder sb = new StringBuilder(text.length() * 3);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            String[] readings = PinyinHelper.toHanyuPinyinStringArray(c);
            if (readings != null && readings.length > 0) {
                // The first reading without its tone digit, e.g. "zhong1" gives "zhong".
                sb.append(readings[0].replaceAll("[0-9]", ""));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
