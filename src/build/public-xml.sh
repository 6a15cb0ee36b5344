#!/usr/bin/env bash
# Writes <public> entries for every id in the committed R.java files, so aapt keeps their numbers.
# Usage: public-xml.sh RES_DIR OUT_FILE R.java...
set -euo pipefail
res=$1; out=$2; shift 2
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  awk '
    /static final class [a-z]+/ { for (i = 1; i <= NF; i++) if ($i == "class") type = $(i + 1) }
    /public static int [A-Za-z0-9_]+ *= */ {
      line = $0; sub(/.*public static int /, "", line); gsub(/[ ;]/, "", line)
      split(line, kv, "="); name = kv[1]; id = kv[2]
      if (id !~ /^0x/) id = sprintf("0x%08x", id + 0)
      if (type == "style") gsub(/_/, ".", name)
      if (type == "attr" || substr(id, 5, 2) == "01") { print "attr ids cannot be pinned: " name > "/dev/stderr"; exit 1 }
      print type, name, id
    }' "$@" | sort -u | awk '
    { if (($1 SUBSEP $2) in seen && seen[$1, $2] != $3) { print "conflicting ids for " $1 "/" $2 > "/dev/stderr"; exit 1 }
      seen[$1, $2] = $3; printf "  <public type=\"%s\" name=\"%s\" id=\"%s\"/>\n", $1, $2, $3 }'
  echo '</resources>'
} > "$out"
