#!/bin/bash
# Unpacks the AARs that maven-dependency-plugin copied into target/aars: their classes go to
# target/classes, their resources and the app's go through Debian's aapt, which writes the R classes
# (for the app, net.velvolio.dg_mall.activity and each library) and target/resources.ap_.
# Last, it tells Robolectric where the manifest and the resources are. Argument: the build folder.
set -e
cd "$(dirname "$0")/.."
T=${1:-$PWD/target}
mkdir -p "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools" "$T/aar"
res=()
pkgs=net.velvolio.dg_mall.activity
for aar in "$T"/aars/*.aar; do
  d="$T/aar/$(basename "$aar" .aar)"
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && for c in classes aarclasses; do unzip -qo "$d/classes.jar" -d "$T/$c" -x "META-INF/*"; done
  fi
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && [ -d "$d/res" ] && pkgs="$pkgs:$pkg"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -A src/main/assets -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" \
  --extra-packages "$pkgs" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=net.velvolio.dg_mall
P
