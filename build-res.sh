#!/bin/sh
# Unpacks the AAR and apklib dependencies that Maven copied into target/aars, puts their classes
# beside the app's, and builds R and the resource package with Debian's aapt. Robolectric finds
# the package through test_config.properties.
set -e
T=$(pwd)/target
A=$T/aars
mkdir -p $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
res="-S src/main/res"
pkgs=""
for f in $A/*.aar $A/*.apklib; do
	[ -f "$f" ] || continue
	d=${f%.*}
	rm -rf "$d"
	mkdir -p "$d"
	unzip -qo "$f" -d "$d"
	if [ -f "$d/classes.jar" ]; then
		unzip -qo "$d/classes.jar" -d $T/classes -x 'META-INF/*' || [ $? -eq 11 ]
	fi
	if [ -d "$d/res" ] && [ -n "$(ls "$d/res")" ]; then
		res="$res -S $d/res"
		pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
	fi
done
# the apklib's sources are compiled with the app
[ -d $A/com.github.chrisbanes.pulltorefresh.library ] && ln -sfn $A/com.github.chrisbanes.pulltorefresh.library $A/pulltorefresh
aapt package -f --auto-add-overlay -m -J $T/generated-sources/r -M src/main/AndroidManifest.xml $res \
	--extra-packages "${pkgs#:}" -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<END
android_resource_apk=$T/resources.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
END
