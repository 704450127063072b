#!/usr/bin/env python3
"""Mends the entries of an unpacked AAR's res/ that Debian's aapt rejects: <id> tags written
as <item type="id">, attributes that its framework-res.apk lacks (android:lStar), an android:
attribute given a format or repeated in one styleable, and layouts naming an @id before it is made."""
import os, re, sys

root = sys.argv[1]
for folder, _, files in os.walk(root):
    for name in files:
        if not name.endswith(".xml"):
            continue
        path = os.path.join(folder, name)
        text = open(path, encoding="utf-8").read()
        new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        new = re.sub(r'\s*<attr name="android:lStar"[^>]*/>', "", new)
        new = re.sub(r'\s*android:lStar="[^"]*"', "", new)
        new = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', new)
        if "/layout" in folder:
            new = re.sub(r'"@id/', '"@+id/', new)

        def dedupe(m):
            seen = set()
            def keep(a):
                if a.group(1) in seen:
                    return ""
                seen.add(a.group(1))
                return a.group(0)
            return re.sub(r'<attr[^>]*name="(android:[^"]+)"[^>]*/>', keep, m.group(0))
        new = re.sub(r"<declare-styleable.*?</declare-styleable>", dedupe, new, flags=re.S)
        if new != text:
            open(path, "w", encoding="utf-8").write(new)
