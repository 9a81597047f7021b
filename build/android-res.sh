#!/bin/bash
# Runs from Maven (exec-maven-plugin, generate-sources phase), after
# maven-dependency-plugin has copied the AARs to target/aar/main and target/aar/test.
#  1. unzips each AAR into target/aar/<scope>/<name>/
#  2. extracts its classes.jar (and libs/*.jar) into target/classes (main AARs)
#     or target/test-classes (test-only AARs), which are on Maven's class paths
#  3. runs Debian's aapt on src/main/res (+ src/main/assets) + the AARs' res: writes
#     R.java for the app package, for the extra packages and for the package of every AAR
#     that has res, and the resource apk target/resources.ap_ that Robolectric loads
#     (see src/test/resources/com/android/tools/test_config.properties)
# Needs: bash, unzip, aapt and android-framework-res (Debian packages).
set -euo pipefail
BASEDIR=$1          # ${project.basedir}
TARGET=$2           # ${project.build.directory}
EXTRA_PKGS=$3       # own library packages that also need an R, ':'-separated
FRAMEWORK_RES=/usr/share/android-framework-res/framework-res.apk
AAPT=${AAPT:-aapt}

command -v "$AAPT" >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install android-framework-res" >&2; exit 1; }

mkdir -p "$TARGET/classes" "$TARGET/test-classes"
res_args=()
pkgs=$EXTRA_PKGS
for scope in main test; do
  dest=$TARGET/classes; [ "$scope" = test ] && dest=$TARGET/test-classes
  for aar in "$TARGET"/aar/$scope/*.aar; do
    [ -e "$aar" ] || continue
    dir=${aar%.aar}
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -qo "$aar" 'classes.jar' 'libs/*.jar' 'AndroidManifest.xml' 'res/*' -d "$dir" 2>/dev/null || true
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d "$dest"; fi   # keep META-INF: *.kotlin_module
    done
    if [ "$scope" = main ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      # AARs are made for aapt2; three rewrites let Debian's aapt (v1) take them:
      #  <id name="x"/>                       -> <item type="id" name="x"/>
      #  <attr format="f" name="android:x"/>  -> <attr name="android:x"/>  (v1: "already defined")
      #  "@id/x" used before its "@+id/x"     -> "@+id/x"                   (v1: "No resource found")
      find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)" ?/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
      find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
      res_args+=(-S "$dir/res")
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)
      pkgs="$pkgs:$pkg"
    fi
  done
done

asset_args=()
[ -d "$BASEDIR/src/main/assets" ] && asset_args=(-A "$BASEDIR/src/main/assets")

rm -rf "$TARGET/generated-sources/r"; mkdir -p "$TARGET/generated-sources/r"
"$AAPT" package -f -m --auto-add-overlay \
  -M "$BASEDIR/src/main/AndroidManifest.xml" \
  -S "$BASEDIR/src/main/res" "${res_args[@]}" "${asset_args[@]}" \
  -I "$FRAMEWORK_RES" \
  -J "$TARGET/generated-sources/r" \
  --extra-packages "${pkgs#:}" \
  -F "$TARGET/resources.ap_"
echo "aapt: $(( ${#res_args[@]} / 2 )) AAR res dirs, R for ${pkgs#:}"
