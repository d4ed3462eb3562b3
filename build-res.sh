#!/bin/bash
# Android resource step for a plain-Maven build (run by Maven in generate-sources).
# Needs: Debian packages aapt + android-framework-res, and the JDK's `jar` tool.
# Input: *.aar files copied by maven-dependency-plugin into target/aars/ (compile scope)
# and target/test-aars/ (test scope, e.g. androidx.test:monitor that Robolectric needs).
set -euo pipefail
cd "$(dirname "$0")"
APP_PKG=sounds.robin.com.soundsfw3
T=$PWD/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$FRAMEWORK" ] || { echo "build-res.sh: run: apt-get install -y aapt android-framework-res" >&2; exit 1; }

# 1. unzip each AAR next to itself (x.aar -> x/) and its classes.jar (+ libs/*.jar) into
#    target/classes (main AARs) or target/test-classes (test AARs): that puts them on javac's and surefire's classpath
explode() { # $1 = dir with *.aar, $2 = destination of their classes
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    [ -f "$aar" ] || continue
    dir=${aar%.aar}
    if [ "$dir" -nt "$aar" ]; then continue; fi   # already done (warm build)
    rm -rf "$dir"; mkdir -p "$dir"; (cd "$dir" && jar xf "$aar")
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then (cd "$2" && jar xf "$jar"); fi
    done
    touch "$dir"
  done
  rm -rf "$2/META-INF"   # AAR jar manifests are of no use here
}
explode "$T/aars" "$T/classes"
if [ -d "$T/test-aars" ]; then explode "$T/test-aars" "$T/test-classes"; fi

# 2. resource dirs (app first = highest priority) and library packages (from each AAR's manifest)
RES=(-S src/main/res)
PKGS=()
for d in "$T"/aars/*/; do
  d=${d%/}
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && RES+=(-S "$d/res")
  PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd:)

# 3. R.java for the app and every library package + binary resources apk (resources.arsc, res/, assets/)
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml "${RES[@]}" -A src/main/assets \
  -I "$FRAMEWORK" -J "$T/generated-sources/r" --extra-packages "$EXTRA" \
  -F "$T/resources.ap_"

# 4. Robolectric build-system config (read from the test classpath)
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PKG
PROPS
echo "build-res.sh: R for $APP_PKG + ${#PKGS[@]} library packages, $T/resources.ap_"
