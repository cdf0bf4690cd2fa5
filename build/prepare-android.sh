#!/bin/bash
# Android build steps that Maven has no plugin for (run by exec-maven-plugin at generate-sources):
#  1. install Debian's aapt + framework-res.apk (API 29) if missing
#  2. put every unpacked AAR's classes.jar (+ libs/*.jar) into target/classes
#  3. aapt: R.java for the app + every AAR package, and the binary resource APK for Robolectric
#  4. com/android/tools/test_config.properties so Robolectric finds manifest + resource APK
set -euo pipefail
BASE=$1; T=$2; PKG=$3
FW=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null 2>&1 || [ ! -f "$FW" ]; then
  apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res
fi

mkdir -p "$T/classes" "$T/generated-sources/r" "$T/generated-test-resources/com/android/tools"
RES_ARGS=(-S "$BASE/src/main/res")
PKGS=()
for aar in "$T"/aar-files/*.aar; do
  d="$T/aars/$(basename "$aar" .aar)"
  if [ ! -d "$d" ] || [ "$aar" -nt "$d" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
    # aapt (v1) rejects the <id name="x"/> shorthand that AGP writes into AAR values.xml
    find "$d/res" -path '*/values*/*.xml' -exec perl -pi -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="$1"/>#g' {} + 2>/dev/null || true
  fi
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$T/classes"
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$T/classes"; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES_ARGS+=(-S "$d/res"); fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && PKGS+=("$p")
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")

mkdir -p "$T/test-classes"
for aar in "$T"/aar-files-test/*.aar; do
  [ -f "$aar" ] || continue
  [ -f "$T/aar-files/$(basename "$aar")" ] && continue   # already in target/classes
  d="$T/aars-test/$(basename "$aar" .aar)"
  rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$T/test-classes"
done

KP="$T/kotlin-plugins"
if [ ! -f "$KP/kotlin-android-extensions.jar" ] || [ "$KP/kotlin-android-extensions-shaded.jar" -nt "$KP/kotlin-android-extensions.jar" ]; then
  java -cp "$KP/asm.jar:$KP/asm-commons.jar" "$BASE/build/Unshade.java" \
    "$KP/kotlin-android-extensions-shaded.jar" "$KP/kotlin-android-extensions.jar"
fi

aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  "${RES_ARGS[@]}" \
  -A "$BASE/src/main/assets" \
  -I "$FW" \
  -J "$T/generated-sources/r" \
  --extra-packages "$EXTRA" \
  -F "$T/resources.ap_"

cat > "$T/generated-test-resources/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$PKG
PROPS
