#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to $1/aar-files/<scope>/ into $1/aars/<scope>/<g>.<a>/ and puts
# their classes.jar (and libs/*.jar) on the classpath: target/classes for compile, target/test-classes for test.
set -euo pipefail
target=$1
for scope in compile test; do
  [ -d "$target/aar-files/$scope" ] || continue
  if [ "$scope" = compile ]; then out="$target/classes"; else out="$target/test-classes"; fi
  mkdir -p "$out"
  for aar in "$target/aar-files/$scope"/*.aar; do
    dir="$target/aars/$scope/$(basename "$aar" .aar)"
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
      rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
    fi
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] || continue
      # exit 11: nothing matched the exclusion, which is fine
      unzip -qo "$jar" -d "$out" -x 'module-info.class' 2>/dev/null || [ $? -eq 11 ]
    done
  done
done
