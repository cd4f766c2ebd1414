#!/bin/bash
# Run by the pom in generate-sources. Puts the classes of the AARs that Maven copied into
# target/aars on the class paths (main into target/classes, test-only into target/test-classes),
# compiles the app's resources with those of the AARs using Debian's aapt into R classes and a
# resource APK, and writes the test_config.properties through which Robolectric finds them.
# It also packages the same resources as version 2 (target/update/PMA.apk): the newer version
# that the server stand-in offers as the app update.
set -euo pipefail
cd "$1"
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
PACKAGE=pma.opepa.stlindia.com.projectmonitoringapp
rm -rf $T/aar $T/generated-sources/r
mkdir -p $T/aar $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/update

unpack() { # $1 the AAR, $2 where its classes go
    local out=$T/aar/$(basename "$1" .aar)
    unzip -qo "$1" -d "$out"
    for jar in "$out"/classes.jar "$out"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2" -x 'META-INF/*' 2>/dev/null; fi
    done
}

res_dirs=()
packages=()
# material first: where two AARs hold the same resource, the earlier -S wins
for aar in $(ls $T/aars/main/*.aar | sort -t/ -k4 | awk '/\/material-/ {print; next} {rest = rest $0 "\n"} END {printf "%s", rest}'); do
    unpack "$aar" $T/classes
    out=$T/aar/$(basename "$aar" .aar)
    if [ -d "$out/res" ] || [ -s "$out/R.txt" ]; then
        packages+=("$(grep -o 'package="[^"]*"' "$out/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
    if [ -d "$out/res" ]; then res_dirs+=(-S "$out/res"); fi
done
for aar in $T/aars/test/*.aar; do
    unpack "$aar" $T/test-classes
done

common=(-f --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res
        "${res_dirs[@]}" -I $FRAMEWORK)
aapt package "${common[@]}" -m --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J $T/generated-sources/r -F $T/resources.ap_
aapt package "${common[@]}" --version-code 2 --version-name 2.0 --replace-version -F $T/update/PMA.apk

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=$PACKAGE
PROPS
