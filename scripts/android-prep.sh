#!/bin/bash
# android-prep.sh MANIFEST RES_DIR ASSETS_DIR TARGET_DIR [EXTRA_PKG[:EXTRA_PKG...]]
# Run by exec-maven-plugin in generate-sources, after maven-dependency-plugin copy-dependencies
# put the AAR files into TARGET/aars (compile/runtime scope) and TARGET/test-aars (all scopes).
#  1. unzips each AAR into TARGET/aar-x/<name>/ ; its classes.jar (+ libs/*.jar) into TARGET/classes
#     (test-only AARs into TARGET/test-classes)
#  2. runs Debian's aapt (aapt1) once over the app res + every AAR's res:
#     - R.java for the manifest package, EXTRA_PKG(s) and every AAR package -> TARGET/generated-sources/r
#     - the compiled resource apk TARGET/resources.ap_ (Robolectric reads it via test_config.properties)
set -euo pipefail
MANIFEST=$1; RES=$2; ASSETS=$3; TARGET=$4; EXTRA=${5:-}
FW=/usr/share/android-framework-res/framework-res.apk
for t in aapt unzip; do command -v $t >/dev/null || { echo "$t missing: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }; done
[ -f "$FW" ] || { echo "$FW missing: apt-get install -y android-framework-res" >&2; exit 1; }

X=$TARGET/aar-x
mkdir -p "$X" "$TARGET/classes" "$TARGET/test-classes"

explode() { # aar-file classes-dest
  local aar=$1 dest=$2 name d
  name=$(basename "$aar" .aar); d=$X/$name
  if [ ! -d "$d" ] || [ "$aar" -nt "$d" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
  fi
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    # rc 11 = nothing left after excluding META-INF (e.g. the empty support-v4 umbrella classes.jar)
    if [ -f "$j" ]; then unzip -qq -o "$j" -x 'META-INF/*' -d "$dest" 2>/dev/null || [ $? -eq 11 ]; fi
    # a Kotlin AAR's top-level functions (rxbinding-kotlin's itemClicks, clicks) are found through its kotlin_module
    # (main AARs only: test AARs such as androidx.test.monitor come from a newer Kotlin, build-recipe.md §7)
    if [ -f "$j" ] && [ "$dest" = "$TARGET/classes" ]; then unzip -qq -o "$j" 'META-INF/*.kotlin_module' -d "$dest" 2>/dev/null || [ $? -eq 11 ]; fi
  done
  return 0
}

main_aars=()
shopt -s nullglob
for aar in "$TARGET"/aars/*.aar; do explode "$aar" "$TARGET/classes"; main_aars+=("$(basename "$aar" .aar)"); done
for aar in "$TARGET"/test-aars/*.aar; do
  n=$(basename "$aar" .aar)
  [ -f "$TARGET/aars/$n.aar" ] && continue           # already on the main class path
  explode "$aar" "$TARGET/test-classes"
done

GEN=$TARGET/generated-sources/r
rm -rf "$GEN"; mkdir -p "$GEN"
resargs=(-S "$RES")                                   # app res first: it overrides library res
pkgs=()
[ -n "$EXTRA" ] && pkgs+=("$EXTRA")
for n in "${main_aars[@]}"; do
  d=$X/$n
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  hasres=; [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && hasres=1
  [ -n "$hasres" ] && resargs+=(-S "$d/res")
  # an R class for the AAR's package if it has res or a non-empty R.txt (its classes.jar may use it)
  if [ -n "$pkg" ] && { [ -n "$hasres" ] || [ -s "$d/R.txt" ]; }; then
    case ":$(IFS=:; echo "${pkgs[*]:-}"):" in *":$pkg:"*) ;; *) pkgs+=("$pkg");; esac
  fi
done
assetargs=()
[ -d "$ASSETS" ] && assetargs=(-A "$ASSETS")
extra=$(IFS=:; echo "${pkgs[*]:-}")

set -x
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" "${resargs[@]}" "${assetargs[@]}" \
  -I "$FW" \
  -J "$GEN" ${extra:+--extra-packages "$extra"} \
  -F "$TARGET/resources.ap_"
