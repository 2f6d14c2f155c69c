#!/bin/bash
# Build step (run by Maven in generate-sources): unpacks each AAR's classes onto the class path
# (main or test) and compiles src/main/res, with the AARs' own res, into R classes with aapt.
set -e
cd "$(dirname "$0")/.."
T=target
rm -rf $T/aar-x
mkdir -p $T/aar-x $T/classes $T/test-classes $T/generated-sources/r
RES=()
PKGS=com.dalvatra.skzc.commonlibrary:com.dalvatra.customdebug
for scope in main test; do
  dest=$T/classes
  [ $scope = test ] && dest=$T/test-classes
  for aar in $T/aars/$scope/*.aar; do
    [ -e "$aar" ] || continue
    [ $scope = test ] && [ -e $T/aars/main/$(basename "$aar") ] && continue
    d=$T/aar-x/$(basename "$aar" .aar)
    mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -e "$j" ] && unzip -qo "$j" -d $dest
    done
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      RES+=(-S "$d/res")
      PKGS=$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    fi
  done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages $PKGS \
  -J $T/generated-sources/r -F $T/resources.ap_
# the app keeps its own Manifest.java for the permission it declares
rm -f $T/generated-sources/r/com/dalvatra/skzc/myskzcapplication/Manifest.java
