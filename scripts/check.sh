#!/bin/bash
# Developer check: regenerates R with aapt and compiles the whole tree (src/main/java, stubs/lib,
# and stubs/server with src/test/java against it) into a temporary folder, ignoring the pom's
# exclusion list, and prints javac's errors. Run `mvn -q -DskipTests compile` once first.
# Usage: bash scripts/check.sh [grep-pattern-for-files]
cd "$(dirname "$0")/.."
out=$(mktemp -d)
res=(); for d in target/aar/*/res; do res+=(-S "$d"); done
pkgs=net.velvolio.dg_mall.activity; for d in target/aar/*; do [ -d "$d/res" ] && pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"; done
mkdir -p "$out/r" "$out/c"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$out/r" --extra-packages "$pkgs" 2>&1 | grep -v '^$' | head -50
cp=$(tr ':' '\n' < target/cp.txt | grep -v '\.aar$' | tr '\n' ':')target/aarclasses
find src/main/java stubs/lib "$out/r" -name '*.java' 2>/dev/null > "$out/files"
[ -d stubs/server ] && find stubs/server src/test/java -name '*.java' 2>/dev/null >> "$out/files"
tcp=
javac -nowarn -Xmaxerrs 100000 -encoding UTF-8 -proc:none -d "$out/c" -cp "$cp$tcp" @"$out/files" > "$out/log" 2>&1; if [ -n "$FULL" ]; then cat "$out/log"; else grep -E "${1:-.}" "$out/log" | grep -E "\.java:[0-9]+: error" | sort -u; fi
rm -rf "$out"
