#!/usr/bin/env python3
"""Build step (generate-sources): unpacks the AARs that Maven copied, puts their classes on the
class path (target/classes, test AARs into target/test-classes), patches their res/ for Debian's
aapt 1, runs aapt over the app's res/ + every AAR's res/, writes R.java for the app and for every
package whose R is imported, and Robolectric's test_config.properties.
Usage: python3 build/aapt.py EXTRA_PKG1:EXTRA_PKG2:..."""
import glob, hashlib, os, re, shutil, subprocess, sys, zipfile

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(BASE, "target")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PKG = "cn.bririlia.animmaker"
MANIFEST = os.path.join(BASE, "src/main/AndroidManifest.xml")
RES = os.path.join(BASE, "src/main/res")
ASSETS = os.path.join(BASE, "src/main/assets")


# Old support-library names still used by some AARs (e.g. SmartRefreshLayout), as Jetifier maps them.
SUPPORT_TO_ANDROIDX = [
    (b"android/support/annotation/", b"androidx/annotation/"),
    (b"android/support/v4/view/NestedScrollingParent", b"androidx/core/view/NestedScrollingParent"),
    (b"android/support/v4/view/NestedScrollingChild", b"androidx/core/view/NestedScrollingChild"),
    (b"android/support/v4/view/ScrollingView", b"androidx/core/view/ScrollingView"),
    (b"android/support/v4/view/ViewCompat", b"androidx/core/view/ViewCompat"),
    (b"android/support/v4/view/ViewPager", b"androidx/viewpager/widget/ViewPager"),
    (b"android/support/v4/widget/NestedScrollView", b"androidx/core/widget/NestedScrollView"),
    (b"android/support/v4/content/ContextCompat", b"androidx/core/content/ContextCompat"),
    (b"android/support/v4/app/Fragment", b"androidx/fragment/app/Fragment"),
    (b"android/support/v7/widget/RecyclerView", b"androidx/recyclerview/widget/RecyclerView"),
    (b"android/support/design/widget/AppBarLayout", b"com/google/android/material/appbar/AppBarLayout"),
    (b"android/support/design/widget/CoordinatorLayout", b"androidx/coordinatorlayout/widget/CoordinatorLayout"),
]
CP_SIZES = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}


def jetify(data):
    """Rewrites support-library class names in a class file's constant pool (its UTF8 entries)."""
    out = bytearray(data[:10])
    count = int.from_bytes(data[8:10], "big")
    pos, i = 10, 1
    while i < count:
        tag = data[pos]
        if tag == 1:
            n = int.from_bytes(data[pos + 1:pos + 3], "big")
            text = data[pos + 3:pos + 3 + n]
            for old, new in SUPPORT_TO_ANDROIDX:
                text = text.replace(old, new)
            out += bytes([1]) + len(text).to_bytes(2, "big") + text
            pos += 3 + n
        else:
            size = CP_SIZES[tag]
            out += data[pos:pos + 1 + size]
            pos += 1 + size
            if tag in (5, 6):
                i += 1
        i += 1
    return bytes(out + data[pos:])


def unpack_classes(aar, dest, classes):
    with zipfile.ZipFile(aar) as z:
        z.extractall(dest)
    for jar in [os.path.join(dest, "classes.jar")] + glob.glob(os.path.join(dest, "libs", "*.jar")):
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as j:
                for n in j.namelist():
                    if n.endswith(".class") and b"android/support/" in j.read(n):
                        target = os.path.join(classes, n)
                        os.makedirs(os.path.dirname(target), exist_ok=True)
                        with open(target, "wb") as h:
                            h.write(jetify(j.read(n)))
                    elif n.endswith(".class") or n.endswith(".kotlin_module") or n.startswith("META-INF/services/"):
                        j.extract(n, classes)


MACRO = re.compile(r'<macro name="([^"]+)">(.*?)</macro>', re.S)
API_DIR = re.compile(r"-v(\d+)$")


def patch_values(text, macros):
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', text)
    text = MACRO.sub("", text)
    for name, value in macros.items():
        text = text.replace("@macro/" + name + "<", value + "<").replace('"@macro/' + name + '"', '"' + value + '"')
    text = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>', r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
    # android: attrs may not be re-declared with a format
    text = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r"\1", text)
    text = re.sub(r'<attr format="[^"]*" (name="android:[^"]+")', r"<attr \1", text)
    text = text.replace('<attr name="android:lStar"/>', '<attr name="android_lStar" format="float"/>')
    text = re.sub(r'"@id/', '"@+id/', text)
    text = re.sub(r'>@id/', '>@+id/', text)
    return text


def patch_res(res):
    macros = {}
    for f in glob.glob(os.path.join(res, "values*", "*.xml")):
        with open(f, encoding="utf-8") as h:
            for m in MACRO.finditer(h.read()):
                macros[m.group(1)] = m.group(2).strip()
    # macros may point at macros
    for _ in range(3):
        for k, v in macros.items():
            if v.startswith("@macro/") and v[7:] in macros:
                macros[k] = macros[v[7:]]
    for d in os.listdir(res):
        p = os.path.join(res, d)
        m = API_DIR.search(d)
        if m and int(m.group(1)) >= 30:
            shutil.rmtree(p)
            continue
        for f in glob.glob(os.path.join(p, "*.xml")):
            with open(f, encoding="utf-8") as h:
                text = h.read()
            new = patch_values(text, macros) if d.startswith("values") else re.sub(r'"@id/', '"@+id/', text)
            for name, value in macros.items():
                new = new.replace('"@macro/' + name + '"', '"' + value + '"')
            if new != text:
                with open(f, "w", encoding="utf-8") as h:
                    h.write(new)


def manifest_package(path):
    with open(path, encoding="utf-8") as h:
        m = re.search(r'package="([^"]+)"', h.read())
    return m.group(1) if m else None


def inputs_digest(aars):
    h = hashlib.sha1()
    for root in (RES, ASSETS):
        for dp, _, fs in sorted(os.walk(root)):
            for f in sorted(fs):
                p = os.path.join(dp, f)
                h.update(("%s %d %d\n" % (p, os.path.getsize(p), os.stat(p).st_mtime_ns)).encode())
    for p in aars + [MANIFEST, __file__]:
        h.update(("%s %d\n" % (p, os.stat(p).st_mtime_ns)).encode())
    h.update(" ".join(sys.argv[1:]).encode())
    return h.hexdigest()


def main():
    extras = [p for p in (sys.argv[1] if len(sys.argv) > 1 else "").split(":") if p]
    aars = sorted(glob.glob(os.path.join(T, "aar", "*.aar")))
    names = set(os.path.basename(a) for a in aars)
    test_aars = sorted(a for a in glob.glob(os.path.join(T, "aar-test", "*.aar")) if os.path.basename(a) not in names)
    stamp = os.path.join(T, "aapt.stamp")
    digest = inputs_digest(aars + test_aars)
    gen = os.path.join(T, "generated-sources", "r")
    if os.path.exists(stamp) and open(stamp).read() == digest and os.path.isdir(gen) \
            and os.path.isdir(os.path.join(T, "classes", "androidx")):
        print("aapt: up to date")
        return
    classes = os.path.join(T, "classes")
    test_classes = os.path.join(T, "test-classes")
    unpacked = os.path.join(T, "aar-unpacked")
    shutil.rmtree(unpacked, ignore_errors=True)
    res_dirs, packages = [], []
    for aar in aars:
        dest = os.path.join(unpacked, os.path.basename(aar)[:-4])
        unpack_classes(aar, dest, classes)
        res = os.path.join(dest, "res")
        rtxt = os.path.join(dest, "R.txt")
        if os.path.isdir(res) and os.listdir(res):
            patch_res(res)
            res_dirs.append(res)
        pkg = manifest_package(os.path.join(dest, "AndroidManifest.xml"))
        if pkg and os.path.exists(rtxt) and os.path.getsize(rtxt) > 0 and pkg not in packages:
            packages.append(pkg)
    for aar in test_aars:
        unpack_classes(aar, os.path.join(unpacked, "test-" + os.path.basename(aar)[:-4]), test_classes)
    for p in extras:
        if p not in packages and p != APP_PKG:
            packages.append(p)
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    apk = os.path.join(T, "resources.ap_")
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", MANIFEST, "-I", FRAMEWORK, "-F", apk, "-J", gen, "-S", RES]
    for r in res_dirs:
        cmd += ["-S", r]
    if os.path.isdir(ASSETS):
        cmd += ["-A", ASSETS]
    if packages:
        cmd += ["--extra-packages", ":".join(packages)]
    subprocess.run(cmd, check=True)
    cfg_dir = os.path.join(test_classes, "com", "android", "tools")
    os.makedirs(cfg_dir, exist_ok=True)
    with open(os.path.join(cfg_dir, "test_config.properties"), "w") as h:
        h.write("android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n"
                % (MANIFEST, apk, APP_PKG))
    with open(stamp, "w") as h:
        h.write(digest)
    print("aapt: %d AAR res dirs, R for %d packages" % (len(res_dirs), len(packages) + 1))


if __name__ == "__main__":
    main()
