#!/bin/sh
# Unpacks the AARs that copy-dependencies put in target/aar, puts their classes in target/classes
# and makes R (app and libraries) with Debian's aapt; tells Robolectric where the resources are.
set -e
cd target
RES="-S ../src/main/res"
PKGS=""
for a in aar/*.aar; do
  d=${a%.aar}
  rm -rf "$d" && unzip -qo "$a" -d "$d"
  case "$d" in aar/androidx.test.*) ;; *) [ ! -f "$d/classes.jar" ] || unzip -qo "$d/classes.jar" -d classes ;; esac
  [ ! -d "$d/res" ] || RES="$RES -S $d/res"
  PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
done
mkdir -p gen test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -J gen -M ../src/main/AndroidManifest.xml $RES \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "${PKGS#:}" -F resources.ap_
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$PWD/resources.ap_" \
  "$(cd .. && pwd)/src/main/AndroidManifest.xml" > test-classes/com/android/tools/test_config.properties
