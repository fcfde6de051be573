#!/bin/bash
# Run by Maven (exec-maven-plugin, phase generate-sources) in an app module's folder, after
# maven-dependency-plugin has copied every AAR into target/aars (runtime) and target/aars-test (test only).
#  1. each AAR's classes.jar (+ libs/*.jar) is unpacked into target/classes (test AARs: target/test-classes);
#  2. src/main/res, then ../shared/src/main/res, then every AAR's res/ are linked by Debian's aapt against
#     framework-res.apk into target/app.ap_, with R.java for the app and, same ids, for the shared package
#     and every library package (AAR jars ship no R);
#  3. com/android/tools/test_config.properties tells Robolectric to load target/app.ap_.
set -euo pipefail
PKG="$1"
T=target
SHARED=../shared/src/main
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$FRAMEWORK" ] || { echo "need: apt-get install aapt android-framework-res" >&2; exit 1; }

rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"

unpack_classes() {  # $1 = unpacked AAR dir, $2 = class output dir
  for j in "$1"/classes.jar "$1"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$2"; done; return 0
}

lib_res=(); pkgs=("$PKG.shared")
for aar in "$T"/aars/*.aar "$T"/aars-test/*.aar; do
  [ -f "$aar" ] || continue
  d="$T/aar/$(basename "$aar" .aar)"
  unzip -qo "$aar" -d "$d"
  case "$aar" in
    "$T"/aars-test/*) unpack_classes "$d" "$T/test-classes"; continue ;;
    *)                unpack_classes "$d" "$T/classes" ;;
  esac
  [ -d "$d/res" ] && lib_res+=(-S "$d/res")
  # a library whose R.txt is not empty has code that uses <its package>.R
  [ -s "$d/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

assets=()
for a in src/main/assets "$SHARED/assets"; do [ -d "$a" ] && assets+=(-A "$a"); done
shared_res=(); [ -d "$SHARED/res" ] && shared_res=(-S "$SHARED/res")
# the first -S wins for a resource defined twice: the app's res/ comes first, then shared's
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${shared_res[@]}" "${lib_res[@]}" "${assets[@]}" \
  -I "$FRAMEWORK" -J "$T/generated-sources/r" --extra-packages "$extra" -F "$T/app.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/app.ap_
android_custom_package=$PKG
PROPS
# shared code that stays where the first commit had it (see README), linked in under its package path
IN_PLACE="$T/generated-sources/in-place/com/renterex/cryptowatch/shared"
rm -rf "$T/generated-sources/in-place"; mkdir -p "$IN_PLACE/data"
for d in di data/watchface; do ln -s "$PWD/../src/main/java/com/renterex/cryptowatch/shared/$d" "$IN_PLACE/$d"; done

echo "aapt-link: $(ls "$T"/aar | wc -l) AARs; R.java for $PKG and $(echo "$extra" | tr : '\n' | wc -l) other packages"
