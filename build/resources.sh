#!/usr/bin/env bash
# Resource step of the Maven build (generate-sources): unpacks each AAR and puts its classes beside the
# app's (test-only AARs beside the tests'; class-only AARs link no res), links src/main/res with every AAR's res/ through
# Debian's aapt, and writes R for the app and for every library package plus the resource
# package (target/app.ap_) that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r" "$target/aar-res"

unpack_classes() { # $1 = AAR, $2 = class folder
    local dir="${1%.aar}"
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$1" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qqo "$jar" -x 'META-INF/*' -d "$2" 2>/dev/null
    done
    return 0
}

res_args=(-S src/main/res)
packages=()
for file in "$target"/aar/*.aar; do
    unpack_classes "$file" "$target/classes"
    aar="${file%.aar}"
    name=$(basename "$aar")
    if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
        rm -rf "$target/aar-res/$name"
        cp -r "$aar/res" "$target/aar-res/$name"
        # aapt v1 does not know the <id name="x"/> tag of newer AARs.
        find "$target/aar-res/$name" -path '*/values*' -name '*.xml' -exec \
            sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
        res_args+=(-S "$target/aar-res/$name")
    fi
    packages+=("$(sed -n -E 's/.*package="([^"]*)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)")
done
for file in "$target"/aar-classes/*.aar; do
    unpack_classes "$file" "$target/classes"
done
for file in "$target"/aar-test/*.aar; do
    unpack_classes "$file" "$target/test-classes"
done

extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
asset_args=()
[ -d src/main/assets ] && asset_args=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res_args[@]}" "${asset_args[@]}" \
    -I "$framework" -J "$target/generated-sources/r" -F "$target/app.ap_" --extra-packages "$extra"
