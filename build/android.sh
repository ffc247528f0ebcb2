#!/usr/bin/env bash
# Android part of the Maven build: unpacks the AARs that Maven copied (their classes into the class output,
# test ones into the test output, each res/ apart), links the app's res with the libraries' res through
# Debian's aapt, and writes R.java for the app and each library package, plus the resource APK that
# Robolectric reads through com/android/tools/test_config.properties.
# Usage: build/android.sh <target dir> <framework-res.apk>
set -euo pipefail
target=$1; framework=$2; base=$(cd "$(dirname "$0")/.." && pwd)
gen=$target/generated-sources/r
mkdir -p "$target/aar" "$gen" "$target/classes" "$target/test-classes/com/android/tools"
res_args=(); pkgs=()
unpack() { # aar, where its classes go
  local d=$target/aar/$(basename "$1" .aar)
  if [ ! -f "$d/.unpacked" ]; then
    mkdir -p "$d"; unzip -qo "$1" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$2" -x 'META-INF/MANIFEST.MF'
    touch "$d/.unpacked"
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"); fi
}
for f in "$target"/aar-files/*.aar; do unpack "$f" "$target/classes"; done
for f in "$target"/test-aar-files/*.aar; do unpack "$f" "$target/test-classes"; done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  -I "$framework" -J "$gen" -F "$target/res.ap_" --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
rm -f "$gen/com/bellavan/gsdriver/Manifest.java" # the project keeps its own Manifest.java
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/res.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.bellavan.gsdriver
PROPS
