#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, generate-sources). Prepares what a Gradle Android build would:
#  1. source trees under target/sources (main, test, database) of links to src/ and stubs/, without
#     the files the pom leaves out (EXCLUDED_SOURCES, paths under src/main/java);
#  2. AAR classes unpacked into target/classes (test AARs into target/test-classes);
#  3. aapt2 compile + link of every library's res and src/main/res against Debian's framework-res.apk,
#     giving the resource apk and the R classes of the app and of every library package;
#  4. test_config.properties, which Robolectric reads to find the manifest and the resource apk.
set -euo pipefail
: "${BASEDIR:?}" "${TARGET:?}" "${APP_PACKAGE:?}" "${FRAMEWORK_RES:?}" "${JAVAC:=javac}"
cd "$BASEDIR"

# 1. source trees
link_tree() { # dest, then source roots
  local dest=$1; shift
  rm -rf "$dest"; mkdir -p "$dest"
  local root f rel
  for root in "$@"; do
    [ -d "$root" ] || continue
    while IFS= read -r f; do
      rel=${f#"$root"/}
      mkdir -p "$dest/$(dirname "$rel")"
      ln -s "$BASEDIR/$f" "$dest/$rel"
    done < <(find "$root" -type f \( -name '*.kt' -o -name '*.java' \) | sort)
  done
}
# kapt (process-sources) reads only the database package; the main tree is filled after it,
# in generate-resources, where Maven calls this script again with "trees".
if [ "${1:-}" = trees ]; then
  link_tree "$TARGET/sources/main" src/main/java stubs/android
  link_tree "$TARGET/sources/test" src/test/java stubs/server
  for path in ${EXCLUDED_SOURCES:-}; do
    rm -rf "${TARGET:?}/sources/main/$path"
  done
  exit 0
fi
link_tree "$TARGET/sources/database" src/main/java/com/solvilin/client/database
rm -rf "$TARGET/sources/main"; mkdir -p "$TARGET/sources/main"

# 2. AARs
mkdir -p "$TARGET/android" "$TARGET/classes" "$TARGET/test-classes"
stamp="$TARGET/android/aars.stamp"
if [ ! -f "$stamp" ] || [ -n "$(find "$TARGET/aars" -name '*.aar' -newer "$stamp")" ]; then
  for kind in main test; do
    out="$TARGET/classes"; [ $kind = test ] && out="$TARGET/test-classes"
    for aar in "$TARGET"/aars/$kind/*.aar; do
      [ -f "$aar" ] || continue
      dir="$TARGET/aars/$kind/exploded/$(basename "$aar" .aar)"
      rm -rf "$dir"; mkdir -p "$dir"
      unzip -qo "$aar" -d "$dir"
      for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$out" || [ $? -eq 1 ]; fi
      done
    done
  done
  rm -rf "$TARGET/android/compiled"
  touch "$stamp"
fi

# 3. resources
compiled="$TARGET/android/compiled"; mkdir -p "$compiled"
packages=()
libs=()
for dir in "$TARGET"/aars/main/exploded/*/; do
  name=$(basename "$dir")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    [ -f "$compiled/$name.zip" ] || aapt2 compile --legacy --dir "$dir/res" -o "$compiled/$name.zip"
    libs+=(-R "$compiled/$name.zip")
  fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
app_stamp="$TARGET/android/app.stamp"
if [ ! -f "$app_stamp" ] || [ -n "$(find src/main/res src/main/AndroidManifest.xml src/main/assets "$stamp" -newer "$app_stamp" 2>/dev/null | head -1)" ]; then
  rm -f "$compiled/app.zip"
  aapt2 compile --dir src/main/res -o "$compiled/app.zip"
  extra=$(printf '%s\n' "${packages[@]}" | tr ':' '\n' | cat - <(echo "${EXTRA_PACKAGES:-}" | tr ':' '\n') | grep -v "^$APP_PACKAGE\$" | grep . | sort -u | paste -sd: -)
  rm -rf "$TARGET/generated-sources/r"; mkdir -p "$TARGET/generated-sources/r"
  assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
  aapt2 link -o "$TARGET/android/resources.ap_" -I "$FRAMEWORK_RES" --manifest src/main/AndroidManifest.xml \
    "${libs[@]}" "$compiled/app.zip" --auto-add-overlay "${assets[@]}" \
    --java "$TARGET/generated-sources/r" --custom-package "$APP_PACKAGE" --extra-packages "$extra" \
    --output-text-symbols "$TARGET/android/R.txt"
  find "$TARGET/generated-sources/r" -name R.java > "$TARGET/android/r-sources.txt"
  "$JAVAC" -nowarn -encoding UTF-8 -d "$TARGET/classes" @"$TARGET/android/r-sources.txt"
  touch "$app_stamp"
fi

# 4. Robolectric
mkdir -p "$TARGET/test-classes/com/android/tools"
cat > "$TARGET/test-classes/com/android/tools/test_config.properties" <<EOF
android_custom_package=$APP_PACKAGE
android_resource_apk=$TARGET/android/resources.ap_
android_merged_manifest=$BASEDIR/src/main/AndroidManifest.xml
EOF
