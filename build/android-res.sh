#!/usr/bin/env bash
# Build step for Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied to
# target/aar, puts their classes.jar into target/classes, runs Debian's aapt over the app's and the
# AARs' resources (R for the app, the reader package and each AAR package) and writes Robolectric's
# test_config.properties.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t="${1:-$base/target}"
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
res_args=() pkgs="com.drarorel.android.cajreader"
for aar in "$t"/aar/*.aar; do
  d="${aar%.aar}"
  [ -d "$d" ] || { mkdir -p "$d" && unzip -q -o "$aar" -d "$d"; }
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$t/classes" -x 'META-INF/*' 2>/dev/null || true
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
# AARs only the tests use (androidx.test monitor …): their classes go to target/test-classes.
for aar in "$t"/aar-test/*.aar; do
  if [ ! -f "$t/aar/$(basename "$aar")" ]; then
    unzip -q -o -p "$aar" classes.jar > "$t/aar-test/classes.jar"
    unzip -q -o "$t/aar-test/classes.jar" -d "$t/test-classes" -x 'META-INF/*' 2>/dev/null || true
  fi
done
aapt package -f -m --auto-add-overlay -0 zip -J "$t/generated-sources/r" -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" --extra-packages "$pkgs" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.drarorel.industry
PROPS
