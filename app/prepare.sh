#!/usr/bin/env bash
# Lays out what the app module compiles:
#  1. target/src-in: src/main/java (hard links) less the files listed in not-in-build.txt;
#  2. R for com.app.ganggoubao, the imported R packages and each AAR's package, made by Debian's aapt from
#     src/main/res, the manifest and every unpacked AAR's res, plus target/resources.ap_ for Robolectric.
set -euo pipefail
cd "$(dirname "$0")"
src=../src/main
rm -rf target/src-in target/generated-sources/aapt
mkdir -p target/src-in target/generated-sources/aapt
cp -al "$src/java/." target/src-in/
{ grep -vE '^\s*(#|$)' not-in-build.txt || true; } | while read -r path; do
  rm -rf "target/src-in/$path"
done
res=(-S "$src/res"); pkgs="com.ttylc.lobby1:com.baidu.ocr.ui"
for dir in ../aars/target/aars/*/; do
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$src/AndroidManifest.xml" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/aapt \
  --extra-packages "$pkgs" -F target/resources.ap_
