#!/usr/bin/env bash
# Android build steps that Maven has no plugin for here (run by the pom in generate-sources):
# unpack the AARs that maven-dependency-plugin copied to target/aars and put their classes into target/classes, which
# javac and surefire have on their class paths; then let Debian's aapt make the R classes of the app and of each
# library, and the resource package that Robolectric reads.
set -euo pipefail
target=$(cd "$1" && pwd); base=$(cd "$(dirname "$0")/.." && pwd); cd "$target"
framework=/usr/share/android-framework-res/framework-res.apk

if [ ! -f classes/.aar-classes ] || [ aars -nt classes/.aar-classes ]; then
  rm -rf aar && mkdir -p aar classes
  for f in aars/*.aar; do
    n=$(basename "$f" .aar); mkdir -p "aar/$n"; (cd "aar/$n" && jar xf "../../$f")
    for j in "aar/$n/classes.jar" aar/"$n"/libs/*.jar; do if [ -f "$j" ]; then (cd classes && jar xf "../$j"); fi; done
  done
  # aapt v1: ids declared as items, no format on framework attributes, ids created where a layout first names them
  find aar -path '*/res/values*/*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g; s#<attr format="[a-z|]*" name="android:#<attr name="android:#g' {} +
  find aar -path '*/res/layout*/*.xml' -exec sed -i 's#="@id/#="@+id/#g' {} +
  rm -rf classes/META-INF && touch classes/.aar-classes
fi

res=() packages=()
for d in aar/*/; do
  if [ -d "$d/res" ]; then
    res+=(-S "$d/res")
    packages+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -J generated-sources/r -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res[@]}" -A "$base/src/main/assets" -I "$framework" -F app.ap_ \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"

mkdir -p test-classes/com/android/tools
cat > test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/app.ap_
android_custom_package=com.media.thainovel
PROPS
