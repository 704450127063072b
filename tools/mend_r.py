#!/usr/bin/env python3
"""Gives back to the generated R classes the android:lStar entry of the ColorStateListItem styleable
that tools/mend_res.py takes out of core's resources (Debian's framework-res.apk lacks the attribute;
the Android that runs the app has it as 0x01010647, and androidx.core reads its index)."""
import glob, re, sys

LSTAR = 0x01010647
for path in glob.glob(sys.argv[1] + "/**/R.java", recursive=True):
    text = open(path, encoding="utf-8").read()
    m = re.search(r"int\[\] ColorStateListItem = \{([^}]*)\}", text)
    if not m or "ColorStateListItem_android_lStar" in text:
        continue
    ids = [int(v, 16) for v in re.findall(r"0x[0-9a-fA-F]+", m.group(1))]
    pos = sum(1 for v in ids if v < LSTAR)
    ids.insert(pos, LSTAR)
    text = text[:m.start(1)] + "\n            " + ", ".join("0x%08x" % v for v in ids) + "\n        " + text[m.end(1):]

    def shift(f):
        index = int(f.group(2))
        return f.group(1) + str(index + 1 if index >= pos else index) + ";"
    text = re.sub(r"(public static final int ColorStateListItem_\w+ = )(\d+);", shift, text)
    text = text.replace("public static final int ColorStateListItem_alpha",
                        "public static final int ColorStateListItem_android_lStar = %d;\n        "
                        "public static final int ColorStateListItem_alpha" % pos, 1)
    open(path, "w", encoding="utf-8").write(text)
