#!/usr/bin/env bash
# Unpacks each AAR that the pom copied to target/aars/ into target/aar/<artifactId>/ and copies its classes.jar
# to target/aarjars/<artifactId>.jar, then runs aapt over the app's
# resources and every library's, writing R for the app, for app.R (the ad SDK's) and for each library
# package whose classes read their own R, and the resource package that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
aar=target/aar
mkdir -p target/aarjars
for file in target/aars/*.aar; do
  name=$(basename "$file" .aar)
  if [ ! -f "target/aarjars/$name.jar" ] || [ "$file" -nt "target/aarjars/$name.jar" ]; then
    rm -rf "${aar:?}/$name" && mkdir -p "$aar/$name"
    unzip -o -q "$file" -d "$aar/$name"
    cp "$aar/$name/classes.jar" "target/aarjars/$name.jar"
  fi
done
res=(-S src/main/res)
packages=app
for dir in "$aar"/*/; do
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
  fi
done
mkdir -p target/generated-sources/r target/classes
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r \
  -F target/resources.ap_ --extra-packages "$packages"
