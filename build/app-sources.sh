#!/usr/bin/env bash
# Copies src/main/java to target/app-src, less the files still left out of the build
# (the pom's app.excluded list, one path under src/main/java a line), for kotlinc and javac.
set -euo pipefail
BASEDIR=$1
TARGET=$2
EXCLUDED=$3
OUT=$TARGET/app-src
rm -rf "$OUT"
mkdir -p "$OUT"
cp -rp "$BASEDIR/src/main/java/." "$OUT/"
for f in $EXCLUDED; do
  rm "$OUT/$f"
done
