#!/bin/bash
# Unpacks the AndroidX AARs (classes into target/classes, res for aapt) and runs Debian's aapt, which makes
# every R.java (com.obvizo.v2, com.obvizo.v2.ad.admob and the AndroidX packages) and target/app.ap_.
set -euo pipefail
aars=$1; target=$2
x=$aars/x
mkdir -p "$x" "$target/classes" "$target/generated-sources/r"
res_args=(); packages=com.obvizo.v2.ad.admob
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar); dir=$x/$name
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$target/classes"
    # aapt1 can't read some values files as shipped
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
      -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' \
      -e 's#<attr name="android:lStar"\s*/>#<attr name="android_lStar" format="float"/>#g' {} + 2>/dev/null || true
    touch "$dir/.done"
  fi
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages="$packages:$pkg"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res_args[@]}" \
  -A src/main/assets -J "$target/generated-sources/r" --extra-packages "$packages" -F "$target/app.ap_"
