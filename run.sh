#!/usr/bin/env bash
# Starts the program, or another main() of it, from the compiled classes:
#   ./run.sh                       the program (fr.pelnenia.impact.application.LaunchApp)
#   ./run.sh CLASS [ARGS...]       another main, e.g. fr.pelnenia.impact.WizardAndApplicationUpdate
# GEK_APP_HOME (the program home, default ./home), GEK_LOG_HOME (logs, default ./target/logs/capture) and
# GEK_CAPTURE_REPOSITORY_EXTERNAL (user libraries, default ./target/repository) may be set beforehand, and
# IMPACT_REMOVABLE_DRIVE: the folder the device stand-in reports as its removable drive (default ./target/usb,
# empty for none). The program's exit status is written to $GEK_LOG_HOME/result.exec for ErrorReport.
set -euo pipefail
cd "$(dirname "$0")"
main=${1:-fr.pelnenia.impact.application.LaunchApp}; shift || true
export GEK_APP_HOME=${GEK_APP_HOME:-$PWD/home}
export GEK_LOG_HOME=${GEK_LOG_HOME:-$PWD/target/logs/capture}
export GEK_CAPTURE_REPOSITORY_EXTERNAL=${GEK_CAPTURE_REPOSITORY_EXTERNAL:-$PWD/target/repository}
# A new user library starts as a copy of the factory repository (factory application, preferences).
[ -e "$GEK_CAPTURE_REPOSITORY_EXTERNAL" ] || { mkdir -p "$(dirname "$GEK_CAPTURE_REPOSITORY_EXTERNAL")"; cp -r "$GEK_APP_HOME/FactoryRepository" "$GEK_CAPTURE_REPOSITORY_EXTERNAL"; }
usb=${IMPACT_REMOVABLE_DRIVE-$PWD/target/usb}
mkdir -p "$GEK_LOG_HOME" "$GEK_CAPTURE_REPOSITORY_EXTERNAL" ${usb:+"$usb"}
[ -f target/classpath.txt ] && [ target/classpath.txt -nt pom.xml ] && [ -d target/classes ] ||
  mvn -q -B compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
vtk=$(ls -d /usr/lib/*/java/vtk-Linux-* 2>/dev/null | head -n 1 || true)
export LD_LIBRARY_PATH=${vtk}:$(dirname "$(readlink -f "$(command -v java)")")/../lib${LD_LIBRARY_PATH:+:$LD_LIBRARY_PATH}
# the class path and the PATH (the archiver stand-in stubs/bin/CreateArch.exe) reach the programs the program runs
export CLASSPATH="$PWD/target/classes:$(cat target/classpath.txt)" PATH="$PWD/stubs/bin:$PATH"
cmd=(java --add-exports java.desktop/sun.awt.image=ALL-UNNAMED --add-exports java.base/sun.security.action=ALL-UNNAMED
  -Djava.util.logging.manager=fr.pelnenia.impact.application.logging.CaptureLogManager -Dimpact.removable.drive="$usb"
  ${vtk:+"-Djava.library.path=$vtk"} "$main" "$@")
[ "$main" = fr.pelnenia.impact.application.LaunchApp ] || exec "${cmd[@]}"
rc=0; "${cmd[@]}" || rc=$?
printf %s "$rc" > "$GEK_LOG_HOME/result.exec"
exit $rc
