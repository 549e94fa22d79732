#!/usr/bin/env bash
# Android resources for one module, run by Maven in generate-sources (BUILD-FACTS.md, "Pipeline that works"):
# unzips the AARs that maven-dependency-plugin copied, puts their classes on the class path, fixes their
# resources for aapt (v1), merges their manifests into the app's, and runs aapt to make every R and the
# resource apk that Robolectric loads.
set -euo pipefail
mod=$(cd "$1" && pwd)
framework=$2
here=$(cd "$(dirname "$0")" && pwd)
t=$mod/target
mkdir -p "$t/aars" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"

for aar in "$t"/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$t/aars/$name
    [ -f "$dir/.done" ] && [ "$dir/.done" -nt "$aar" ] && continue
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -qq -o "$aar" -d "$dir"
    case $name in androidx.test.*) out=$t/test-classes ;; *) out=$t/classes ;; esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qq -o "$jar" -d "$out"
    done
    if [ -d "$dir/res" ]; then
        # aapt (v1) fix-ups: ids declared as <id>, formats given again on android: attributes,
        # forward @id references, and percentages as dimens
        find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
            -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
            -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
            -e 's#<attr format="[^"]*"[[:space:]]+(name="android:[^"]*")#<attr \1#g' \
            -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
        find "$dir/res" -name '*.xml' -not -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    fi
    touch "$dir/.done"
done

res_args=()
[ -d "$mod/src/main/res" ] && res_args+=(-S "$mod/src/main/res")
packages=()
manifests=()
for dir in "$t"/aars/*/; do
    name=$(basename "$dir")
    case $name in androidx.test.*) continue ;; esac
    [ -f "$dir/AndroidManifest.xml" ] && manifests+=("$dir/AndroidManifest.xml")
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done

python3 "$here/merge-manifest.py" "$mod/src/main/AndroidManifest.xml" "$t/AndroidManifest.xml" "${manifests[@]}"

asset_args=()
[ -d "$mod/src/main/assets" ] && asset_args+=(-A "$mod/src/main/assets")
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$t/AndroidManifest.xml" "${res_args[@]}" \
    "${asset_args[@]}" -I "$framework" -J "$t/generated-sources/r" --extra-packages "$extra" -F "$t/app-res.apk"

app_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$mod/src/main/AndroidManifest.xml" | head -n 1)
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/app-res.apk
android_merged_manifest=$t/AndroidManifest.xml
android_custom_package=$app_package
PROPS
