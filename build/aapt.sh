#!/bin/sh
# Unpacks the AARs that Maven copied to target/aar (and target/aar-test), puts their classes on the
# class path, and runs Debian's aapt over the app's and the AARs' resources: R sources in target/r,
# the resource apk Robolectric reads in target/resources.ap_.
set -e
T="$1"
B="$(cd "$(dirname "$0")/.." && pwd)"
rm -rf "$T/aar-x" "$T/assets" "$T/r"
mkdir -p "$T/aar-x" "$T/assets" "$T/r" "$T/classes" "$T/test-classes"
RES="" PKGS="com.quarevel"
for a in "$T"/aar/*.aar; do
  d="$T/aar-x/$(basename "$a" .aar)"
  mkdir -p "$d" && unzip -q -o "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$T/classes" -x 'META-INF/*' 2>/dev/null || true
  [ -d "$d/res" ] && RES="$RES -S $d/res"
  [ -d "$d/assets" ] && cp -r "$d/assets/." "$T/assets/"
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  [ -n "$p" ] && PKGS="$PKGS:$p"
done
for a in "$T"/aar-test/*.aar; do
  [ -f "$a" ] || continue
  d="$T/aar-x/test-$(basename "$a" .aar)"
  mkdir -p "$d" && unzip -q -o "$a" -d "$d"
  unzip -q -o "$d/classes.jar" -d "$T/test-classes" -x 'META-INF/*' 2>/dev/null || true
done
aapt package -f -m --auto-add-overlay -M "$B/src/main/AndroidManifest.xml" -S "$B/src/main/res" $RES \
  -A "$T/assets" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/r" --extra-packages "$PKGS" -F "$T/resources.ap_"
