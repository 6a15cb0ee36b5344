#!/usr/bin/env bash
# Compiles src/main/res and the AARs' res/ with Debian's aapt into $1/app.ap_ (read by Robolectric)
# and writes the libraries' R classes to $1/generated-sources/aapt-r. The app's own R.java files are
# committed sources; their ids are pinned through a generated public.xml.
set -euo pipefail
target=$1; base=$(cd "$(dirname "$0")/../.." && pwd)
work=$target/aapt; rm -rf "$work" "$target/generated-sources/aapt-r" "$target/app.ap_"
mkdir -p "$work/lib-res" "$work/pinned/values" "$work/stub/res/values" "$target/generated-sources/aapt-r"

# 1. library resources; aapt 10 does not know aapt2's <id name="x"/> shorthand
libs=(); packages=()
for dir in "$target"/aars/compile/*/; do
  name=$(basename "$dir")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
  [ -d "$dir/res" ] || continue
  cp -r "$dir/res" "$work/lib-res/$name"
  grep -rl '<id name=' "$work/lib-res/$name" | xargs -r sed -i 's|<id name="\([^"]*\)"\s*/>|<item name="\1" type="id"/>|g' || true
  libs+=(-S "$work/lib-res/$name")
done

# 2. android:lStar (API 31) is missing from the API 29 framework-res: an include-only stub package
cat > "$work/stub/res/values/attrs.xml" <<'XML'
<resources>
  <attr name="lStar" format="float"/>
  <public type="attr" name="lStar" id="0x01010647"/>
</resources>
XML
printf '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n' > "$work/stub/AndroidManifest.xml"
aapt package -f -x -M "$work/stub/AndroidManifest.xml" -S "$work/stub/res" -F "$work/android-stub.apk"

# 3. the committed ids
bash "$base/src/build/public-xml.sh" "$base/src/main/res" "$work/pinned/values/public.xml" \
  $(find "$base/src/main/java" -name R.java)

# 4. the resource apk and the library R classes
first=${packages[0]}; extra=$(IFS=:; echo "${packages[*]:1}")
cmd=(aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml"
  -S "$base/src/main/res" -S "$work/pinned" "${libs[@]}"
  -I /usr/share/android-framework-res/framework-res.apk -I "$work/android-stub.apk"
  $( [ -d "$base/src/main/assets" ] && echo -A "$base/src/main/assets" || true )
  -F "$target/app.ap_" -J "$target/generated-sources/aapt-r"
  --custom-package "$first" --extra-packages "$extra")
echo "${cmd[*]}" > "$work/command.txt"
"${cmd[@]}" 2>&1 | grep -v -e 'entry count inconsistent' -e 'is beyond type entryCount' || true
[ -f "$target/app.ap_" ] || { echo "aapt failed"; exit 1; }
