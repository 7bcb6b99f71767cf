#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks every AAR that Maven copied, puts its classes into
# target/classes, links src/main/res with every AAR's res through Debian's aapt into
# target/app.ap_ and R.java sources, and writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
aars=target/aars
gen=target/generated-sources/r
mkdir -p target/classes target/test-classes/com/android/tools "$gen"
res_args=()
packages=()
for aar in "$aars"/*.aar; do
    dir="${aar%.aar}"
    [ -d "$dir" ] || unzip -oq "$aar" -d "$dir"
    [ ! -f "$dir/classes.jar" ] || unzip -oq "$dir/classes.jar" -d target/classes
    for jar in "$dir"/libs/*.jar; do [ ! -f "$jar" ] || unzip -oq "$jar" -d target/classes; done
    [ ! -d "$dir/res" ] || res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -z "$pkg" ] || packages+=("$pkg")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -J "$gen" -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$extra" -F target/app.ap_
cat > target/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/target/app.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.pelravex.hdmovieshot
PROPS
