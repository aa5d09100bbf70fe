#!/usr/bin/env bash
# Run by Maven in generate-sources (argument: the local repository). Maven can't resolve the AndroidX
# graph nor put an AAR on a class path, so this fetches a flat list of artifacts, unzips their classes
# into target/classes, links all resources with Debian's aapt into R and the .ap_ Robolectric reads.
set -euo pipefail
repo=$1 out=target/android classes=target/classes
# group version artifacts (.jar: a plain jar, else an AAR)
libs="androidx.activity 1.9.3 activity activity-ktx activity-compose
androidx.annotation 1.8.1 annotation-jvm.jar
androidx.appcompat 1.7.0 appcompat appcompat-resources
androidx.arch.core 2.2.0 core-common.jar core-runtime
androidx.collection 1.4.4 collection-jvm.jar
androidx.compose.animation 1.7.6 animation-android animation-core-android
androidx.compose.foundation 1.7.6 foundation-android foundation-layout-android
androidx.compose.material 1.7.6 material-icons-core-android material-ripple-android
androidx.compose.material3 1.3.1 material3-android
androidx.compose.runtime 1.7.6 runtime-android runtime-saveable-android
androidx.compose.ui 1.7.6 ui-android ui-geometry-android ui-graphics-android ui-text-android ui-unit-android ui-util-android ui-test-android ui-test-junit4-android
androidx.core 1.13.1 core core-ktx
androidx.customview 1.0.0 customview customview-poolingcontainer
androidx.emoji2 1.3.0 emoji2 emoji2-views-helper
androidx.fragment 1.5.4 fragment
androidx.interpolator 1.0.0 interpolator
androidx.lifecycle 2.8.3 lifecycle-common-jvm.jar lifecycle-livedata-core lifecycle-runtime-android lifecycle-runtime-compose-android lifecycle-runtime-ktx-android lifecycle-viewmodel-android lifecycle-viewmodel-ktx lifecycle-viewmodel-savedstate
androidx.loader 1.0.0 loader
androidx.recyclerview 1.3.2 recyclerview
androidx.savedstate 1.2.1 savedstate savedstate-ktx
androidx.test 1.5.0 core
androidx.test 1.8.0 monitor
androidx.test.espresso 3.5.0 espresso-core
androidx.test.espresso 3.7.0 espresso-idling-resource
androidx.test.ext 1.1.5 junit
androidx.tracing 1.1.0 tracing
androidx.vectordrawable 1.1.0 vectordrawable vectordrawable-animated
androidx.versionedparcelable 1.1.1 versionedparcelable"

mkdir -p $out
deps=$(while read -r g v as; do for a in $as; do t=aar; [[ $a == *.jar ]] && { a=${a%.jar}; t=jar; }
    echo "<dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>$t</type>"
    echo "<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
done; done <<< "$libs")
pom="<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>aars</artifactId><version>1</version>
<dependencies>$deps</dependencies></project>"
# Fetch only when the list changed.
if [ ! -d $out/libs ] || [ "$pom" != "$(cat $out/pom.xml 2>/dev/null)" ]; then
    rm -rf $out/libs; echo "$pom" > $out/pom.xml
    mvn -B -q -f $out/pom.xml -Dmaven.repo.local="$repo" dependency:copy-dependencies \
        -Dmdep.prependGroupId=true -DoutputDirectory=libs
fi

# An old jar unzipped over a newer one gives NoSuchMethodError: start clean each time.
rm -rf $classes $out/aar $out/gen && mkdir -p $classes $out/aar $out/gen
res=() pkgs=()
for f in $out/libs/*; do
    case $f in
    *.jar) unzip -qo "$f" -x 'META-INF/versions/*' -d $classes ;;
    *.aar)
        d=$out/aar/$(basename "$f" .aar); unzip -qo "$f" -d "$d"
        for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -x 'META-INF/versions/*' -d $classes; done
        if [ -d "$d/res" ]; then
            # aapt v1 rejects these two forms in AndroidX values.
            [ -f "$d/res/values/values.xml" ] && sed -i -e 's/<id name=/<item type="id" name=/g' \
                -e 's/"android:lStar"/"android_lStar" format="float"/g' "$d/res/values/values.xml"
            res+=(-S "$d/res")
        fi
        [ -s "$d/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
        ;;
    esac
done

manifest=$PWD/src/main/AndroidManifest.xml
aapt package -f -m --auto-add-overlay -M "$manifest" -S src/main/res "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -I /usr/share/android-framework-res/framework-res.apk \
    -J $out/gen -F $out/res.ap_
javac -nowarn --release 17 -d $classes $(find $out/gen -name '*.java')

# Robolectric reads the linked resources and the manifest from here.
mkdir -p target/test-classes/com/android/tools
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$PWD/$out/res.ap_" "$manifest" \
    > target/test-classes/com/android/tools/test_config.properties
