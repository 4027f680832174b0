#!/usr/bin/env bash
# Android build steps that Gradle would do, run by Maven in generate-sources
# (exec-maven-plugin, see pom.xml). Argument: the jetifier's classpath.
# Input: target/aars.txt (every AAR, ':'-separated, from dependency:build-classpath).
#  1. jetify the support-library-era AARs (build/Jetify.java)
#  2. unpack each AAR's classes.jar and libs/*.jar into target/classes
#  3. patch each AAR's res/ for Debian's aapt (v1)
#  4. aapt: R.java for the app and the AAR packages, and target/resources.ap_
#  5. com/android/tools/test_config.properties, which points Robolectric at that apk
set -euo pipefail
cd "$(dirname "$0")/.."
JETIFIER_CP=$1
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
# androidx.cardview's R is checked in (src/main/java/androidx/cardview/R.java, ids
# pinned by src/main/res/values/public.xml), so aapt must not generate it.
OWN_R=androidx.cardview

command -v aapt >/dev/null && [ -f $FRAMEWORK ] ||
  { echo "prepare.sh: needs Debian's aapt, android-framework-res and unzip" >&2; exit 1; }

manifest_package() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -n 1; }

# Does this AAR (its classes or its res) still name android.support?
mentions_support() {
  local n
  n=$( { unzip -p "$1" -x classes.jar; unzip -p "$1" classes.jar > $T/scan.jar && unzip -p $T/scan.jar; } 2>/dev/null \
       | grep -ac 'android[./]support' || true)
  [ "${n:-0}" -gt 0 ]
}

# aapt v1 can't read some things that aapt2 accepts: rewrite the unpacked copy.
fix_res() {
  local res=$1
  # API 30+ qualifiers name attrs/colours newer than framework-res.apk (API 29)
  find "$res" -mindepth 1 -maxdepth 1 -type d -regextype posix-extended \
       -regex '.*-v(3[0-9]|[4-9][0-9])(-.*)?' -exec rm -rf {} +
  find "$res" -path '*/values*' -name '*.xml' -exec sed -i -E \
       -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
       -e 's#<id name="([^"]*)"[[:space:]]*>[[:space:]]*</id>#<item type="id" name="\1"/>#g' \
       -e 's#<attr (format="[^"]*" )?name="(android:[^"]*)"( format="[^"]*")?#<attr name="\2"#g' \
       -e 's#<dimen name="([^"]*)">([^<]*%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' \
       {} +
  # '@+id/x' used before the file that defines it: declare all of them up front
  grep -rhoE '@\+id/[A-Za-z0-9_.]+' "$res" | sed 's#@+id/##' >> $T/aar-ids.txt || true
}

rm -rf $T/aar $T/jetified $T/aar-ids $T/aar-ids.txt $T/generated-sources/r \
       $T/generated-test-resources/robolectric
mkdir -p $T/aar $T/classes $T/aar-ids/values $T/generated-sources/r \
         $T/generated-test-resources/robolectric/com/android/tools
touch $T/aar-ids.txt

# 1. jetify
aars=() jetify=()
IFS=: read -r -a listed < $T/aars.txt || true  # the file has no final newline
for aar in "${listed[@]}"; do
  case $aar in
    */androidx/*|*/com/google/android/material/*) aars+=("$aar") ;;  # androidx.core names android.support on purpose
    *) if mentions_support "$aar"; then
         out=$PWD/$T/jetified/$(basename "$aar")
         jetify+=("$aar=$out") aars+=("$out")
       else
         aars+=("$aar")
       fi ;;
  esac
done
if [ ${#jetify[@]} -gt 0 ]; then
  echo "prepare.sh: jetifying ${jetify[*]##*/}"
  java -cp "$JETIFIER_CP" build/Jetify.java "${jetify[@]}"
fi

# 2 + 3. unpack
app_pkg=$(manifest_package src/main/AndroidManifest.xml)
res_dirs=() packages=()
i=0
for aar in "${aars[@]}"; do
  i=$((i + 1))
  d=$T/aar/$(printf %02d $i)-$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d $T/classes
  done
  if [ -d "$d/res" ]; then
    fix_res "$d/res"
    res_dirs+=(-S "$d/res")
  fi
  pkg=$(manifest_package "$d/AndroidManifest.xml")
  if [ -s "$d/R.txt" ] && [ "$pkg" != "$OWN_R" ] && [ "$pkg" != "$app_pkg" ] &&
     [[ " ${packages[*]} " != *" $pkg "* ]]; then
    packages+=("$pkg")
  fi
done
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  sort -u $T/aar-ids.txt | sed 's#.*#  <item type="id" name="&"/>#'
  echo '</resources>'
} > $T/aar-ids/values/ids.xml

# 4. aapt (the leftmost -S wins: the app's res first)
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${packages[*]}")
echo "prepare.sh: aapt --extra-packages $extra"
aapt package -f --auto-add-overlay -m -J $T/generated-sources/r \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_dirs[@]}" -S $T/aar-ids \
  "${assets[@]}" -I $FRAMEWORK --extra-packages "$extra" -F $T/resources.ap_

# 5. Robolectric reads the app's resources (binary mode) from this apk
cat > $T/generated-test-resources/robolectric/com/android/tools/test_config.properties <<EOF
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
EOF
