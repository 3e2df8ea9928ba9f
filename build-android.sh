#!/usr/bin/env bash
# Puts each AAR's classes on the class path, makes R with aapt from the app's and the AARs'
# resources, and tells Robolectric where the manifest and the packed resources are.
set -euo pipefail
framework_res=$1
cd "$(dirname "$0")"
target=$(realpath -m --relative-to=. "${2:-target}")
mkdir -p $target/classes $target/test-classes/com/android/tools $target/generated-sources/r $target/aar-res

unpack() { # aar, classes folder
  local tmp
  tmp=$(mktemp -d)
  unzip -q -o "$1" -d "$tmp"
  [ -f "$tmp/classes.jar" ] && unzip -qq -o "$tmp/classes.jar" -d "$2" -x "META-INF/*" 2>/dev/null || true
  for jar in "$tmp"/libs/*.jar; do [ -f "$jar" ] && unzip -qq -o "$jar" -d "$2" -x "META-INF/*" 2>/dev/null || true; done
  rm -rf "$tmp"
}

res_args=() packages=()
for aar in $target/aars/*.aar; do
  # The BGA AARs are built on the old support library: rewritten to AndroidX in place, once.
  case $(basename "$aar") in bga-*)
    unzip -p "$aar" classes.jar > $target/check.jar
    if unzip -p $target/check.jar | grep -ac 'android/support/' >/dev/null; then
      java -cp "$target/jetifier/*" tools/Jetify.java "$aar" $target/jetified.aar && mv $target/jetified.aar "$aar"
    fi;;
  esac
  unpack "$aar" $target/classes
  name=$(basename "$aar" .aar)
  out=$target/aar-res/$name
  rm -rf "$out" && mkdir -p "$out"
  unzip -q -o "$aar" 'res/*' AndroidManifest.xml -d "$out" 2>/dev/null || true
  if [ -n "$(ls -A "$out/res" 2>/dev/null)" ]; then
    # aapt 1 reads no <id name="x"/>: write it as an id item.
    find "$out/res" -path '*/values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    res_args+=(-S "$out/res")
    packages+=("$(grep -o 'package="[^"]*"' "$out/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
for aar in $target/test-aars/*.aar; do
  [ -f "$aar" ] && [ ! -f $target/aars/$(basename "$aar") ] && unpack "$aar" $target/test-classes
done

assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -I "$framework_res" \
  -S src/main/res "${res_args[@]}" --extra-packages "$extra" \
  ${assets[@]+"${assets[@]}"} \
  -J $target/generated-sources/r -F $target/resources.ap_

cat > $target/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$target/resources.ap_
android_custom_package=com.brarano.app
EOF
