#!/usr/bin/env bash
# Android build step for Maven: unpacks the AAR dependencies that maven-dependency-plugin lists
# (their classes go on the class path through target/classes or target/test-classes), then runs
# Debian's aapt over the app's resources and the libraries' resources. It writes R.java for the
# app and for each library package, the resource package (.ap_) that Robolectric loads, and the
# test_config.properties that points Robolectric at it.
set -euo pipefail
framework_res=$1
cd "$(dirname "$0")/.."
t=$PWD/target
rm -rf "$t/aars" "$t/generated-sources/r"
mkdir -p "$t/aars" "$t/classes" "$t/test-classes" "$t/generated-sources/r" \
    "$t/test-config/com/android/tools"
main_aars=":$(cat "$t/aars-main.txt"):"
res_args=()
packages=()
IFS=: read -ra aars < "$t/aars.txt" || true
for aar in "${aars[@]}"; do
    version_dir=$(dirname "$aar")
    group_dir=$(dirname "$(dirname "$version_dir")")
    # Two AARs share the name runtime-1.1.1.aar, so the group's last part keeps them apart.
    dir="$t/aars/$(basename "$group_dir")_$(basename "$aar" .aar)"
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    classes="$t/test-classes"
    [[ $main_aars == *":$aar:"* ]] && classes="$t/classes"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && (cd "$classes" && jar xf "$jar")
    done
    rm -rf "$t/classes/META-INF" "$t/test-classes/META-INF"
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -I "$framework_res" --extra-packages "$extra" \
    -J "$t/generated-sources/r" -F "$t/wallpaper.ap_"
echo "android_resource_apk=$t/wallpaper.ap_" > "$t/test-config/com/android/tools/test_config.properties"
