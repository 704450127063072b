#!/usr/bin/env bash
# Build step (generate-sources): puts each unpacked AAR's classes into target/classes, mends the few
# AAR resource entries that Debian's aapt rejects, then has aapt make R for the app, for
# com.aries.launcher and for each AAR's package, and pack the resources and assets for Robolectric.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
# target/classes is laid anew each build, so that no class of a source left out since stays behind
rm -rf $T/classes
mkdir -p $T/classes $T/generated-sources/r $T/test-classes/com/android/tools

for f in $T/aar-files/*.aar; do
  d=$T/aars/$(basename "$f" .aar)
  [ -d "$d" ] || { mkdir -p "$d"; unzip -qo "$f" -d "$d"; }
done

res_args=(-S src/main/res)
packages=com.aries.launcher
for aar in $T/aars/*/; do
  if [ -f "$aar/classes.jar" ]; then
    unzip -qo "$aar/classes.jar" -d $T/classes -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA'
  fi
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    if [ ! -f "$aar/.res-mended" ]; then
      python3 tools/mend_res.py "$aar/res"
      touch "$aar/.res-mended"
    fi
    res_args+=(-S "$aar/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
  if [ -n "$pkg" ] && [ -d "$aar/res" ]; then
    packages="$packages:$pkg"
  fi
done

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res_args[@]}" -A src/main/assets -I $FRAMEWORK \
  -J $T/generated-sources/r --extra-packages "$packages" \
  -F $T/resources.ap_
python3 tools/mend_r.py $T/generated-sources/r

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=aries.horoscope.launcher
PROPS
