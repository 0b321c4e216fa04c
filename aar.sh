#!/bin/bash
# aar.sh TARGET_DIR (run by Maven in generate-sources)
#  1. explodes classes.jar (+ libs/*.jar) of each AAR copied by maven-dependency-plugin into
#     TARGET/classes (compile/runtime AARs) or TARGET/test-classes (test-only AARs)
#  2. links src/main/res + assets + every AAR's res/ with Debian's aapt (v1) against Android 10's framework-res:
#     TARGET/generated-sources/aapt/**/R.java for com.ae.portal and each AAR package that has res/,
#     TARGET/aapt/resources.ap_ + TARGET/aapt/AndroidManifest.xml for Robolectric's binary resource mode
set -euo pipefail
T=$(cd "$1" && pwd); FW=/usr/share/android-framework-res/framework-res.apk
explode() { # $1 = dir of .aar files, $2 = class output dir
  mkdir -p "$2"
  for a in "$1"/*.aar; do
    [ -e "$a" ] || continue
    d=$T/aar/$(basename "$a" .aar); rm -rf "$d"; mkdir -p "$d"
    (cd "$d" && jar xf "$a")
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -e "$j" ] && (cd "$2" && jar xf "$j")   # keep META-INF/*.kotlin_module: Kotlin needs it for top-level fns
    done
    [ "$2" = "$T/classes" ] || rm -rf "$d/res"   # test-only AARs add no resources
    if [ -d "$d/res" ]; then
      # aapt v1 vs aapt2-era AAR res: spell out <id name="x"/> (lifecycle 2.3, savedstate 1.1); drop format= on
      # re-declared android: attrs in styleables (constraintlayout 2.x); allow forward @id/ refs in layouts (material 1.4)
      find "$d/res" -path '*/values*/*.xml' -exec sed -i -E -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
      find "$d/res" -path '*/layout*/*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    fi
  done
}
rm -rf "$T/aar"
explode "$T/aar-files/main" "$T/classes"
explode "$T/aar-files/test" "$T/test-classes"

OUT=$T/aapt; GEN=$T/generated-sources/aapt
rm -rf "$OUT" "$GEN"; mkdir -p "$OUT" "$GEN"
S=(); P=()
for d in "$T"/aar/*; do
  [ -d "$d/res" ] || continue
  S+=(-S "$d/res")
  P+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
cp src/main/AndroidManifest.xml "$OUT/AndroidManifest.xml"
aapt package -f -m --auto-add-overlay \
  -M "$OUT/AndroidManifest.xml" -I "$FW" -S src/main/res "${S[@]}" -A src/main/assets \
  --extra-packages "$(IFS=:; echo "${P[*]}")" \
  -J "$GEN" -F "$OUT/resources.ap_"
