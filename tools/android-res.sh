#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs' classes onto the class paths, compiles
# the app's and libraries' resources with Debian's aapt into R classes and target/resources.ap_, writes
# Robolectric's test_config.properties, and makes the stub server's TLS key stores.
set -euo pipefail
base=$1; t=$base/target
fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$t/aar" "$t/aar-res" "$t/classes" "$t/test-classes/com/android/tools" "$t/merged" "$t/generated-sources/aapt"
pkgs=(); resdirs=(); testapps=""
for scope in main test; do
  dest=$t/classes; [ $scope = test ] && dest=$t/test-classes
  for aar in "$t/aar-files/$scope"/*.aar; do
    name=$(basename "$aar" .aar); dir=$t/aar/$name
    if [ ! -d "$dir" ]; then
      mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
      for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$dest"; done
      rm -f "$dest/META-INF/MANIFEST.MF"
    fi
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      rm -rf "$t/aar-res/$name"; cp -r "$dir/res" "$t/aar-res/$name"
      find "$t/aar-res/$name" -name '*.xml' -exec sed -i -e 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' \
        -e 's/<attr name="android:lStar"\s*\/>/<attr name="android_lStar" format="float"\/>/g' {} +
      resdirs+=(-S "$t/aar-res/$name")
    fi
    # Activities of the test libraries go into the manifest compiled into the apk.
    [ $scope = test ] && testapps+=$(awk '/<application/{f=1;if(/\/>/)f=0;next} /<\/application>/{f=0} f' "$dir/AndroidManifest.xml")
  done
done
awk -v apps="$testapps" '/<\/application>/{print apps} {print}' "$base/src/main/AndroidManifest.xml" > "$t/merged/AndroidManifest.xml"
extra=$(printf '%s\n' "${pkgs[@]}" | grep -v '^com.garrera$' | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -M "$t/merged/AndroidManifest.xml" -S "$base/src/main/res" "${resdirs[@]}" \
  -A "$base/src/main/assets" -I "$fw" -J "$t/generated-sources/aapt" --extra-packages "$extra" -F "$t/resources.ap_"
rm -f "$t/generated-sources/aapt/com/garrera/R.java"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$t/merged/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.garrera
P
if [ ! -f "$t/stub-trust.p12" ]; then
  keytool -genkeypair -keystore "$t/stub-keys.p12" -storetype PKCS12 -storepass changeit -alias stub -keyalg RSA \
    -keysize 2048 -validity 3650 -dname CN=stub -ext SAN=dns:church.example,dns:podcast.example,dns:anchor.fm,dns:blog.example
  keytool -exportcert -keystore "$t/stub-keys.p12" -storepass changeit -alias stub -file "$t/stub.cer"
  keytool -importcert -noprompt -keystore "$t/stub-trust.p12" -storetype PKCS12 -storepass changeit -alias stub -file "$t/stub.cer"
fi
