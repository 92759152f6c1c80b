#!/usr/bin/env bash
# Run by Maven (generate-sources) from the project's root. Maven copies the AARs to target/aars but
# puts none on a class path: this explodes each one, unpacks its classes into target/classes (the
# test-only ones into target/test-classes), and links the app's res with every library's res through
# Debian's aapt into target/resources.ap_ (read by Robolectric) and the libraries' R classes.
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
GEN=$T/generated-sources/r
rm -rf "$T/aar" "$GEN"
mkdir -p "$T/aar" "$GEN" "$T/classes" "$T/test-classes"
res=()
packages=()
for aar in "$T"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$T/aar/$name
    unzip -q -o "$aar" -d "$dir"
    case $name in
        monitor-*|espresso-idling-resource-*) dest=$T/test-classes ;;
        *) dest=$T/classes ;;
    esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$dest"; fi
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        # aapt v1 reads neither <id name="X"/>, nor a format on an android: attr, nor android:lStar,
        # which the API 29 framework lacks.
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
            -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
            -e 's#(<attr name="android:[^"]+")\s+format="[^"]*"#\1#g' \
            -e 's#<attr format="[^"]*"\s+(name="android:[^"]+")#<attr \1#g' \
            -e 's#<attr name="android:lStar"\s*/>##g' {} +
        res+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
aapt package -f -m -J "$GEN" -F "$T/resources.ap_" --auto-add-overlay \
    -M src/main/AndroidManifest.xml -I "$FRAMEWORK" -S src/main/res "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
# The committed src/main/java/com/app/govip/R.java stays the app's R.
rm "$GEN/com/app/govip/R.java"
# ContextCompat reads ColorStateListItem_android_lStar: give it the index of the lStar attr.
grep -rl 'ColorStateListItem_lStar' "$GEN" | xargs -r sed -i -E \
    's#(int ColorStateListItem_lStar ?= ?([0-9]+);)#\1 public static final int ColorStateListItem_android_lStar = \2;#'
