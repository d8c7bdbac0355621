#!/bin/bash
# Unpacks the AARs that Maven copied to target/aar-files: their classes go on the class path
# (androidx.test ones on the test class path), and Debian's aapt makes R for the app and for
# each AAR's package, packing the resources into target/resources.ap_.
set -e
cd "$(dirname "$0")/.."
T=target
X=$T/aar-exploded
rm -rf "$X" "$T/generated-sources/r"
mkdir -p "$X" "$T/classes" "$T/test-classes" "$T/generated-sources/r"
RES=()
PKGS=()
for aar in "$T"/aar-files/*.aar; do
  n=$(basename "$aar" .aar)
  d=$X/$n
  unzip -q -o "$aar" -d "$d"
  case "$n" in
    androidx.test*) dest=$T/test-classes ;;
    *) dest=$T/classes ;;
  esac
  if [ -f "$d/classes.jar" ]; then
    # exit code 11: the jar holds nothing but META-INF
    unzip -q -o "$d/classes.jar" -d "$dest" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]
  fi
  case "$n" in androidx.*) continue ;; esac
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES+=(-S "$d/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -n "$pkg" ]; then
    PKGS+=("$pkg")
  fi
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" \
  --extra-packages "$EXTRA" -F "$T/resources.ap_"
