#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aar-files/{main,test}, puts their classes
# beside ours (target/classes, target/test-classes) and makes R and target/app.ap_ with Debian's aapt.
set -e
t=target
for kind in main test; do
  out=$t/classes; [ $kind = test ] && out=$t/test-classes
  mkdir -p $out
  for f in $t/aar-files/$kind/*.aar; do
    [ -e "$f" ] || continue
    d=$t/aar/$kind/$(basename "$f" .aar)
    if [ ! -d "$d" ]; then mkdir -p "$d"; unzip -qo "$f" -d "$d"; fi
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -e "$j" ]; then unzip -qo "$j" -d $out; fi
    done
  done
done
libs=()
for r in $(ls -d $t/aar/main/*/res 2>/dev/null | sort); do libs+=(-S "$r"); done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
mkdir -p $t/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$1" \
  -S src/main/res "${assets[@]}" "${libs[@]}" \
  --extra-packages android.support.v7.appcompat:android.support.design:android.support.v7.recyclerview:android.support.v7.cardview:android.support.v7.gridlayout:android.support.constraint:android.support.compat:android.support.coordinatorlayout:android.support.mediacompat:android.support.transition:com.facebook.drawee:in.srain.cube.views.ptr \
  -J $t/generated-sources/r -F $t/app.ap_
