#!/usr/bin/env bash
# Stand-in for the Android Gradle plugin's resource step, run by exec-maven-plugin in generate-sources.
# Inputs: AARs copied by maven-dependency-plugin into target/aars/<scope>/.
# Outputs: AAR classes in target/classes (test-scope AARs: target/test-classes), R.java for the app and
# every library package in target/generated-sources/r, target/resources.ap_, and
# target/test-classes/com/android/tools/test_config.properties for Robolectric (binary resources).
set -euo pipefail
B=$(cd "${1:?usage: aapt.sh <basedir>}" && pwd); T=$B/target
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
command -v "$AAPT" >/dev/null && [ -f "$FW" ] || {
  echo "aapt.sh: need $AAPT and $FW (Debian: apt-get install -y aapt android-framework-res)" >&2; exit 1; }
X=$T/aar-x; R=$T/generated-sources/r
# target/classes and target/test-classes are wiped too, so classes of a previous AAR version never linger
# (javac and testResources refill them later in the same build).
rm -rf "$X" "$R" "$T/classes" "$T/test-classes"; mkdir -p "$X" "$R" "$T/classes" "$T/test-classes/com/android/tools" "$T/assets"
res=(); pkgs=()   # aapt: the first -S wins a name clash, so the app's res goes first
for scope in compile runtime test; do
  for aar in "$T/aars/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    d=$X/$(basename "$aar" .aar); unzip -qo "$aar" -d "$d"
    out=$T/classes; [ "$scope" = test ] && out=$T/test-classes
    for j in "$d/classes.jar" "$d"/libs/*.jar; do [ ! -e "$j" ] || unzip -qo "$j" -d "$out"; done
    [ "$scope" != test ] || continue
    [ ! -s "$d/R.txt" ] || pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    [ -d "$d/res" ] || continue
    # Rewrite aapt2-only syntax that aapt v1 rejects: <id name="x"/> (lifecycle, savedstate); a framework attr
    # re-declared with a format in a styleable (constraintlayout: <attr format="dimension" name="android:translationZ"/>);
    # a percentage in a <dimen> (material 1.6: <dimen name="m3_fab_corner_size">30%</dimen>).
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's/<attr (format="[^"]*" )?name="(android:[^"]*)"( format="[^"]*")?/<attr name="\2"/g' \
      -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
    # ...and forward references to ids that are only declared later (@id/x before @+id/x, material's layouts).
    find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    # Resource dirs qualified -v30 and up need framework resources newer than framework-res.apk (API 29).
    find "$d/res" -mindepth 1 -maxdepth 1 -type d -regextype egrep -regex '.*-v(3[0-9]|[4-9][0-9])(-.*)?$' -exec rm -rf {} +
    res+=(-S "$d/res")
  done
done
extra=$(IFS=:; echo "${pkgs[*]:-}")
"$AAPT" package -f -m --auto-add-overlay --no-crunch \
  -M "$B/src/main/AndroidManifest.xml" -S "$B/src/main/res" "${res[@]}" \
  -I "$FW" -J "$R" -F "$T/resources.ap_" ${extra:+--extra-packages "$extra"}
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_merged_assets=$T/assets
android_custom_package=com.evvivik.currencyconverter
PROPS
