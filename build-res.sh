#!/usr/bin/env bash
# Called by the pom in generate-sources: unpacks the AARs that Maven copied to $1/aar, puts their classes
# on the class path ($1/classes), makes their res readable by Debian's aapt v1, then runs aapt to make R
# (into $1/generated-sources/r) and the resource table ($1/resources.ap_) from the app's and the libraries' res.
set -euo pipefail
target=$1 framework=$2
out=$target/aar-unpacked
mkdir -p "$out" "$target/classes" "$target/generated-sources/r"
res_dirs=() packages=(com.jude.easyrecyclerview)
for aar in "$target"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$out/$name
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes" -x 'META-INF/*'
    done
    # As Android's Jetifier does: uCrop 2.2.0 names old support classes (the app hands it an androidx
    # Fragment; UCropActivity extends AppCompatActivity): they are renamed to their androidx counterparts.
    if [ "$name" = com.yalantis.ucrop ]; then
      for cls in $(find "$target/classes/com/yalantis/ucrop" -name '*.class'); do
      python3 - "$cls" <<'PY'
import struct, sys
names = [(b'android/support/v4/app/Fragment', b'androidx/fragment/app/Fragment'),
         (b'android/support/v4/content/ContextCompat', b'androidx/core/content/ContextCompat'),
         (b'android/support/v7/app/', b'androidx/appcompat/app/'),
         (b'android/support/v7/widget/Toolbar', b'androidx/appcompat/widget/Toolbar'),
         (b'android/support/annotation/', b'androidx/annotation/')]
path = sys.argv[1]; data = open(path, 'rb').read()
count = struct.unpack('>H', data[8:10])[0]; out = bytearray(data[:10]); i = 10; n = 1
sizes = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}
while n < count:
    tag = data[i]
    if tag == 1:
        length = struct.unpack('>H', data[i + 1:i + 3])[0]
        text = data[i + 3:i + 3 + length]
        for old, new in names: text = text.replace(old, new)
        out += bytes([1]) + struct.pack('>H', len(text)) + text; i += 3 + length
    else:
        out += data[i:i + 1 + sizes[tag]]; i += 1 + sizes[tag]
    n += 2 if tag in (5, 6) else 1
open(path, 'wb').write(out + data[i:])
PY
      done
    fi
    if [ -d "$dir/res" ]; then
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's/<id name=/<item type="id" name=/g' \
        -e 's/(<attr [^>]*name="android:[^"]*"[^>]*) format="[^"]*"/\1/g' \
        -e 's/<attr format="[^"]*" (name="android:[^"]*")/<attr \1/g' {} +
      find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's/"@id\//"@+id\//g' {} +
    fi
    touch "$dir/.done"
  fi
  # The old support library's res clash with androidx appcompat: its classes alone are used.
  [ "$name" = com.android.support.appcompat-v7 ] && continue
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_dirs+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
if ! aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
    -S src/main/res -S stubs/libs-res "${res_dirs[@]}" -I "$framework" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_" --extra-packages "$extra" 2>"$target/aapt.log"; then
  cat "$target/aapt.log" >&2
  exit 1
fi
