#!/bin/sh
# Installs an update package, for the upgrade popup's Proceed (this machine's plain form of the device script):
#   ApplyCaptureUpdate.bat PACKAGE GEK|CAP|EXE UpdateRepository:ON|OFF PCTarget:YES|NO
# A package "<name>_<version>.<ext>" is a zip archive of a version's folder: it becomes the installed version
# $GEK_APP_HOME/versions/<version>. The repository and target choices change nothing here.
# Exit 0: installed, 1: the package cannot be extracted, 2: the version cannot be installed.
version=$(basename "$1" | sed -E 's/^.*_v?([0-9]+(\.[0-9]+){0,2}).*$/\1/')
package=$(cd "$(dirname "$1")" && pwd)/$(basename "$1")
tmp=$(mktemp -d) || exit 1
(cd "$tmp" && jar xf "$package") || { rm -rf "$tmp"; exit 1; }
mkdir -p "$GEK_APP_HOME/versions" && rm -rf "$GEK_APP_HOME/versions/$version" &&
  mv "$tmp" "$GEK_APP_HOME/versions/$version" || { rm -rf "$tmp"; exit 2; }
