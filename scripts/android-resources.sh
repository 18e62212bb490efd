#!/usr/bin/env bash
# Build step (called by Maven in generate-sources): unpacks the Android support AARs (classes into
# target/classes, res for aapt), makes com.talnodex.management.R and the resources .ap_ with Debian's aapt,
# and writes the test_config.properties that Robolectric reads.
set -euo pipefail
base=$1; target=$2
gen=$target/generated-sources/r
mkdir -p "$gen" "$target/classes/com/android/tools" "$target/aar"
res_args=(-S "$base/src/main/res"); pkgs=()
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar); dir=$target/aar/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && (cd "$dir" && jar xf "$aar")
    [ -f "$dir/classes.jar" ] && (cd "$target/classes" && jar xf "$dir/classes.jar")
    for lib in "$dir"/libs/*.jar; do [ -f "$lib" ] && (cd "$target/classes" && jar xf "$lib"); done
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
rm -rf "$target/classes/META-INF"
if [ -f "$target"/test-aars/monitor-*.aar ] && [ ! -f "$target/test-aars/classes.jar" ]; then
  (cd "$target/test-aars" && jar xf monitor-*.aar classes.jar)
fi
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -J "$gen" -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" \
  ${extra:+--extra-packages "$extra"} "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$target/resources.ap_"
cat > "$target/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.talnodex.management
PROPS
