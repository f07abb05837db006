#!/bin/bash
# Unpacks each AAR copied to $1/aar-files: its classes go into $1/classes (this module's jar), its res/ and
# AndroidManifest.xml into $1/aars/NAME for the app module's aapt call.
set -e
target=$1
mkdir -p "$target/classes" "$target/aars"
for aar in "$target"/aar-files/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/aars/$name"
  [ -f "$dir/AndroidManifest.xml" ] && [ "$dir/AndroidManifest.xml" -nt "$aar" ] && continue
  rm -rf "$dir" && mkdir -p "$dir"
  unzip -q -o "$aar" 'classes.jar' 'res/*' 'AndroidManifest.xml' -d "$dir" 2>/dev/null || true
  if [ -f "$dir/classes.jar" ]; then
    unzip -q -o "$dir/classes.jar" -d "$target/classes"
  fi
done
