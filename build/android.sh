#!/usr/bin/env bash
# Android part of the build, run by Maven (exec-maven-plugin, generate-sources):
# unpacks the AARs that target/aars holds, puts their classes.jar on the class path
# (androidx.test:monitor on the test class path only), and runs Debian's aapt over the app's
# res/ and the AARs' res/ to write R.java for the app and each library package, and the
# resource APK that Robolectric loads through com/android/tools/test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$(pwd)
target=${1:-$base/target}
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/aar" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

res_args=()
packages=()
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$target/aar/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
  fi
  case "$name" in
    androidx.test*) classes=$target/test-classes ;;
    *) classes=$target/classes ;;
  esac
  if [ -f "$dir/classes.jar" ]; then
    unzip -qq -o "$dir/classes.jar" -d "$classes" -x "META-INF/*" 2>/dev/null || [ $? -eq 11 ] # 11: no META-INF to leave out
  fi
  case "$name" in
    androidx.*) continue ;; # their res/ clashes with the support library's; their code reads none here
  esac
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$package" ] && packages+=("$package")
  fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" \
  -I "$framework" \
  -J "$target/generated-sources/r" \
  --extra-packages "$extra" \
  -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.calvazo.ziyouchong
EOF
