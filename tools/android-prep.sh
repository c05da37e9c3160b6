#!/usr/bin/env bash
# Android build step of the plain-Maven build (exec-maven-plugin, phase generate-sources).
#  1. unpacks each AAR that Maven resolved (the lists written by dependency:build-classpath,
#     in Maven's order) into target/aars/{main,test}/<artifactId>-<version>/
#  2. puts each AAR's classes.jar (and libs/*.jar) on the class path by extracting it into
#     target/classes (compile/runtime AARs) or target/test-classes (test-only AARs)
#  3. compiles src/main/res plus every AAR's res/ with Debian's aapt (v1) against Debian's
#     framework-res.apk (API 29): R.java for the app's R package and for the applicationId,
#     a small R.java for every library package that has resources (from its R.txt), all in
#     target/generated-sources/aapt, and the binary resources target/resources.ap_ that
#     Robolectric loads (binary resources mode).
# Usage: android-prep.sh <basedir> <build dir> <R package> <extra R packages, colon-separated>
set -euo pipefail
basedir=$1
target=$2
rpackage=$3
extra_packages=$4
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
manifest=$basedir/src/main/AndroidManifest.xml
gen=$target/generated-sources/aapt
apk=$target/resources.ap_

for tool in unzip aapt; do
  command -v "$tool" >/dev/null || { echo "android-prep: $tool not found (apt-get install aapt android-framework-res unzip)" >&2; exit 1; }
done
[ -f "$framework" ] || { echo "android-prep: $framework not found (apt-get install android-framework-res)" >&2; exit 1; }

# AAR res/ is written for aapt2; rewrite the two aapt2-only forms found in androidx values files:
#  <id name="x"/>                        -> <item type="id" name="x"/>
#  <attr format="float" name="android:x"/> in a declare-styleable -> <attr name="android:x"/>
#  (aapt1 takes a format on a reference to a framework attr as a second definition of it)
#  and, in layouts etc., "@id/x" -> "@+id/x" (aapt1 rejects a reference to an id defined
#  further down the same file)
aapt1_compat() {
  find "$1" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
  find "$1" -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
}

# unpack <list file> <unpack root> <classes dir>: appends the unpacked AAR dirs, in list order, to $unpacked
unpacked=()
unpack() {
  local list=$1 root=$2 classes=$3 aar name dir jar
  # another set of AARs (a version changed): start again, or classes of the old ones would stay
  if [ -f "$root.unpacked-list" ] && ! cmp -s "$list" "$root.unpacked-list"; then
    echo "android-prep: AAR dependencies changed, emptying $classes"
    rm -rf "$root" "$classes"
  fi
  mkdir -p "$root" "$classes"
  cp "$list" "$root.unpacked-list"
  [ -s "$list" ] || return 0
  local aars
  IFS=: read -r -a aars < "$list" || true  # no trailing newline
  for aar in "${aars[@]}"; do
    [ -n "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir=$root/$name
    if [ ! -f "$dir.done" ] || [ "$aar" -nt "$dir.done" ]; then
      rm -rf "$dir"
      mkdir -p "$dir"
      unzip -q -o "$aar" -d "$dir"
      for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$classes"; fi
      done
      rm -f "$classes/META-INF/MANIFEST.MF"
      [ -d "$dir/res" ] && aapt1_compat "$dir/res"
      touch "$dir.done"
    fi
    unpacked+=("$dir")
  done
}

unpack "$target/aars/test.list" "$target/aars/test" "$target/test-classes"
unpacked=()
unpack "$target/aars/main.list" "$target/aars/main" "$target/classes"
main_aars=(${unpacked[@]+"${unpacked[@]}"})

manifest_package() { sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$1" | head -n 1; }

# aapt: the first -S is the app, the others are overlays, earlier ones win; the app's assets first
res_args=(-S "$basedir/src/main/res")
asset_args=(-A "$basedir/src/main/assets")
lib_packages=()  # package and R.txt of each library that has resources
lib_symbols=()
for dir in ${main_aars[@]+"${main_aars[@]}"}; do
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  [ -d "$dir/assets" ] && asset_args+=(-A "$dir/assets")
  pkg=$(manifest_package "$dir/AndroidManifest.xml")
  # a library whose R.txt is empty has no R class for its code to refer to
  if [ -n "$pkg" ] && [ -s "$dir/R.txt" ]; then lib_packages+=("$pkg"); lib_symbols+=("$dir/R.txt"); fi
done
# the same ids under the other package the code names
extra_args=(--extra-packages "$extra_packages")

# library_r <package> <R.txt>: the library's R class with the symbols of its R.txt that the app
# has (as AGP does: an AAR's R.txt also lists symbols of the versions of its dependencies that it
# was built with, some gone from the versions used here), each pointing at the app's R, so that
# the library's classes.jar finds its ids at run time
library_r() {
  local out=$gen/${1//.//}
  mkdir -p "$out"
  sort -s -k2,2 "$2" | awk -v pkg="$1" -v app="$rpackage.R" '
    FNR == NR { have[$2 " " $3] = 1; next }
    FNR == 1 { print "package " pkg ";"; print "public final class R {"; print "  private R() {}"; cur = "" }
    NF >= 3 && (($2 " " $3) in have) {
      if ($2 != cur) {
        if (cur != "") print "  }"
        cur = $2
        print "  public static final class " cur " {"
        print "    private " cur "() {}"
      }
      print "    public static final " $1 " " $3 " = " app "." $2 "." $3 ";"
    }
    END { if (cur != "") print "  }"; print "}" }' "$target/aapt-symbols/R.txt" - > "$out/R.java"
}

inputs="$rpackage ${res_args[*]} ${asset_args[*]+${asset_args[*]}} ${extra_args[*]+${extra_args[*]}} ${lib_packages[*]+${lib_packages[*]}}"
if [ -f "$apk" ] && [ -f "$apk.inputs" ] && [ "$(cat "$apk.inputs")" = "$inputs" ] \
   && [ -z "$(find "$manifest" "$basedir/src/main/res" "$basedir/src/main/assets" -newer "$apk" -print -quit)" ]; then
  echo "android-prep: resources up to date"
  exit 0
fi

rm -rf "$gen" "$apk" "$target/aapt-symbols"
mkdir -p "$gen" "$target/aapt-symbols"
aapt package -f -m --auto-add-overlay \
  -M "$manifest" -I "$framework" \
  "${res_args[@]}" ${asset_args[@]+"${asset_args[@]}"} \
  -J "$gen" --custom-package "$rpackage" ${extra_args[@]+"${extra_args[@]}"} \
  --output-text-symbols "$target/aapt-symbols" \
  -F "$apk"
for i in ${lib_packages[@]+"${!lib_packages[@]}"}; do
  library_r "${lib_packages[$i]}" "${lib_symbols[$i]}"
done
echo "$inputs" > "$apk.inputs"
echo "android-prep: ${#main_aars[@]} AARs, $(find "$gen" -name R.java | wc -l) R.java files, $(stat -c %s "$apk") bytes in $apk"
