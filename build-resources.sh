#!/usr/bin/env bash
# Unpacks the AndroidX AARs that Maven resolved (their classes onto the class path, their res/ for aapt)
# and has Debian's aapt build R.java and the resource package that Robolectric loads.
# Called by Maven in generate-sources with the build directory.
set -eu
target=$1
base=$(cd "$(dirname "$0")" && pwd)
aars=$target/aar
mkdir -p "$aars" "$target/classes" "$target/test-classes" "$target/generated-sources/r" "$target/tmp"

# unpack one AAR: classes (and libs/*.jar) into $2, res/ kept under $aars/<name>
unpack() {
  local aar=$1 into=$2 dir
  dir=$aars/$(basename "$aar" .aar)
  if [ ! -d "$dir" ]; then
    unzip -qo "$aar" -d "$dir"
    # aapt 1 does not take <id name="x"/> in value files
    if [ -d "$dir/res" ]; then
      find "$dir/res" -name '*.xml' -path '*/values*' -exec sed -i 's/<id name=\("[^"]*"\)\s*\/>/<item type="id" name=\1\/>/g' {} +
    fi
  fi
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qqo "$jar" -x 'META-INF/*' -d "$into"
  done
  return 0
}

res_args=() packages=()
IFS=: read -r -a main < "$target/aars-main.txt" || true
for aar in "${main[@]}"; do
  unpack "$aar" "$target/classes"
  dir=$aars/$(basename "$aar" .aar)
  if [ -d "$dir/res" ]; then res_args+=(-S "$dir/res"); fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done

IFS=: read -r -a tests < "$target/aars-test.txt" || true
for aar in "${tests[@]}"; do
  case ":${main[*]}:" in *"$aar"*) continue ;; esac
  unpack "$aar" "$target/test-classes"
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" -F "$target/app.ap_" \
  --extra-packages "$extra"
