#!/usr/bin/env bash
# Makes R.java and the resource package with Debian's aapt. The androidx libraries come as AARs:
# their classes go into the classes folder, and their resources are merged with the app's, with an
# R class for each library's package.
# Arguments: the folder of the AARs, the R.java folder, the classes folder, the package to write.
set -euo pipefail
aars=$1 r_dir=$2 classes=$3 apk=$4
res=(-S src/main/res)
packages=()
for aar in "$aars"/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir"
    unzip -q "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -q -o "$dir/classes.jar" -x 'META-INF/*' -d "$classes"; fi
    if [ -d "$dir/res" ]; then
        # This aapt doesn't know the <id> tag of newer tools; an <item> of type id is the same.
        sed -i 's|<id name="\([^"]*\)"/>|<item name="\1" type="id"/>|' "$dir"/res/values/*.xml
        res+=(-S "$dir/res")
    fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
done
mkdir -p "$r_dir"
aapt package -f -m --auto-add-overlay -J "$r_dir" -M src/main/AndroidManifest.xml "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -I /usr/share/android-framework-res/framework-res.apk -F "$apk"
