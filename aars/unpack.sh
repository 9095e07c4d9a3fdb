#!/usr/bin/env bash
# Unzips each served AAR into target/aars/<group.artifact>/ and its classes (classes.jar and libs/*.jar,
# without META-INF) into target/classes; makes the compile-only android-all copy once per local repository.
# Usage: unpack.sh <local repository> <android-all version>
set -euo pipefail
cd "$(dirname "$0")"
repo="$1"; ver="$2"
if [ ! -f target/aars/.done ]; then
rm -rf target/aars && mkdir -p target/aars target/classes
for aar in target/aar-files/*.aar; do
  name=$(basename "$aar" .aar)
  dir=target/aars/$name
  mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && { unzip -qqo "$jar" -x 'META-INF/*' -d target/classes || [ $? -eq 11 ]; }
  done
done
python3 strip_nullability.py target/classes
touch target/aars/.done
fi
out="$repo/com/app/ganggoubao/build/android-all-nonull/$ver"
stamp=$(md5sum strip_nullability.py | cut -c1-32)
if [ "$(cat "$out/stamp" 2>/dev/null)" != "$stamp" ]; then
  mkdir -p "$out"
  python3 strip_nullability.py "$repo/org/robolectric/android-all/$ver/android-all-$ver.jar" "$out/android-all-nonull-$ver.jar"
  cat > "$out/android-all-nonull-$ver.pom" <<POM
<project><modelVersion>4.0.0</modelVersion><groupId>com.app.ganggoubao.build</groupId>
<artifactId>android-all-nonull</artifactId><version>$ver</version></project>
POM
  echo "$stamp" > "$out/stamp"
fi
