#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied, puts their classes on the class path and
# runs aapt: R for the app and for every library package, and the resources apk Robolectric reads.
set -euo pipefail
target="$1"; framework="$2"; base="$(cd "$(dirname "$0")/.." && pwd)"
unpacked="$target/aars/unpacked"; gen="$target/generated-sources/r"
rm -rf "$unpacked" "$gen"; mkdir -p "$unpacked" "$gen" "$target/classes" "$target/test-aar-classes"
resdirs=(); packages=(co.ronash.pushe com.androidadvance.topsnackbar agency.tango.materialintroscreen)
[ -d "$base/stubs/res" ] && resdirs+=(-S "$base/stubs/res")
for kind in main test; do
  for aar in "$target/aars/$kind"/*.aar; do
    [ -e "$aar" ] || continue
    dir="$unpacked/$(basename "$aar" .aar)"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
    out="$target/classes"; [ "$kind" = test ] && out="$target/test-aar-classes"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do [ -e "$jar" ] && unzip -qo "$jar" -d "$out"; done
    [ "$kind" = main ] || continue
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then resdirs+=(-S "$dir/res"); fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    case "$aar" in */core-1.6.0.aar)  # attributes support-compat defines too: aapt v1 refuses both formats
      perl -0pi -e 's#<attr (?:format="[^"]*" )?name="(fontProviderFetchStrategy|fontProviderFetchTimeout|fontStyle)"[^/>]*>.*?</attr>#<attr name="$1"/>#gs' "$dir/res/values/values.xml";;
    esac
  done
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
  -S "$base/src/main/res" "${resdirs[@]}" -A "$base/src/main/assets" -J "$gen" \
  --extra-packages "$extra" -F "$target/resources.ap_"
