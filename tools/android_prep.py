#!/usr/bin/env python3
"""Build step between Maven's dependency copy and the compilers.

1. Unzips every AAR that Maven copied to target/aars: its classes.jar and libs/*.jar go into
   target/classes, so javac, kotlinc and surefire all see them.
2. Patches the AARs' value resources that Debian's aapt (built for aapt1) can't read.
3. Runs aapt: R.java for the app and for each library package, and the binary resource package
   (target/app.ap_) that Robolectric loads.

Usage: android_prep.py PROJECT_DIR TARGET_DIR
"""
import glob, os, re, shutil, subprocess, sys, zipfile
from xml.dom import minidom

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
project, target = sys.argv[1], sys.argv[2]
aars, unpacked = os.path.join(target, "aars"), os.path.join(target, "aar")
classes, rdir = os.path.join(target, "classes"), os.path.join(target, "generated-sources", "r")


def framework_attrs():
    out = subprocess.run(["aapt", "dump", "resources", FRAMEWORK], capture_output=True, text=True).stdout
    return set(re.findall(r"spec resource 0x0101\w+ android:attr/(\w+)", out))


def unpack(aar, dest):
    with zipfile.ZipFile(aar) as z:
        z.extractall(dest)
    for jar in [os.path.join(dest, "classes.jar")] + glob.glob(os.path.join(dest, "libs", "*.jar")):
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as j:
                for name in j.namelist():
                    if name.endswith(".class"):
                        j.extract(name, classes)


unknown = set()  # android: attrs that framework-res.apk lacks, declared once as local attrs


def patch_values(res, known):
    for xml in glob.glob(os.path.join(res, "values*", "*.xml")):
        with open(xml, encoding="utf-8") as f:
            text = orig = f.read()
        text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)

        def attr(m):  # an android: attr: drop a re-declared format; one unknown to the framework becomes local
            tag = m.group(0)
            name = re.search(r'name="android:(\w+)"', tag)
            if not name:
                return tag
            tag = re.sub(r'\s+format="[^"]*"', "", tag)
            if name.group(1) in known:
                return tag
            unknown.add(name.group(1))
            return tag.replace("android:" + name.group(1), "android_" + name.group(1))
        text = re.sub(r"<attr\b[^>]*>", attr, text)
        text = re.sub(r'(<item name=")android:(\w+)"', lambda m: m.group(0) if m.group(2) in known else m.group(1) + "android_" + m.group(2) + '"', text)
        text = re.sub(r"\?android:attr/(\w+)", lambda m: m.group(0) if m.group(1) in known else "?attr/android_" + m.group(1), text)
        if text != orig:
            with open(xml, "w", encoding="utf-8") as f:
                f.write(text)


def declare_ids(res):
    """aapt1 wants an id declared before a layout names it with @id/ (aapt2 doesn't)."""
    ids = set()
    for path in glob.glob(os.path.join(res, "*", "*.xml")):
        with open(path, encoding="utf-8") as f:
            ids.update(re.findall(r'"@id/(\w+)"', f.read()))
    if ids:
        os.makedirs(os.path.join(res, "values"), exist_ok=True)
        with open(os.path.join(res, "values", "zz_declared_ids.xml"), "w", encoding="utf-8") as f:
            f.write("<resources>%s</resources>\n" % "".join('<item type="id" name="%s"/>' % i for i in sorted(ids)))


def extract_inline(res):
    """aapt1 can't read <aapt:attr> inline resources: each becomes a file of its own."""
    for path in glob.glob(os.path.join(res, "*", "*.xml")):
        with open(path, encoding="utf-8") as f:
            if "aapt:attr" not in f.read():
                continue
        doc = minidom.parse(path)
        folder, base = os.path.split(path)
        for n, node in enumerate(doc.getElementsByTagName("aapt:attr")):
            child = [c for c in node.childNodes if c.nodeType == c.ELEMENT_NODE][0]
            child.setAttribute("xmlns:android", "http://schemas.android.com/apk/res/android")
            name = "%s__%d" % (base[:-4], n)
            kind = "drawable" if child.tagName in ("vector", "shape", "selector", "layer-list", "bitmap") else "animator"
            out_dir = os.path.join(res, kind)
            os.makedirs(out_dir, exist_ok=True)
            with open(os.path.join(out_dir, name + ".xml"), "w", encoding="utf-8") as f:
                f.write('<?xml version="1.0" encoding="utf-8"?>' + child.toxml())
            node.parentNode.setAttribute(node.getAttribute("name"), "@%s/%s" % (kind, name))
            node.parentNode.removeChild(node)
        with open(path, "w", encoding="utf-8") as f:
            f.write(doc.toxml())


def main():
    os.makedirs(classes, exist_ok=True)
    shutil.rmtree(unpacked, ignore_errors=True)
    shutil.rmtree(rdir, ignore_errors=True)
    os.makedirs(rdir)
    known = framework_attrs()
    res_dirs, packages = [], []
    for aar in sorted(glob.glob(os.path.join(aars, "*.aar"))):
        dest = os.path.join(unpacked, os.path.basename(aar)[:-4])
        unpack(aar, dest)
        res = os.path.join(dest, "res")
        rtxt = os.path.join(dest, "R.txt")
        # the old support library is there for LeakCanary's classes; androidx core holds its resources
        if os.path.isdir(res) and os.listdir(res) and "-26." not in dest:
            patch_values(res, known)
            extract_inline(res)
            declare_ids(res)
            res_dirs.append(res)
        if os.path.exists(rtxt) and os.path.getsize(rtxt) > 0:
            with open(os.path.join(dest, "AndroidManifest.xml"), encoding="utf-8") as f:
                packages.append(re.search(r'package="([^"]+)"', f.read()).group(1))
    extra = os.path.join(unpacked, "_local_attrs", "res")
    os.makedirs(os.path.join(extra, "values"))
    with open(os.path.join(extra, "values", "attrs.xml"), "w", encoding="utf-8") as f:
        f.write("<resources>%s</resources>\n" % "".join(
            '<attr name="android_%s" format="reference|color|dimension|float|integer|boolean|string|fraction"/>' % a
            for a in sorted(unknown)))
    res_dirs.append(extra)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay",
           "-M", os.path.join(project, "src/main/AndroidManifest.xml"),
           "-S", os.path.join(project, "src/main/res")]
    for res in res_dirs:
        cmd += ["-S", res]
    assets = os.path.join(project, "src/main/assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    cmd += ["-I", FRAMEWORK, "-J", rdir, "-F", os.path.join(target, "app.ap_")]
    if packages:
        cmd += ["--extra-packages", ":".join(sorted(set(packages)))]
    subprocess.run(cmd, check=True)


main()
