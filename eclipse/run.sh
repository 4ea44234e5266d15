#!/bin/bash
# Start Eclipse 4.26, assembled from Debian's packages, with the project's plug-ins (unpacked bundle folders
# renverio.preferences/target/bundle and renverio.wizards.corba/target/bundle, when built). Xvfb is started when DISPLAY is unset.
# usage: eclipse/run.sh [WORKSPACE] [eclipse args...]   env: IDE (default: ide/ in the checkout)
set -euo pipefail
ROOT=$(cd "$(dirname "$0")/.." && pwd)
IDE=$(mkdir -p "${IDE:-$ROOT/ide}" && cd "${IDE:-$ROOT/ide}" && pwd)
WS=${1:-$(mktemp -d /tmp/workspace.XXXXXX)}; shift || true
J=/usr/share/java; P=/usr/lib/eclipse/plugins

# 1. Debian packages
PKGS="libeclipse-jdt-ui-java libeclipse-jdt-debug-ui-java libeclipse-ui-ide-application-java
 libeclipse-ui-navigator-resources-java libeclipse-emf-ecore-change-java libeclipse-ui-themes-java
 libeclipse-e4-ui-swt-gtk-java libeclipse-e4-ui-progress-java libequinox-launcher-java libequinox-event-java
 libfelix-scr-java libswt-gtk-4-java libswt-gtk-4-jni libswt-cairo-gtk-4-jni libicu4j-java
 libatinject-jsr330-api-java libgeronimo-annotation-1.3-spec-java libbatik-java libsac-java
 libxml-commons-external-java libcommons-jxpath-java libservlet-api-java libjna-java libjna-platform-java
 libxz-java xvfb x11-utils unzip"
missing=$(for p in $PKGS; do dpkg -s $p >/dev/null 2>&1 || echo $p; done)
SUDO=; [ "$(id -u)" = 0 ] || SUDO=sudo
[ -z "$missing" ] || DEBIAN_FRONTEND=noninteractive $SUDO apt-get install -y $missing

# 2. plugins/: links to Debian's bundles, OSGi API jars Debian does not ship as bundles (Maven Central),
#    SWT with its real Bundle-Version and all packages exported, jdt.debug with its classes at the root
if [ ! -e "$IDE/plugins/org.eclipse.swt_3.122.0.jar" ]; then
  rm -rf "$IDE/plugins"; mkdir -p "$IDE/plugins" "$IDE/configuration"
  for f in "$P"/*.jar; do
    case $(basename "$f") in org.eclipse.osgi.services_*|org.eclipse.jdt.debug_*|org.eclipse.equinox.console_*) continue;; esac
    ln -s "$f" "$IDE/plugins/"
  done
  for j in icu4j atinject-jsr330-api geronimo-annotation-1.3-spec batik-css batik-util batik-i18n batik-gui-util \
           sac xml-apis-ext-1.4.01 commons-jxpath servlet-api jna jna-platform xz org.apache.felix.scr; do
    ln -s "$J/$j.jar" "$IDE/plugins/"
  done
  for a in org.osgi:org.osgi.service.event:1.4.1 org.osgi:org.osgi.service.prefs:1.1.2 org.osgi:org.osgi.util.promise:1.3.0 \
           org.osgi:org.osgi.util.function:1.2.0 org.osgi:org.osgi.service.cm:1.6.1 \
           org.bouncycastle:bcprov-jdk18on:1.72 org.bouncycastle:bcpg-jdk18on:1.72; do
    (cd "$IDE" && mvn -q -B org.apache.maven.plugins:maven-dependency-plugin:3.6.1:copy -Dartifact=$a -DoutputDirectory="$IDE/plugins")
  done
  exports=$(unzip -Z1 $J/org.eclipse.swt.jar | grep '\.class$' | sed 's|/[^/]*$||' | sort -u | tr / . |
    awk '{ printf "%s%s%s", sep, $0, ($0 ~ /\.internal/ ? ";x-internal:=true" : ""); sep="," }')
  { echo "Bundle-Version: 3.122.0"; echo "Export-Package: $exports" | fold -w 70 | sed '1!s/^/ /'; } > "$IDE/configuration/swt.mf"
  cp $J/org.eclipse.swt.jar "$IDE/plugins/org.eclipse.swt_3.122.0.jar"
  jar ufm "$IDE/plugins/org.eclipse.swt_3.122.0.jar" "$IDE/configuration/swt.mf" 2>/dev/null
  cp "$P"/org.eclipse.jdt.debug_*.jar "$IDE/plugins/"
  printf 'Bundle-ClassPath: .\n' > "$IDE/configuration/jdtdebug.mf"
  jar ufm "$IDE"/plugins/org.eclipse.jdt.debug_*.jar "$IDE/configuration/jdtdebug.mf" 2>/dev/null
fi

# 3. config.ini: every bundle jar, the plug-in folders installed in plugins/ (the installer's), else the
#    project's bundle folders. Each run gets a fresh configuration area
#    in the workspace (cached state would hide changed contributions; runs may share one IDE)
declare -A START=([org.eclipse.equinox.common]=@2:start [org.apache.felix.scr]=@2:start
  [org.eclipse.equinox.event]=@2:start [org.eclipse.core.runtime]=@start)
entries=(); declare -A SEEN=()
for f in "$IDE"/plugins/*.jar "$IDE"/plugins/*/ "$ROOT"/renverio.preferences/target/bundle "$ROOT"/renverio.wizards.corba/target/bundle; do
  f=${f%/}; [ -e "$f" ] || continue
  case $(basename "$f") in org.eclipse.osgi_*|org.eclipse.equinox.launcher_*) continue;; esac
  bsn=$({ if [ -d "$f" ]; then cat "$f/META-INF/MANIFEST.MF"; else unzip -p "$f" META-INF/MANIFEST.MF; fi; } |
    tr -d '\r' | awk '/^Bundle-SymbolicName:/{sub(/^Bundle-SymbolicName: */,"");sub(/;.*/,"");if(!n++)print}')
  [ -n "$bsn" ] && [ -z "${SEEN[$bsn]:-}" ] && SEEN[$bsn]=1 && entries+=("reference:file:$f${START[$bsn]:-}")
done
cat > "$IDE/configuration/config.ini" <<INI
osgi.bundles=$(IFS=,; echo "${entries[*]}")
osgi.bundles.defaultStartLevel=4
osgi.framework=file:$(ls "$IDE"/plugins/org.eclipse.osgi_*.jar)
eclipse.application=org.eclipse.ui.ide.workbench
INI
rm -rf "$WS/.configuration"; mkdir -p "$WS/.configuration"; cp "$IDE/configuration/config.ini" "$WS/.configuration/"

# 4. the workbench, on Xvfb when there is no display
if [ -z "${DISPLAY:-}" ]; then
  n=99; while [ -e /tmp/.X$n-lock ]; do n=$((n+1)); done; export DISPLAY=:$n
  Xvfb $DISPLAY -screen 0 1600x1000x24 -nolisten tcp > "$IDE/xvfb.log" 2>&1 &
  trap "kill $!" EXIT
  for i in $(seq 50); do xdpyinfo >/dev/null 2>&1 && break; sleep 0.1; done
fi
case $(uname -m) in x86_64) ARCH=x86_64;; aarch64|arm64) ARCH=aarch64;; *) ARCH=$(uname -m);; esac
echo "workspace: $WS, display: $DISPLAY"
export GDK_BACKEND=x11 NO_AT_BRIDGE=1
java ${JAVA_OPTS:--Xmx2g} -Dosgi.requiredJavaVersion=17 -Dosgi.install.area="file:$IDE/" \
  -jar "$IDE"/plugins/org.eclipse.equinox.launcher_*.jar -configuration "$WS/.configuration" \
  -os linux -ws gtk -arch "$ARCH" -data "$WS" -consoleLog -nosplash "$@"
