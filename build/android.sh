#!/usr/bin/env bash
# Android part of the Maven build (run by exec-maven-plugin in generate-sources):
# puts the AARs' classes into target/classes, links src/main/res with the AARs' resources into
# target/resources.ap_ (assets packed in), writes the R classes and Robolectric's test_config.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t=$base/target
fw=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt2 >/dev/null || [ ! -f "$fw" ] || ! command -v unzip >/dev/null; then
  echo "aapt2, framework-res.apk or unzip missing: apt-get update && apt-get install -y aapt android-framework-res unzip" >&2
  exit 1
fi
mkdir -p "$t/aars" "$t/classes" "$t/flat" "$t/generated-sources/r"

# 1. each AAR: unpack, classes into target/classes, patch and compile its res/
libs=()
for aar in "$t"/aar-files/*.aar; do
  name=$(basename "$aar" .aar); dir=$t/aars/$name
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$t/classes" || true
    done
    if [ -d "$dir/res" ]; then
      # aapt2 of Android 10 knows no <macro>, no API 31 system colours and no android:lStar
      { grep -rlZ -e '<macro ' -e '@macro/' "$dir/res" || true; } | xargs -0 -r perl -0pi -e '
        BEGIN { for my $f (@ARGV) { open my $h, "<", $f; local $/; my $s = <$h>;
          $m{$1} = $2 while $s =~ /<macro name="([^"]+)">([^<]*)<\/macro>/g } }
        s/\s*<macro name="[^"]+">[^<]*<\/macro>//g; 1 while s/\@macro\/([\w.]+)/$m{$1}/g;'
      { grep -rlZ 'android:color/system_' "$dir/res" || true; } | xargs -0 -r sed -i -E 's/@android:color\/system_[a-z0-9_]+/#FF808080/g'
      { grep -rlZ 'lStar' "$dir/res" || true; } | xargs -0 -r sed -i -E \
        -e 's/<attr name="android:lStar" *\/>/<attr name="android_lStar" format="float"\/>/' \
        -e 's/ android:lStar="[^"]*"//g'
      aapt2 compile --dir "$dir/res" -o "$dir/res.flata"
    fi
    touch "$dir/.done"
  fi
  [ -f "$dir/res.flata" ] && libs+=(-R "$dir/res.flata")
done
rm -f "$t/classes/module-info.class" "$t/classes/META-INF/MANIFEST.MF"

# 2. the app's resources and assets (the placeholder web pages from stubs/web are packed in too)
rm -rf "$t/assets" "$t/flat/app.flata"; mkdir -p "$t/assets"
[ -d "$base/src/main/assets" ] && cp -r "$base/src/main/assets/." "$t/assets/"
[ -d "$base/stubs/web" ] && cp -r "$base/stubs/web/." "$t/assets/"
aapt2 compile --dir "$base/src/main/res" -o "$t/flat/app.flata"
aapt2 link -o "$t/resources.ap_" -I "$fw" --manifest "$base/src/main/AndroidManifest.xml" \
  --auto-add-overlay "${libs[@]}" -R "$t/flat/app.flata" -A "$t/assets" \
  --custom-package com.obnotia.mobile --output-text-symbols "$t/R.txt"

# 3. R classes: the app's with every symbol; each library package's with the symbols of its own R.txt
gen_r() { # gen_r package [names-file]
  local dir=$t/generated-sources/r/${1//.//}
  mkdir -p "$dir"
  awk -v pkg="$1" '
    FNR == NR { k = $2 " " $3; v[k] = $0; order[++n] = k; next }
    { want[$2 " " $3] = 1 }
    END {
      print "package " pkg ";\n\npublic final class R {"
      for (i = 1; i <= n; i++) { k = order[i]; if (ARGC > 2 && !(k in want)) continue
        split(k, p, " "); if (!(p[1] in seen)) { seen[p[1]] = 1; types[++m] = p[1] } body[p[1]] = body[p[1]] line(v[k]) }
      for (j = 1; j <= m; j++) print "  public static final class " types[j] " {\n" body[types[j]] "  }"
      print "}"
    }
    function line(s,   f, val) { split(s, f, " "); val = s; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", val)
      if (f[1] == "int[]") { gsub(/^\{ */, "{", val); return "    public static final int[] " f[3] " = " val ";\n" }
      return "    public static final int " f[3] " = " val ";\n" }
  ' "$t/R.txt" ${2:+"$2"} > "$dir/R.java"
}
gen_r com.obnotia.mobile
for dir in "$t"/aars/*/; do
  [ -s "$dir/R.txt" ] || continue
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  gen_r "$pkg" "$dir/R.txt"
done

# 4. what Robolectric reads to find the manifest, the resource package and R's package
mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.obnotia.mobile
EOF
