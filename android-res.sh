#!/bin/sh
# Unpacks the AARs that Maven copied to target/aars: classes into target/classes, res/ for aapt; then aapt makes R.
set -e
cd "$(dirname "$0")/target"
mkdir -p classes aar-res generated-sources/r
S=""; P=""
for a in aars/*.aar; do
  n=$(basename "$a" .aar); mkdir -p "aar-res/$n"
  (cd "aar-res/$n" && jar xf "../../$a" classes.jar AndroidManifest.xml res)
  [ -f "aar-res/$n/classes.jar" ] && (cd classes && jar xf "../aar-res/$n/classes.jar")
  [ -d "aar-res/$n/res" ] && find "aar-res/$n/res" -name "*.xml" -path "*values*" -exec sed -i -e "s/<id name=/<item type=\"id\" name=/g" -e "s/<attr format=\"[a-z|]*\" name=\"android:/<attr name=\"android:/g" {} + && find "aar-res/$n/res" -name "*.xml" -path "*layout*" -exec sed -i "s/\"@id\//\"@+id\//g" {} + && S="$S -S aar-res/$n/res" && P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "aar-res/$n/AndroidManifest.xml" | head -1)"
done
aapt package -f -m --auto-add-overlay -J generated-sources/r -M ../src/main/AndroidManifest.xml -S ../src/main/res $S \
  --custom-package com.tornelia.icedroidplus.core --extra-packages "ch.datatrans.payment:com.telrofen.welcome_sdk$P" -I /usr/share/android-framework-res/framework-res.apk -F resources.ap_
