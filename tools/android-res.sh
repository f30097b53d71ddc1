#!/bin/bash
# Android part of the Maven build; exec-maven-plugin runs it at generate-sources, after
# dependency:build-classpath wrote the AAR paths to target/aar/main.txt and target/aar/test.txt.
#  - each AAR's classes.jar (+ libs/*.jar) is unpacked into target/classes (test AARs: target/test-classes)
#  - aapt compiles src/main/res + every AAR's res into target/android/resources.ap_; R.java for the app
#    and every AAR package goes to target/generated-sources/r
# Usage: tools/android-res.sh <android-all.jar>
set -euo pipefail
command -v aapt >/dev/null || { echo "aapt not found: run tools/setup.sh first" >&2; exit 1; }
ALL=$1
FW=/usr/share/android-framework-res/framework-res.apk  # Android 10 (API 29): the newest aapt can read
T=target A=target/android
rm -rf $A $T/generated-sources/r
mkdir -p $A $T/classes $T/test-classes $T/generated-sources/r
dirs=(src/main/res) pkgs=(app.base com.lorvonix.batteryindicatorcommonlib)  # + packages of ours that use a bare R

# AARs are built with aapt2; rewrite what aapt(1) rejects: <macro> (inline its value where @macro/x is
# used), <id name=..> (-> <item type="id">), <dimen>N%</dimen> (-> fraction item) and format="..." on
# a reference to an android: attr.
fix_res() {
  find "$1" -name '*.xml' | perl -e '
    my (%m, %o, %t); chomp(my @f = <STDIN>);
    for (@f) { open my $h, "<", $_ or die; local $/; $t{$_} = $o{$_} = <$h>;
      $t{$_} =~ s{\s*<macro name="([^"]+)">(.*?)</macro>}{$m{$1} = $2; ""}gse }
    for (@f) { my $s = $t{$_};
      $s =~ s{\@macro/(\w+)}{$m{$1} // die "unknown macro $1\n"}ge;
      $s =~ s{<id(\s)}{<item type="id"$1}g, $s =~ s{</id>}{</item>}g if m{/values[^/]*/[^/]+$};
      $s =~ s{<dimen name="([^"]+)">([^<]*%)</dimen>}{<item type="dimen" format="fraction" name="$1">$2</item>}g;
      $s =~ s{<attr\b([^>]*)>}{my $a = $1; $a =~ s/\s+format="[^"]*"// if $a =~ /name="android:/; "<attr$a>"}ge;
      next if $s eq $o{$_}; open my $h, ">", $_ or die; print $h $s }'
}
for scope in main test; do
  out=$T/classes; [ $scope = test ] && out=$T/test-classes
  for aar in $(tr ':' ' ' < $T/aar/$scope.txt); do
    d=$A/aar/$(basename "$aar" .aar)
    mkdir -p $d && unzip -qo "$aar" -d $d
    for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && unzip -qo $j -d $out; done
    [ $scope = main ] || continue
    [ -d $d/res ] && dirs+=($d/res) && fix_res $d/res
    pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml))
  done
done

# aapt wants an id defined before a layout uses it as @id/x: declare every @+id up front
mkdir -p $A/ids/values
{ echo '<resources>'; grep -rhoE '@\+id/[A-Za-z0-9_]+' "${dirs[@]}" | sort -u | sed 's|@+id/\(.*\)|<item type="id" name="\1"/>|'
  echo '</resources>'; } > $A/ids/values/ids.xml
dirs+=($A/ids)

# Framework resources newer than API 29 that the resources use (android:lStar, @android:color/system_*, ...)
# go into a stub "android" package with their SDK 35 ids (read from android.R in android-all); aapt must
# read it before framework-res.apk.
aapt dump resources $FW | sed -n 's/.*spec resource 0x[0-9a-f]* android:\([a-z]*\/[^:]*\):.*/\1/p' | sort -u > $A/fw.txt
grep -rhoE '@\+?android:[a-z]+/[A-Za-z0-9_.]+|\?android:(attr/)?[A-Za-z0-9_.]+|"android:[A-Za-z0-9_]+"|android:[A-Za-z0-9_]+=' "${dirs[@]}" \
  | sed -E 's/^@\+?android://; s/^\?android:(attr\/)?/attr\//; s/^"android:(.*)"$/attr\/\1/; s/^android:(.*)=$/attr\/\1/' \
  | sort -u | comm -23 - $A/fw.txt > $A/new.txt
inc=()
if [ -s $A/new.txt ]; then
  mkdir -p $A/fwext/res/values
  echo '<manifest package="android"/>' > $A/fwext/AndroidManifest.xml
  { echo '<resources>'
    for t in $(cut -d/ -f1 $A/new.txt | sort -u); do
      javap -cp "$ALL" -constants "android.R\$$t" | sed -n 's/.* int \([A-Za-z0-9_]*\) = \(-*[0-9]*\);/\1 \2/p' > $A/ids.txt
      for n in $(sed -n "s|^$t/||p" $A/new.txt); do
        id=$(awk -v n="${n//./_}" '$1 == n {print $2}' $A/ids.txt)
        [ -n "$id" ] || continue  # unknown in SDK 35 too: aapt will report it
        if [ $t = attr ]; then echo "<attr name=\"$n\"/>"; else echo "<item type=\"$t\" name=\"$n\">@null</item>"; fi
        printf '<public type="%s" name="%s" id="0x%08x"/>\n' $t $n $id
      done
    done
    echo '</resources>'; } > $A/fwext/res/values/values.xml
  aapt package -f -x -M $A/fwext/AndroidManifest.xml -S $A/fwext/res -F $A/fwext.apk
  inc=(-I $A/fwext.apk)
fi

[ -d src/main/assets ] && inc+=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  $(printf -- '-S %s ' "${dirs[@]}") "${inc[@]}" -I $FW -J $T/generated-sources/r -F $A/resources.ap_ \
  2>&1 | { grep -v '^ResourceType W' || true; }
[ -f $A/resources.ap_ ]

# One R for all: the app's R (all resources, final ids); each AAR package gets an R whose nested classes
# extend the app's, so the AARs' compiled getstatic androidx/core/R$attr.x resolves to the inherited field.
app=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
R=$T/generated-sources/r/${app//.//}/R.java
sed -i 's/public static final class \([a-z_]*\) {/public static class \1 {/' $R
types=$(sed -n 's/^    public static class \([a-z_]*\) {/\1/p' $R)
for p in $(printf '%s\n' "${pkgs[@]}" | sort -u | grep -vx "$app"); do
  mkdir -p $T/generated-sources/r/${p//.//}
  { echo "package $p; public final class R {"
    for t in $types; do echo "  public static final class $t extends $app.R.$t {}"; done
    echo "}"; } > $T/generated-sources/r/${p//.//}/R.java
done
