#!/bin/bash
# Build step, run by pom.xml in generate-sources: unpacks the AARs' classes as an APK bundles them (the
# app's into target/classes, Robolectric's into target/test-classes), makes R and the resource package
# with Debian's aapt, and writes the test_config.properties that points Robolectric at them.
set -e
t=$PWD/target
res=() packages=
for aar in "$t"/aar/main/*/*.aar; do
    d=${aar%.aar}
    unzip -qo "$aar" -d "$d"
    unzip -qo "$d/classes.jar" -d "$t/classes"
    [ -d "$d/res" ] && res+=(-S "$d/res")
    packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")
done
for aar in "$t"/aar/test/*.aar; do
    unzip -qo "$aar" classes.jar -d "${aar%.aar}"
    unzip -qo "${aar%.aar}/classes.jar" -d "$t/test-classes"
done
mkdir -p "$t/generated-sources/r" "$t/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
    --extra-packages "${packages#:}" -F "$t/app.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPERTIES
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/app.ap_
android_custom_package=com.dravoza.kjsk.dailyhinduwallpaperlite
PROPERTIES
