#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aar (classes onto target/classes,
# res/ and package for aapt), lays the sources to compile into target/main-src (src/main/java and
# stubs/src, less pom.xml's excluded.sources), and has Debian's aapt make R for every R package.
# Arguments: framework-res.apk, the exclusion list (a path a line, '#' starts the compiler's reason).
set -euo pipefail
framework=$1
excluded=${2:-}
t=target
mkdir -p $t/classes $t/generated-sources/r
res_args=() packages=()
for aar in $t/aar/*.aar; do
  dir=${aar%.aar}
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir" && mkdir -p "$dir" && (cd "$dir" && jar xf "../$(basename "$aar")")
  fi
  [ -f "$dir/classes.jar" ] && (cd $t/classes && jar xf "../../$dir/classes.jar")
  for lib in "$dir"/libs/*.jar; do [ -f "$lib" ] && (cd $t/classes && jar xf "../../$lib"); done
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done

rm -rf $t/main-src && mkdir -p $t/main-src
cp -r src/main/java/. $t/main-src/
[ -d stubs/src ] && cp -r stubs/src/. $t/main-src/
echo "$excluded" | sed 's/#.*//' | while read -r f; do
  if [ -n "$f" ]; then rm -f "$t/main-src/${f#src/main/java/}" "$t/main-src/${f#stubs/src/}"; fi
done

extra=$(IFS=:; echo "${packages[*]}"):com.ralrolix.saas.saasmerchant:com.solrodor.commonui:com.solrodor.passui:com.solrodor.upgrade
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I "$framework" -J $t/generated-sources/r --extra-packages "$extra" -F $t/resources.ap_
