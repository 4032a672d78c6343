#!/bin/bash
# Unpacks the AARs Maven copied, makes R and the resource apk with aapt, and puts the AARs' classes
# on the class path. Usage: aapt.sh <build dir> <framework-res.apk>
set -e
T="$1"; FRAMEWORK="$2"
mkdir -p "$T/unpacked" "$T/classes" "$T/test-classes" "$T/generated-sources/r"
RES=(); PKGS=com.lecloud.skin:cn.miteren.zhuntiku
for a in "$T"/aar/*.aar; do
  d="$T/unpacked/$(basename "$a" .aar)"
  rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES+=(-S "$d/res"); fi
  PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$T/classes" -x 'META-INF/*'; fi
done
for a in "$T"/aar-test/*.aar; do
  [ -f "$a" ] || continue
  d="$T/unpacked/test-$(basename "$a" .aar)"
  rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$T/test-classes" -x 'META-INF/*'; fi
done
aapt package -f -m --auto-add-overlay --extra-packages "$PKGS" -M src/main/AndroidManifest.xml -S src/main/res \
  "${RES[@]}" -I "$FRAMEWORK" -J "$T/generated-sources/r" -F "$T/resources.ap_"
