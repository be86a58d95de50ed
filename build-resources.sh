#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts each AAR's classes on the class path,
# compiles the app's and the AARs' resources with aapt into R classes and target/resources.ap_,
# and writes the test_config.properties that Robolectric reads them from.
set -euo pipefail
cd "$(dirname "$0")"
target=target
fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
res_args=()
packages=()
for file in "$target"/aar/main/*.aar "$target"/aar/test/*.aar; do
  [ -f "$file" ] || continue
  aar="${file%.aar}"
  [ -d "$aar" ] || unzip -qo "$file" -d "$aar"
  case "$aar" in */test/*) out="$target/test-classes" ;; *) out="$target/classes" ;; esac
  [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d "$out"
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    # aapt 1 reads <id name="x"/> in values only as <item type="id" name="x"/>
    find "$aar/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]+)"( /|/)>#<item type="id" name="\1"/>#g' {} +
    res_args+=(-S "$aar/res")
    packages+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
# Assets: the shipped files go under the names that the app's hidden constants hold at run time, the stand-in
# StringDecoder's token of the constant's line in StringConstants ("#" and eight digits of the hash of class and
# line); ${NAME} in the bundled config is the token of the constant NAME.
python3 - <<'PY'
import os, re, shutil
lines = open("src/main/java/unnamed/StringConstants.java").read().split("\n")

def token(name):
    for number, line in enumerate(lines, 1):
        if re.match(r"\s*String " + name + r" = StringDecoder\.decode\(\"\", \"\"\);", line):
            h = 0
            for c in "unnamed.StringConstants:%d" % number:
                h = (31 * h + ord(c)) & 0xFFFFFFFF
            return "#%08d" % ((h - (1 << 32) if h >= 1 << 31 else h) % 100000000)
    raise SystemExit("no constant " + name)

out = "target/assets"
shutil.rmtree(out, ignore_errors=True)
flags = os.path.join(out, token("FLAGS_FOLDER"))
os.makedirs(flags)
for name in os.listdir("src/main/assets/flags"):
    shutil.copy(os.path.join("src/main/assets/flags", name), os.path.join(flags, name[:-4] + token("FLAG_EXTENSION")))
config = re.sub(r"\$\{(\w+)\}", lambda m: token(m.group(1)), open("src/main/assets/config.json").read())
open(os.path.join(out, token("BUNDLED_CONFIG")), "w").write(config)
PY
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$fw" -S src/main/res "${res_args[@]}" -A "$target/assets" \
  --extra-packages "$extra" -J "$target/generated-sources/r" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$target/resources.ap_
android_custom_package=app.pridevex.vpncore.ipowersshvpn
PROPS
