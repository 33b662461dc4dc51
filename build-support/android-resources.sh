#!/usr/bin/env bash
# Android resources for Robolectric's default (binary) resources mode, with Debian's aapt.
#
#   android-resources.sh <target dir> <android-all jar> <app package> <src/main dir> <test-classes dir> <java.home>
#
# Inputs: <src/main>/AndroidManifest.xml, <src/main>/res, optional src/test/AndroidManifest.xml, and
# target/aar/libraries.txt written by the AarSupport Maven extension (one line per resolved AAR:
# scope, package, unpacked directory).
# Outputs:
#   target/android/resources.ap_                       resource APK (app + all AAR resources, one table)
#   target/generated-sources/android-r/**/R.java       R classes of the AARs' packages (main scope)
#   target/generated-test-sources/android-r/**/R.java  same for test-scoped AARs
#   <test-classes>/com/android/tools/test_config.properties   what Robolectric 4.x reads
# The app's own R.java is NOT generated into the sources: the project commits it, public.xml pins its
# ids, and this script fails if the committed ids and aapt's table disagree.
set -euo pipefail
TARGET=$1 ANDROID_ALL=$2 PKG=$3 MAIN=$4 TEST_CLASSES=$5 JAVA_HOME_DIR=$6
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
OUT=$TARGET/android
LIBS=$TARGET/aar/libraries.txt
MAIN_R=$TARGET/generated-sources/android-r
TEST_R=$TARGET/generated-test-sources/android-r

if ! command -v aapt >/dev/null 2>&1 || [ ! -f "$FRAMEWORK" ]; then
  echo "ERROR: needs Debian's aapt and android-framework-res: apt-get install -y aapt android-framework-res (./build.sh does it)" >&2
  exit 1
fi
[ -f "$LIBS" ] || { echo "ERROR: $LIBS missing: run through ./build.sh (the AarSupport extension writes it)" >&2; exit 1; }
rm -rf "$OUT" "$MAIN_R" "$TEST_R"
mkdir -p "$OUT/lib-res" "$OUT/r" "$OUT/fw-extra/res/values" "$MAIN_R" "$TEST_R" "$TEST_CLASSES/com/android/tools"

# 0. The manifest the tests see: src/main/AndroidManifest.xml plus the <application> children of an
#    optional src/test/AndroidManifest.xml (no library manifests are merged: declare what the tests
#    need there, e.g. androidx.activity.ComponentActivity for createComposeRule()).
MANIFEST=$OUT/AndroidManifest.xml
TEST_MANIFEST=$(dirname "$MAIN")/test/AndroidManifest.xml
if [ -f "$TEST_MANIFEST" ]; then
  awk 'FNR == NR {
         if ($0 ~ /<\/application>/) inapp = 0
         if (inapp) extra = extra $0 "\n"
         if ($0 ~ /<application/) opening = 1
         if (opening && $0 ~ />/) { inapp = 1; opening = 0 }
         next
       }
       /<\/application>/ { printf "%s", extra }
       { print }' "$TEST_MANIFEST" "$MAIN/AndroidManifest.xml" > "$MANIFEST"
else
  cp "$MAIN/AndroidManifest.xml" "$MANIFEST"
fi

# 1. framework-res.apk is Android 10 (API 29). Attributes added later (android:lStar used by
#    androidx.core, ...) are declared in a small extra "android" package with their real ids,
#    read from android-all's android.R$attr, so library resources that mention them still link.
last29=$(aapt dump resources "$FRAMEWORK" | sed -n 's/.*spec resource 0x\(0101[0-9a-f]*\) android:attr.*/\1/p' | tail -1)
"$JAVA_HOME_DIR/bin/javap" -constants -cp "$ANDROID_ALL" 'android.R$attr' \
  | sed -n -E 's/.*public static final int ([A-Za-z0-9_]+) = ([0-9]+);/\1 \2/p' \
  | awk -v last=$((16#$last29)) '$2 > last { printf "%s 0x%08x\n", $1, $2 }' > "$OUT/fw-extra/attrs.txt"
{
  echo '<resources>'
  awk '{ print "  <attr name=\"" $1 "\" format=\"reference|string|integer|boolean|color|float|dimension|fraction\"/>" }' "$OUT/fw-extra/attrs.txt"
  awk '{ print "  <public type=\"attr\" name=\"" $1 "\" id=\"" $2 "\"/>" }' "$OUT/fw-extra/attrs.txt"
  echo '</resources>'
} > "$OUT/fw-extra/res/values/attrs.xml"
echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$OUT/fw-extra/AndroidManifest.xml"
aapt package -f -x -M "$OUT/fw-extra/AndroidManifest.xml" -S "$OUT/fw-extra/res" -F "$OUT/fw-extra.apk"

# 2. Library resources, in dependency order (earlier -S wins, app first), adapted to aapt 1:
#    - aapt2's <id name="x"/> shorthand -> <item type="id" name="x"/>
#    - directories qualified -v30 and above are dropped (their styles use enum values that API 29's
#      framework attributes do not know, e.g. windowLayoutInDisplayCutoutMode="always")
RES_ARGS=(-S "$MAIN/res")
n=0
while IFS=$'\t' read -r scope pkg dir; do
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] || continue
  n=$((n + 1))
  dst="$OUT/lib-res/$n"
  cp -r "$dir/res" "$dst"
  find "$dst" -mindepth 1 -maxdepth 1 -type d -regextype posix-extended -regex '.*-v(3[0-9]|[4-9][0-9])(-.*)?' -exec rm -rf {} +
  find "$dst" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
  RES_ARGS+=(-S "$dst")
done < "$LIBS"

# 3. One resource table for everything, like AGP's non-namespaced merge. aapt2 (same Debian package)
#    links it: aapt 1 aborts unless attr is type 0x01, and the committed R.java has anim there.
#    Libraries are overlays, lowest priority first; the app comes last, so it wins.
mkdir -p "$OUT/flat"
LINK_ARGS=()
for ((i = ${#RES_ARGS[@]} - 1; i >= 1; i -= 2)); do
  aapt2 compile --dir "${RES_ARGS[i]}" -o "$OUT/flat/$i.zip"
  LINK_ARGS+=(-R "$OUT/flat/$i.zip")
done
aapt2 link -o "$OUT/resources.ap_" --manifest "$MANIFEST" --auto-add-overlay "${LINK_ARGS[@]}" \
  -I "$OUT/fw-extra.apk" -I "$FRAMEWORK" --java "$OUT/r" --output-text-symbols "$OUT/R.txt"
[ -f "$OUT/resources.ap_" ] && [ -f "$OUT/R.txt" ] || { echo "ERROR: aapt failed" >&2; exit 1; }

# 4. The committed R.java must agree with the table (ids are pinned in res/values/public.xml).
COMMITTED_R="$MAIN/java/${PKG//.//}/R.java"
if [ -f "$COMMITTED_R" ]; then
  awk '
    FNR == NR { id[$2 " " $3] = $4; next }
    /static final class/ { t = $0; sub(/.*class[[:space:]]+/, "", t); sub(/[[:space:]{].*/, "", t); next }
    /static (final )?int [A-Za-z0-9_]+[[:space:]]*=/ {
      line = $0; sub(/.*static (final )?int[[:space:]]+/, "", line)
      name = line; sub(/[[:space:]]*=.*/, "", name)
      v = line; sub(/.*=[[:space:]]*/, "", v); sub(/[[:space:]]*;.*/, "", v)
      if (!((t " " name) in id)) { printf "R.%s.%s = %s is not in the resource table\n", t, name, v; bad = 1 }
      else if (tolower(id[t " " name]) != tolower(v)) { printf "R.%s.%s: committed %s, aapt %s (pin it in res/values/public.xml)\n", t, name, v, id[t " " name]; bad = 1 }
    }
    END { exit bad }' <(grep -E '^int [a-z]+ ' "$OUT/R.txt") "$COMMITTED_R" >&2 \
    || { echo "ERROR: $COMMITTED_R does not match the resources" >&2; exit 1; }
else
  echo "WARNING: no committed $COMMITTED_R; using aapt's" >&2
  mkdir -p "$MAIN_R/${PKG//.//}" && cp "$OUT/r/${PKG//.//}/R.java" "$MAIN_R/${PKG//.//}/R.java"
fi

# 5. R classes for the libraries' packages, holding the symbols each AAR's R.txt lists, with the
#    ids of the merged table (what AGP does). Symbols the table lacks get 0 / {} so that class
#    initialisation never fails on a missing field.
gen_r() { # <package> <out dir> <R.txt>...
  local pkg=$1 out=$2; shift 2
  mkdir -p "$out/${pkg//.//}"
  cat "$@" | awk -v pkg="$pkg" -v table="$OUT/R.txt" '
    BEGIN {
      while ((getline l < table) > 0) { split(l, f, " "); val[f[2] " " f[3]] = l }
    }
    NF >= 3 && !(($2 " " $3) in seen) {
      seen[$2 " " $3] = 1
      if (!($2 in nt)) { types[++ntypes] = $2; nt[$2] = 0 }
      k = $2 " " $3
      if (k in val) {
        l = val[k]; isarr = (l ~ /^int\[\]/)
        v = l; sub(/^int(\[\])?[[:space:]]+[^ ]+[[:space:]]+[^ ]+[[:space:]]+/, "", v)
      } else {
        isarr = ($1 == "int[]"); v = isarr ? "{ }" : "0"; missing++
      }
      body[$2, ++nt[$2]] = "    public static final " (isarr ? "int[] " : "int ") $3 " = " v ";"
    }
    END {
      print "package " pkg ";"
      print ""
      print "/** Generated by build-support/android-resources.sh from the AAR R.txt and the merged table. */"
      print "public final class R {"
      print "  private R() {}"
      for (i = 1; i <= ntypes; i++) {
        t = types[i]
        print "  public static final class " t " {"
        print "    private " t "() {}"
        for (j = 1; j <= nt[t]; j++) print body[t, j]
        print "  }"
      }
      print "}"
      if (missing) printf "%s: %d symbols not in the table (0 / {})\n", pkg, missing > "/dev/stderr"
    }' > "$out/${pkg//.//}/R.java"
}
declare -A MAIN_TXT TEST_TXT
while IFS=$'\t' read -r scope pkg dir; do
  [ -n "$pkg" ] && [ "$pkg" != "$PKG" ] && [ -s "$dir/R.txt" ] || continue
  [ ! -f "$MAIN/java/${pkg//.//}/R.java" ] || continue   # a committed R.java (coil3.core) is the library's R
  if [ "$scope" = test ]; then TEST_TXT[$pkg]+=" $dir/R.txt"; else MAIN_TXT[$pkg]+=" $dir/R.txt"; fi
done < "$LIBS"
for pkg in "${!MAIN_TXT[@]}"; do gen_r "$pkg" "$MAIN_R" ${MAIN_TXT[$pkg]}; done
for pkg in "${!TEST_TXT[@]}"; do
  [ -n "${MAIN_TXT[$pkg]:-}" ] || gen_r "$pkg" "$TEST_R" ${TEST_TXT[$pkg]}
done

# 6. Robolectric (org.robolectric.internal.DefaultManifestFactory) reads exactly these three keys.
cat > "$TEST_CLASSES/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$OUT/resources.ap_
android_custom_package=$PKG
PROPS
echo "android-resources: $(grep -c . "$OUT/R.txt") symbols, $n AAR res dirs, $((${#MAIN_TXT[@]} + ${#TEST_TXT[@]})) library R packages -> $OUT/resources.ap_"
