#!/usr/bin/env bash
# Build step run by Maven (pom.xml) after it copied the AARs into TARGET/aar and TARGET/aar-test.
# Unpacks each AAR beside itself, links the app's resources with each AAR's through aapt, writes R.java for the app's package and
# every library package, puts each AAR's classes.jar on the class path (TARGET/classes for the app,
# TARGET/test-classes for the tests) and tells Robolectric where the linked resources are.
set -euo pipefail
target=$1
cd "$(dirname "$0")"
mkdir -p "$target/generated-sources/r" "$target/classes" "$target/test-classes/com/android/tools"
for aar in $(find "$target/aar" "$target/aar-test" -name '*.aar'); do
    unzip -qo "$aar" -d "${aar%.aar}"
done
res=()
packages=()
for manifest in $(find "$target/aar" -name AndroidManifest.xml | sort); do
    aar=$(dirname "$manifest")
    [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d "$target/classes"
    [ -d "$aar/res" ] && res+=(-S "$aar/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -n 1)")
done
for jar in $(find "$target/aar-test" -name classes.jar); do
    unzip -qo "$jar" -d "$target/test-classes"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
    -F "$target/resources.ap_" --extra-packages "$(IFS=:; echo "${packages[*]}")"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=scanner.qr.barcode.inext.qrbarcodescanandgenerator
EOF
