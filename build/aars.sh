#!/bin/bash
# Maven puts no AAR on a class path, and Android libraries name each other as jars. For every
# such library that the build asks for as a jar, this fetches its AAR and installs the AAR's
# classes.jar in the local repository as that jar. Run once before the build (.ci/run does).
set -e
cd "$(dirname "$0")/.."
REPO=$HOME/.m2/repository
for round in $(seq 1 30); do
  missing=$(mvn -B -Dstyle.color=never dependency:resolve -DincludeScope=test 2>&1 | grep 'Failed to execute goal' | grep -oE '[A-Za-z0-9_.-]+:[A-Za-z0-9_.-]+:jar:[A-Za-z0-9_.-]+' | grep -v '^top.calmetra:cycapp:' | sort -u || true)
  [ -z "$missing" ] && exit 0
  tmp=$(mktemp -d)
  { echo '<project><modelVersion>4.0.0</modelVersion><groupId>tmp</groupId><artifactId>aars</artifactId><version>1</version><dependencies>'
    for m in $missing; do IFS=: read g a t v <<< "$m"
      echo "<dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>aar</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
    done
    echo '</dependencies></project>'; } > $tmp/pom.xml
  mvn -q -B -f $tmp/pom.xml dependency:resolve
  for m in $missing; do IFS=: read g a t v <<< "$m"
    dir="$REPO/${g//.//}/$a/$v"
    unzip -p "$dir/$a-$v.aar" classes.jar > "$dir/$a-$v.jar"
    echo "$a-$v.jar>=" >> "$dir/_remote.repositories"
    rm -f "$dir/$a-$v.jar.lastUpdated"
    echo "installed $g:$a:$v"
  done
  rm -rf $tmp
done
echo "AARs still missing after 30 rounds" >&2; exit 1
