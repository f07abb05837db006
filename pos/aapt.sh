#!/bin/bash
# Makes com.ochapos.th.R and each AAR library's R from ../src/main/res and the AARs' res with Debian's aapt,
# and packs the resources into target/resources.ap_ for Robolectric.
set -e
cd "$(dirname "$0")"
aars=../libs/target/aars
args=() packages=()
for dir in "$aars"/*/; do
  manifest="$dir/AndroidManifest.xml"
  [ -f "$manifest" ] || continue
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -1)")
  [ -d "$dir/res" ] && args+=(-S "$dir/res")
done
# core's ColorStateListItem names android:lStar (API 31), which this aapt's framework (API 29) lacks: a local attr
# of the same R field name (ColorStateListItem_android_lStar) stands in for it; nothing here sets it.
sed -i 's|<attr name="android:lStar"/>|<attr name="android_lStar" format="float"/>|' "$aars"/core/res/values/values.xml
# newer AARs declare ids as <id name=.../>, which this aapt reads only as <item type="id" name=.../>.
sed -i 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|' "$aars"/*/res/values/values.xml
mkdir -p target/generated-sources/r
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M ../src/main/AndroidManifest.xml -S ../src/main/res "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r \
  --extra-packages "$extra" -F target/resources.ap_
