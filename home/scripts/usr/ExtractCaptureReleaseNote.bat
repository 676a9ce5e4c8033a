#!/bin/sh
# Release note of an update package, for the upgrade popup (this machine's plain form of the device script):
#   ExtractCaptureReleaseNote.bat PACKAGE CAP|EXE DIR
# A package is a zip archive of a version's folder; its Docs/releasenote.pdf is written to DIR/releasenote.pdf.
# Exit 0 when written, 1 otherwise.
tmp=$(mktemp -d) || exit 1
package=$(cd "$(dirname "$1")" && pwd)/$(basename "$1")
(cd "$tmp" && jar xf "$package" Docs/releasenote.pdf) && mv "$tmp/Docs/releasenote.pdf" "$3/releasenote.pdf"
rc=$?
rm -rf "$tmp"
[ $rc -eq 0 ] || exit 1
