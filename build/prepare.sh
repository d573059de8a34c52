#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts each AAR's classes on the class path, links the
# app's res/ with the AARs' res/ by Debian's aapt (R for the app, each library package and
# com.facebook), copies the assets with jQuery 3.4.1 from its webjar, maps Glide 3.7's support-library fragment classes to AndroidX, tells Robolectric where the linked resources are, and makes the stub server's
# certificate and the hosts file that points the app's domains at this machine.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/generated-sources/r $T/test-classes/com/android/tools $T/aars
for aar in $T/aar-files/*.aar; do
  d=$T/aars/$(basename "$aar" .aar)
  [ -d "$d" ] || unzip -qo "$aar" 'classes.jar' 'res/*' 'AndroidManifest.xml' 'assets/*' -d "$d" 2>/dev/null || [ -f "$d/AndroidManifest.xml" ]
done
for jar in $T/aars/*/classes.jar; do
  [ -f "$jar" ] || continue
  stamp="$(dirname "$jar")/.unpacked"
  if [ ! -f "$stamp" ] || [ "$jar" -nt "$stamp" ]; then
    unzip -qo "$jar" -d $T/classes && touch "$stamp"
  fi
done
M2=${1:-$HOME/.m2/repository}
if [ ! -f $T/glide.stamp ]; then
  asm=$(ls "$M2"/org/ow2/asm/asm/*/asm-*.jar | head -1); asmc=$(ls "$M2"/org/ow2/asm/asm-commons/*/asm-commons-*.jar | head -1)
  java -cp "$asm:$asmc" build/Jetify.java "$M2/com/github/bumptech/glide/glide/3.7.0/glide-3.7.0.jar" $T/classes && touch $T/glide.stamp
fi
args=(); pkgs="com.facebook"
for d in $T/aars/*; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    args+=(-S "$d/res")
    p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    pkgs="$pkgs:$p"
  fi
done
mkdir -p $T/assets && cp -r src/main/assets/. $T/assets/
unzip -p $T/webjars/jquery-3.4.1.jar META-INF/resources/webjars/jquery/3.4.1/jquery.min.js > $T/assets/jquery-3.4.1.min.js
assets=(-A $T/assets)
aapt package -f -m --auto-add-overlay --extra-packages "$pkgs" \
  -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.ap_
B=$(pwd)/$T
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_resource_apk=$B/resources.ap_
android_merged_assets=$B/assets
android_custom_package=com.galdador.oner
P
printf '%s service.example service-test.example\n' "${2:-127.0.0.1}" > $T/hosts
if [ ! -f $T/stub-server.p12 ]; then
  keytool -genkeypair -keystore $T/stub-server.p12 -storetype PKCS12 -storepass changeit \
    -alias server -keyalg RSA -keysize 2048 -validity 3650 -dname CN=service.example \
    -ext SAN=dns:service.example,dns:service-test.example >/dev/null 2>&1
fi
