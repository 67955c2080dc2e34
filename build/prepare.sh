#!/usr/bin/env bash
# Runs at generate-sources: unpacks the AARs, copies src/main/java less build/excluded.txt into target/src,
# runs Debian's aapt over src/main/res and every AAR's res/ (R classes and the resource APK for Robolectric).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
R_PACKAGES="com.calretra.base com.calretra.common com.calretra.common.android com.calretra.common.design
  com.calretra.feature.onboardingv2 com.calretra.in_the_area_ssp com.calretra.location_provider_fused
  com.calretra.payment com.calretra.rxp com.calretra.search_panel com.calretra.splash com.calretra.ssp
  com.calretra.sdk.appspecific.china.splash com.talbemex.dms"

# 1. AARs: classes (with META-INF, for Kotlin's module files) into target/classes, test libraries into target/test-libs
# (a new AAR starts them afresh; the list of their files lets step 2 drop classes compiled by earlier builds)
for aar in $T/aars/*.aar; do
  [ -d "$T/aar/$(basename "$aar" .aar)" ] || { rm -rf $T/classes $T/test-libs $T/aar $T/aar-classes.list; break; }
done
mkdir -p $T/classes $T/test-libs $T/aar
pkgs=""
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    dest=$T/classes; case "$name" in androidx.test.*) dest=$T/test-libs;; esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'module-info.class' 2>/dev/null || true
    done
    # old aapt rejects <id name=".."/> in values and attributes newer than its framework (API 29)
    if [ -d "$dir/res" ]; then
      find "$dir/res" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\)$' -exec rm -rf {} +
      find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
      find "$dir/res" -name '*.xml' -exec sed -i -E '/android:lStar=/d; /"android:lStar"/d; s/ android:lStar="[^"]*"//g' {} +
      find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<dimen name="([^"]+)">([0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#' {} +
      find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<attr format="[^"]*" name="(android:[^"]+)"/>#<attr name="\1"/>#g' {} +
      python3 build/expand_macros.py "$dir/res"
      find "$dir/res" -name '*.xml' -path '*layout*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    fi
  fi
  [ -d "$dir/res" ] && [ "$name" != "${name#androidx.test.}" ] && continue
  p=$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs="$pkgs $p"
done

[ -f $T/aar-classes.list ] || find $T/classes -type f | sort > $T/aar-classes.list

# 2. sources less the excluded list, and stubs/java; no class compiled by an earlier build stays
find $T/classes -type f | sort | comm -23 - $T/aar-classes.list | xargs -r rm -f
rm -rf $T/src && mkdir -p $T/src
sed -E 's/[[:space:]]*#.*//; /^$/d' build/excluded.txt > $T/excluded.paths
tar -C src/main/java -cf - --exclude-from=$T/excluded.paths . | tar -C $T/src -xf -
[ -d stubs/java ] && cp -r stubs/java/. $T/src/  # replacements of outside code that no registry serves
[ -d stubs/java ] && (cd stubs/java && find . -type f ! -name '*.java' -exec cp --parents {} ../../$T/classes/ \;)  # their data files

# 3. resources
resdirs=(-S src/main/res)
for d in $T/aar/*/res; do [ -d "$d" ] && [ -n "$(ls -A "$d")" ] && resdirs+=(-S "$d"); done
# libraries' assets (libphonenumber reads its metadata from them) go into the APK too
for d in $T/aar/*/assets; do [ -d "$d" ] && [ -n "$(ls -A "$d")" ] && resdirs+=(-A "$d"); done
extra=$(echo $pkgs $R_PACKAGES | tr ' ' '\n' | grep -vx com.calretra.demo | sort -u | paste -sd:)
if [ ! -f $T/resources.ap_ ] || [ -n "$(find src/main/res src/main/AndroidManifest.xml build/prepare.sh -newer $T/resources.ap_ | head -1)" ]; then
  rm -rf $T/r-gen && mkdir -p $T/r-gen
  aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${resdirs[@]}" \
    -I $FW --custom-package com.calretra.demo --extra-packages "$extra" -J $T/r-gen -F $T/resources.ap_
  # androidx.core reads ColorStateListItem_android_lStar, whose framework attribute step 2 drops; it falls back to
  # the library's lStar, so both names may point at that one slot
  find $T/r-gen -name R.java -exec sed -i -E 's/^( *public static final int ColorStateListItem_)lStar( = [0-9]+;)$/&\n\1android_lStar\2/' {} +
fi
cp -r $T/r-gen/. $T/src/

# 4. Robolectric's binary resources: the APK aapt wrote and the manifest
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.calretra.demo
PROPS
