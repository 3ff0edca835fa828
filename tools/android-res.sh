#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources (see pom.xml).
# 1. unpacks each AAR that maven-dependency-plugin copied to target/aar (main) and
#    target/aar-test (test), 2. puts their classes.jar (and libs/*.jar) content on the
#    class paths: main AARs into target/classes, test AARs into target/aar-test-classes,
# 3. runs Debian's aapt (v1) over src/main/res + every AAR res/, writing R.java for the app
#    and for each library package whose classes use their own R, and target/resources.ap_.
set -euo pipefail
BASE=${1:?basedir}; OUT=${2:?build directory}
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
cd "$BASE"

X=$OUT/aar-unpacked
GEN=$OUT/generated-sources/aapt
APK=$OUT/resources.ap_
mkdir -p "$X" "$OUT/classes" "$OUT/aar-test-classes" "$GEN"

# unpack <aar> <classes dir>; prints the unpacked folder
unpack() {
  local aar=$1 dest=$2 d
  d=$X/$(basename "$aar" .aar)
  if [ ! -f "$d/.unpacked" ] || [ "$aar" -nt "$d/.unpacked" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$aar" -d "$d"; touch "$d/.unpacked"
  fi
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] || continue
    rc=0; unzip -qq -o "$j" -x 'META-INF/*' -d "$dest" 2>/dev/null || rc=$?
    # 11: nothing but META-INF in the jar (support-v4 28 is an empty umbrella AAR)
    if [ $rc -ne 0 ] && [ $rc -ne 11 ]; then echo "unzip $j failed ($rc)" >&2; exit 1; fi
  done
  echo "$d"
}

RES=(-S src/main/res)
PKGS=()
shopt -s nullglob
for aar in "$OUT"/aar/*.aar; do
  d=$(unpack "$aar" "$OUT/classes")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES+=(-S "$d/res"); fi
  pkg=$(awk -F'package="' 'NF>1 { split($2, a, "\""); print a[1]; exit }' "$d/AndroidManifest.xml")
  if [ -f "$d/classes.jar" ] && unzip -p "$d/classes.jar" | grep -ac "${pkg//.//}/R\\$" >/dev/null; then
    PKGS+=("$pkg")
  fi
done
for aar in "$OUT"/aar-test/*.aar; do unpack "$aar" "$OUT/aar-test-classes" >/dev/null; done

# rerun aapt only when an input is newer than the last output
if [ -f "$APK" ] && [ -f "$GEN/com/ixtenix/android/R.java" ] && \
   [ -z "$(find src/main/res src/main/assets src/main/AndroidManifest.xml "$OUT/aar" "$0" -newer "$APK" | head -n1)" ]; then
  echo "aapt: resources up to date"; exit 0
fi
rm -rf "$GEN"; mkdir -p "$GEN"
EXTRA=$(IFS=:; echo "${PKGS[*]}")
set -x
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -I "$FRAMEWORK_RES" \
  "${RES[@]}" \
  -A src/main/assets -J "$GEN" --extra-packages "$EXTRA" \
  -F "$APK"
