#!/bin/sh
# Build step run by Maven (generate-sources): puts the classes of the AAR dependencies into
# target/classes, links the app's resources with theirs through aapt, compiles every R class and
# tells Robolectric where the linked resources are. Arguments: the target folder, the app package.
set -e
target=$1
pkg=$2
base=$(cd "$(dirname "$0")" && pwd)
classes=$target/classes
gen=$target/generated-sources/r
mkdir -p "$classes" "$gen"
res=""
extra=""
for f in "$target"/aar/*.aar; do
    d=${f%.aar}
    rm -rf "$d"
    unzip -q -o "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        if [ -f "$j" ]; then unzip -q -o "$j" -d "$classes" -x 'META-INF/*'; fi
    done
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        if [ -f "$d/res/values/values.xml" ]; then
            sed -i 's#<id name=#<item type="id" name=#; s#<attr name="android:lStar"/>#<attr name="android_lStar" format="float"/>#' "$d/res/values/values.xml"
        fi
        res="$res -S $d/res"
        p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
        extra="$extra:$p"
    fi
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" $res \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "${extra#:}" \
    -J "$gen" -F "$target/resources.apk"
javac -nowarn -d "$classes" $(find "$gen" -name R.java)
mkdir -p "$classes/com/android/tools"
cat > "$classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.apk
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=$pkg
PROPS
