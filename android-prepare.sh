#!/usr/bin/env bash
# The Android build steps Maven has no plugin for. Run by exec-maven-plugin (pom.xml) in
# generate-sources, after maven-dependency-plugin listed the resolved AAR files in
# target/aars-main.txt (compile + runtime scope) and target/aars-test.txt (test scope).
#  1. unpacks each AAR to target/aar/NN-<name>/ and unzips its classes.jar (+ libs/*.jar)
#     into target/classes or target/test-classes: that puts its classes on the class path;
#  2. compiles src/main/res + the main AARs' res/ with Debian's aapt (v1) against Debian's
#     framework-res.apk (API 29) into target/resources.ap_, and writes R.java for the app
#     and for every AAR package that needs one (target/generated-sources/aapt);
#  3. writes target/test-classes/com/android/tools/test_config.properties, where
#     Robolectric looks for the manifest and the compiled resources;
#  4. copies src/main/java to target/src-main, the main source root, less the files that
#     build-excludes.txt names (paths relative to src/main/java; README.md says why each is out).
set -euo pipefail
base=$1     # ${project.basedir}
target=$2   # ${project.build.directory}
framework=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null || [ ! -f "$framework" ]; then
  echo "$0: run first: apt-get install -y aapt android-framework-res unzip" >&2
  exit 1
fi

res=(-S "$base/src/main/res")   # aapt: the first -S wins a name clash, so the app overrides libraries
assets=()
if [ -d "$base/src/main/assets" ]; then assets=(-A "$base/src/main/assets"); fi
packages=()                     # AAR packages whose code uses an R class
n=0
rm -rf "$target/aar"

# unpack LIST_FILE CLASSES_DIR [with-res]
unpack() {
  local list aar dir jar
  IFS=: read -ra list <<< "$(cat "$1")"
  mkdir -p "$2"
  for aar in "${list[@]}"; do
    n=$((n + 1))   # NN- keeps Maven's order (direct dependencies first) for the -S overlays
    dir=$target/aar/$(printf %02d $n)-$(basename "$aar" .aar)
    mkdir -p "$dir" && unzip -q "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
    done
    [ "${3:-}" = with-res ] || continue
    if [ -d "$dir/res" ]; then
      # AARs are built with aapt2; rewrite the aapt2-only forms aapt v1 rejects:
      # <id name="x"/>, and format="..." on a reference to an android: attribute.
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e '/<attr [^>]*name="android:/ s/ format="[^"]*"//' {} +
      # aapt v1 also wants an id declared before an @id/ reference to it in a layout.
      find "$dir/res" -path '*/layout*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
      res+=(-S "$dir/res")
    fi
    if [ -d "$dir/assets" ]; then assets+=(-A "$dir/assets"); fi
    # An AAR ships no R class; a non-empty R.txt means its code uses one.
    if [ -s "$dir/R.txt" ]; then
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)")
    fi
  done
}
unpack "$target/aars-main.txt" "$target/classes" with-res
unpack "$target/aars-test.txt" "$target/test-classes"   # e.g. androidx.test:monitor

gen=$target/generated-sources/aapt
rm -rf "$gen" && mkdir -p "$gen"
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -I "$framework" \
  "${res[@]}" "${assets[@]}" \
  --extra-packages "$(IFS=:; echo "${packages[*]}"):$(grep -v '^#' "$base/r-packages.txt" | paste -sd:)" \
  -J "$gen" \
  -F "$target/resources.ap_"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
PROPS

src=$target/src-main
rm -rf "$src" && mkdir -p "$src"
(cd "$base/src/main/java" && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's#^\./##' |
  grep -vxFf <(grep -v '^#' "$base/build-excludes.txt" | sed '/^$/d') | tar -cf - -T - | tar -xf - -C "$src")
