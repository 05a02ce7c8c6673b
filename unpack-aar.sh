#!/usr/bin/env bash
# Run by the build in target/: puts each AAR's classes on the class path (androidx.test's on the
# test class path), then one aapt run makes R and the resource apk that Robolectric reads.
set -e
base=$1
rm -rf aar-x generated-sources/r
mkdir -p aar-x generated-sources/r classes test-classes/com/android/tools
res=''
pkgs=''
for aar in $(find aar -name '*.aar' | sort); do
  dir=aar-x/$(dirname $aar | tr / _)
  unzip -qo $aar -d $dir
  case $aar in *androidx/test*) out=test-classes ;; *) out=classes ;; esac
  for jar in $dir/classes.jar $(ls $dir/libs/*.jar 2>/dev/null); do unzip -qo $jar -d $out -x 'META-INF/*'; done
  if [ -d $dir/res ]; then
    res="$res -S $dir/res"
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $dir/AndroidManifest.xml)"
  fi
done
aapt package -f -m --auto-add-overlay -M $base/src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S $base/src/main/res $res \
  -A $base/src/main/assets -J generated-sources/r --extra-packages ${pkgs#:} -F pushesample.apk
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' $PWD/pushesample.apk \
  $base/src/main/AndroidManifest.xml > test-classes/com/android/tools/test_config.properties
