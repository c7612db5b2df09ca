#!/bin/bash
# The Android build steps that Maven lacks: the AARs' classes go into target/classes, each AAR's
# R.txt becomes its R class (ids made unique across libraries, as an app's merge does), and
# Debian's aapt makes the app's R and the resource APK that Robolectric loads.
set -e
T=target
mkdir -p $T/classes/com/android/tools $T/generated-sources/r $T/aar
# target/aar-files holds the AARs that are named as AARs (Maven copies them there); $1, the class
# path, adds those named as jars, whose classes are already on it.
for a in $T/aar-files/*.aar; do unzip -qo $a classes.jar R.txt AndroidManifest.xml -d $T/aar/$(basename $a .aar) 2>/dev/null || true; done
for e in ${1//:/ }; do
  if [[ $e == *.jar && -f ${e%.jar}.aar ]]; then
    unzip -qo ${e%.jar}.aar R.txt AndroidManifest.xml -d $T/aar/$(basename $e .jar) 2>/dev/null || true
  fi
done
# media3-ui's PlayerView inflates its own layouts, so its resources go into the APK (and its R
# comes from aapt below).
for e in ${1//:/ }; do
  if [[ $e == */media3-ui-*.jar ]]; then unzip -qo ${e%.jar}.aar 'res/*' -d $T/media3-ui; fi
done
for d in $T/aar/*/; do
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $T/classes -x 'META-INF/MANIFEST.MF'
done
python3 - <<'PY'
import collections, glob, os, re
ids, body = {}, collections.defaultdict(lambda: collections.defaultdict(dict))
for rtxt in sorted(glob.glob('target/aar/*/R.txt')):
    manifest = open(os.path.join(os.path.dirname(rtxt), 'AndroidManifest.xml')).read()
    pkg = re.search(r'package="([^"]+)"', manifest).group(1)
    for line in open(rtxt):
        parts = line.split(' ', 3)
        if len(parts) < 4: continue
        kind, typ, name, value = parts[0], parts[1], parts[2], parts[3].strip()
        if kind == 'int' and typ != 'styleable':
            value = ids.setdefault((typ, name), '0x%08x' % (0x7f000000 + (0x20 + len({t for t, _ in ids} | {typ})) * 0x10000 + len(ids)))
        body[pkg][typ][name] = 'public static %s %s = %s;' % (kind, name, value)
for pkg, types in body.items():
    path = 'target/generated-sources/r/' + pkg.replace('.', '/')
    os.makedirs(path, exist_ok=True)
    with open(path + '/R.java', 'w') as f:
        f.write('package %s;\npublic final class R {\n' % pkg)
        for typ, names in types.items():
            f.write('  public static final class %s {\n    %s\n  }\n' % (typ, '\n    '.join(names.values())))
        f.write('}\n')
PY
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -S $T/media3-ui/res \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages com.calmetra.base:androidx.media3.ui \
  -J $T/generated-sources/r -F $T/resources.ap_
cat > $T/classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_resources=$PWD/src/main/res
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=top.calmetra.cycapp
P
