#!/usr/bin/env bash
# Run by Maven (generate-sources) from the project's root: unpacks the AARs that Maven copied to
# target/aar, puts their classes in target/aar-classes and target/classes, and links the app's
# resources with theirs by aapt2: R.java for the app and every library package, and target/app.ap_.
set -euo pipefail
cd target
rm -rf aar-x aar-classes flat generated-sources/r
mkdir -p aar-x aar-classes flat generated-sources/r classes
packages=()
for aar in aar/*.aar; do
    dir=aar-x/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d aar-classes
    done
    [ -d "$dir/res" ] && aapt2 compile --dir "$dir/res" -o "flat/$(basename "$dir").zip"
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
cp -r aar-classes/. classes/
aapt2 compile --dir ../src/main/res -o flat/app.zip
overlays=()
for flat in flat/*.zip; do [ "$flat" = flat/app.zip ] || overlays+=(-R "$flat"); done
aapt2 link --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk \
    --manifest ../src/main/AndroidManifest.xml --java generated-sources/r \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" "${overlays[@]}" -R flat/app.zip -o app.ap_
