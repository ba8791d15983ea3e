#!/bin/bash
# Compiles src/main/res and the manifest with Debian's aapt2 into target/resources.apk,
# each resource pinned to the id that R.java gives it, and points Robolectric at it.
set -euo pipefail
cd "$(dirname "$0")"
mkdir -p target/test-classes/com/android/tools

# Each `int NAME = VALUE;` of R.java but styleable's, as a --stable-ids line (a style's _ is a dot)
awk '/static final class/ { type = $5 }
     /static final int [A-Za-z0-9_]+ = [0-9]+;/ && type != "styleable" {
       name = $5; if (type == "style") gsub("_", ".", name); sub(";", "", $7)
       printf "com.welnenia.freerdpcore:%s/%s = 0x%08x\n", type, name, $7 }' \
  src/main/java/com/welnenia/freerdpcore/R.java | sort > target/stable-ids.txt

rm -f target/res.zip
aapt2 compile --dir src/main/res -o target/res.zip
aapt2 link -I /usr/share/android-framework-res/framework-res.apk \
  --manifest src/main/AndroidManifest.xml --stable-ids target/stable-ids.txt \
  --emit-ids target/ids.txt -o target/resources.apk target/res.zip

# res/ must hold exactly the resources that R.java names
grep -v :styleable/ target/ids.txt | sort | diff target/stable-ids.txt - \
  || { echo "src/main/res and R.java do not name the same resources (< R.java only, > res only)" >&2; exit 1; }

cat > target/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/target/resources.apk
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.welnenia.freerdpcore
PROPS

mkdir -p target/monitor
(cd target/monitor && jar xf "$1" classes.jar)
