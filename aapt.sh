# Puts the AARs' classes into target/classes and makes R and target/resources.apk with aapt.
set -e
t=target
rm -rf $t/r && mkdir -p $t/r $t/classes
res=() packages=()
for aar in $t/aar/*.aar; do
  dir=${aar%.aar}
  rm -rf $dir && unzip -qo $aar -d $dir
  if [ -f $dir/classes.jar ]; then unzip -qo $dir/classes.jar -d $t/classes -x 'META-INF/*'; fi
  if [ -d $dir/res ]; then
    sed -i 's/<id name=/<item type="id" name=/' $dir/res/values*/*.xml 2>/dev/null || true
    res+=(-S $dir/res)
    packages+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $dir/AndroidManifest.xml))
  fi
done
aapt package -f -m --non-constant-id --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J $t/r -F $t/resources.apk
javac -nowarn -d $t/classes $(find $t/r -name R.java)
