#!/usr/bin/env bash
# Run by Maven in generate-sources, with the build directory as $1.
# Unpacks the AARs that dependency:copy-dependencies put in $1/aar (the support libraries) and
# $1/test-aar (androidx.test's monitor): the support libraries' classes go into $1/classes, the
# monitor's classes.jar stays where surefire finds it. Then Debian's aapt reads the manifest and
# res/ with appcompat's resources: R.java goes to $1/generated-sources/r and the resource apk to
# $1/resources.ap_, which Robolectric finds through com/android/tools/test_config.properties.
set -euo pipefail
out=$1
src=$(cd "$(dirname "$0")/../src/main" && pwd)
mkdir -p "$out/classes" "$out/generated-sources/r" "$out/test-classes/com/android/tools"
for aar in "$out"/aar/*.aar "$out"/test-aar/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
done
for dir in "$out"/aar/*/; do
  unzip -qo "$dir/classes.jar" -d "$out/classes"
done
aapt package -f -m --auto-add-overlay --extra-packages android.support.v7.appcompat \
  -M "$src/AndroidManifest.xml" -S "$src/res" -S "$out/aar/appcompat-v7/res" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$out/generated-sources/r" -F "$out/resources.ap_"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/resources.ap_
android_merged_manifest=$src/AndroidManifest.xml
PROPS
