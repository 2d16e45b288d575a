#!/usr/bin/env bash
# Android part of the Maven build (generate-sources): puts the classes of the AARs on the class
# path (test-scoped ones on the tests' class path), links the resources with aapt (R sources and
# the .ap_ that Robolectric reads) and builds the native libMakSekure with gcc. Argument: the JDK's home, for the JNI headers.
set -euo pipefail
cd "$(dirname "$0")"
JDK=$1
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes $T/aar/test-classes $T/generated-sources/r $T/native $T/aar/x

res_args=()
packages=()
unpack() { # $1 aar, $2 classes folder
  local name dir
  name=$(basename "$1" .aar)
  dir=$T/aar/x/$name
  rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$1" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$2" -x 'META-INF/*'
  done
  if [ -f "$dir/R.txt" ] && [ -d "$dir/res" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
}
for aar in $T/aar/main/*.aar; do unpack "$aar" $T/classes; done
for aar in $T/aar/test/*.aar; do
  [ -f "$T/aar/main/$(basename "$aar")" ] || unpack "$aar" $T/aar/test-classes
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $FRAMEWORK \
  -S src/main/res "${res_args[@]}" --extra-packages "$extra" \
  -J $T/generated-sources/r -F $T/resources.ap_

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=ro.advanced.spincalculator.dailyspins
EOF

gcc -shared -fPIC -O2 -I"$JDK/include" -I"$JDK/include/linux" \
  -o $T/native/libMakSekure.so stubs/native/MakSekure.c
