#!/bin/bash
# Run by exec-maven-plugin (generate-sources) after maven-dependency-plugin copied every AAR to target/aar/.
# Unpacks each AAR's classes into target/classes and has Debian's aapt make R.java (for the app and
# each library package) and the resource apk target/resources.ap_ that Robolectric loads.
# Needs: apt-get install -y aapt android-framework-res unzip
set -eu
cd target
mkdir -p classes generated-sources/r
for a in aar/*.aar; do
  unzip -qo "$a" -d "${a%.aar}"
  unzip -qo "${a%.aar}/classes.jar" -d classes
done
pkgs=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' aar/*/AndroidManifest.xml | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
  -M ../src/main/AndroidManifest.xml -S ../src/main/res $(for r in aar/*/res; do echo "-S $r"; done) \
  -A ../src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$pkgs" \
  -J generated-sources/r -F resources.ap_
