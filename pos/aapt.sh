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
mkdir -p target/generated-sources/r
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M ../src/main/AndroidManifest.xml -S ../src/main/res "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r \
  --extra-packages "$extra" -F target/resources.ap_
