#!/usr/bin/env bash
# Args: basedir outdir main-aar-list test-aar-list classes-dir test-classes-dir android-all.jar [extra:r:packages]
set -euo pipefail
BASE=$1 OUT=$2 MAIN_LIST=$3 TEST_LIST=$4 CLASSES=$5 TEST_CLASSES=$6 ANDROID_ALL=$7 EXTRA=${8:-}
FW=${AAPT_FRAMEWORK:-/usr/share/android-framework-res/framework-res.apk}
for t in aapt unzip perl javap; do command -v $t >/dev/null || { echo "$t missing (.ci/run installs it)" >&2; exit 1; }; done
[ -f "$FW" ] || { echo "$FW missing: apt-get install -y android-framework-res" >&2; exit 1; }
# framework-ext.apk: package "android" (0x01) declaring the public resources of android-all (SDK 35) unknown to the
# API 29 framework-res.apk (android:attr/lStar, @android:color/system_*...) at their real ids, read from android.R
EXT="$OUT/framework-ext.apk" X="$OUT/framework-ext"
if [ ! -f "$EXT" ] || [ "$ANDROID_ALL" -nt "$EXT" ]; then
  rm -rf "$X"; mkdir -p "$X/res/values"
  aapt dump resources "$FW" 2>/dev/null | awk '$1=="spec" {n=$4; sub(/:$/,"",n); sub(/^android:/,"",n); gsub(/\./,"_",n); print n}' > "$X/api29.txt"
  javap -constants -cp "$ANDROID_ALL" $(for t in attr bool color dimen drawable id integer string; do printf 'android.R$%s ' $t; done) |
  awk -v have="$X/api29.txt" -v vals="$X/res/values/values.xml" -v pub="$X/res/values/public.xml" '
    BEGIN { while ((getline l < have) > 0) known[l]=1; print "<resources>" > vals; print "<resources>" > pub
      split("color=#00000000 drawable=#00000000 bool=false dimen=0dp integer=0 string=x id=", a, " "); for (k in a) { split(a[k], kv, "="); dv[kv[1]]=kv[2] } }
    /^public final class android\.R\$/ { t=$4; sub(/.*\$/,"",t) }
    / static final int [A-Za-z0-9_]+ = -?[0-9]+;/ { n=$5; id=$7; sub(/;/,"",id); if ((t "/" n) in known) next
      if (t=="attr") print "<attr name=\"" n "\" format=\"reference|string|color|dimension|boolean|integer|float|fraction\"/>" > vals
      else print "<item type=\"" t "\" name=\"" n "\">" dv[t] "</item>" > vals
      printf "<public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", t, n, id > pub }
    END { print "</resources>" > vals; print "</resources>" > pub }'
  echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$X/AndroidManifest.xml"
  aapt package -f -x -M "$X/AndroidManifest.xml" -S "$X/res" -F "$EXT"
fi
rm -rf "$OUT/aar" "$OUT/gen"; mkdir -p "$OUT/aar" "$OUT/gen" "$CLASSES" "$TEST_CLASSES"
resargs=(-S "$BASE/src/main/res") pkgs=() i=0
unpack() {  # <aar> <classes dir>: classes.jar + libs/*.jar -> classes dir; res/ rewritten for aapt; R package
  local aar=$1 dest=$2 d j p; i=$((i+1)); d="$OUT/aar/$(printf %03d $i)-$(basename "$aar" .aar)"
  mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do if [ -f "$j" ]; then unzip -q -o "$j" -d "$dest"; fi; done
  if [ -d "$d/res" ]; then  # aapt2-only syntax: <id name=../>, android: attrs re-declared with format, <dimen>30%</dimen>
    find "$d/res" -path '*/values*' -name '*.xml' -exec perl -0pi -e '
      s{<id\s+name="([^"]+)"\s*(/>|>\s*</id>)}{<item type="id" name="$1"/>}g;
      s{(<attr\b[^>]*?name="android:[^"]+"[^>]*?)\s+format="[^"]*"}{$1}g;
      s{(<attr\b[^>]*?)\s+format="[^"]*"([^>]*?name="android:[^"]+")}{$1$2}g;
      s{<dimen\s+name="([^"]+)"\s*>\s*(-?[0-9.]+%p?)\s*</dimen>}{<item name="$1" type="dimen" format="fraction">$2</item>}g;' {} +
    if grep -rqs '<macro ' "$d/res"; then  # aapt2 <macro> (material 1.8+): inline @macro/x, drop <macro>
      find "$d/res" -name '*.xml' -print0 | xargs -0 perl -0777 -e 'my (%m, %t);
        for my $f (@ARGV) { open my $h, "<", $f or die; $t{$f} = <$h>; close $h; $m{$1} = $2 while $t{$f} =~ m{<macro\s+name="([^"]+)"\s*>(.*?)</macro>}gs }
        for my $f (@ARGV) { my $s = $t{$f}; $s =~ s{^[ \t]*<macro\s+name="[^"]+"\s*>.*?</macro>[ \t]*\n?}{}gms;
          for (1..5) { last unless $s =~ s{\@macro/([A-Za-z0-9_.]+)}{$m{$1} // die "unknown macro $1 in $f\n"}ge }
          if ($s ne $t{$f}) { open my $h, ">", $f or die; print $h $s; close $h } }'
    fi
    find "$d/res" -name '*.xml' -not -path '*/values*' -exec perl -pi -e 's{"\@id/}{"\@+id/}g' {} +  # forward @id refs
    resargs+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ]; then p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1); [ -z "$p" ] || pkgs+=("$p"); fi
}
# lists from dependency:build-classpath = resolution order (dependents first) = aapt overlay priority (first -S wins)
for pair in "$MAIN_LIST:$CLASSES" "$TEST_LIST:$TEST_CLASSES"; do
  list=${pair%%:*} dest=${pair#*:}; aars=(); [ -f "$list" ] && { IFS=: read -r -a aars < "$list" || true; }
  for aar in "${aars[@]}"; do if [ -n "$aar" ]; then unpack "$aar" "$dest"; fi; done
done
for aar in "$OUT"/jetified/*.aar; do if [ -f "$aar" ]; then unpack "$aar" "$CLASSES"; fi; done  # support-library AARs made AndroidX
rm -f "$CLASSES/META-INF/MANIFEST.MF" "$TEST_CLASSES/META-INF/MANIFEST.MF"; [ -z "$EXTRA" ] || pkgs+=(${EXTRA//:/ })
# the app's assets, and jquery.js from the org.webjars:jquery webjar (the pom unpacks it)
rm -rf "$OUT/assets"; cp -r "$BASE/src/main/assets" "$OUT/assets"
cp "$OUT"/webjars/META-INF/resources/webjars/jquery/*/jquery.min.js "$OUT/assets/jquery.js"
assetargs=(-A "$OUT/assets")
aapt package -f -m --auto-add-overlay -M "$BASE/src/main/AndroidManifest.xml" "${resargs[@]}" "${assetargs[@]}" -I "$FW" -I "$EXT" \
  -J "$OUT/gen" --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)" -F "$OUT/resources.ap_" \
  2> >(grep -v -E 'ResourceType W .*(entry count inconsistent|is beyond type entryCount)' >&2)
echo "aapt: $i AARs, $(( ${#resargs[@]} / 2 )) res dirs, $(find "$OUT/gen" -name R.java | wc -l) R classes -> $OUT/resources.ap_"
