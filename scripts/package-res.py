#!/usr/bin/env python3
"""Packages src/main/AndroidManifest.xml and src/main/res into target/aapt/resources.ap_ with Debian's aapt.

R.java is given and its ids stay: this writes res/values/public.xml (and an id item for every
@+id a layout creates) into a copy of res/, pinning each resource that res/ holds to R.java's id.
Usage: package-res.py FRAMEWORK_RES_APK (run from the project folder)."""
import os
import re
import shutil
import subprocess
import sys
import xml.etree.ElementTree as ET

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
R_JAVA = os.path.join(ROOT, "src/main/java/com/zaldevel/shimengren_android/R.java")
RES = os.path.join(ROOT, "src/main/res")
MANIFEST = os.path.join(ROOT, "src/main/AndroidManifest.xml")
OUT = os.path.join(ROOT, "target/aapt")
VALUE_TAGS = {"string": "string", "color": "color", "dimen": "dimen", "style": "style",
              "string-array": "array", "array": "array", "integer-array": "array"}


def r_ids():
    ids, kind = {}, None
    for line in open(R_JAVA, encoding="utf-8"):
        m = re.search(r"public static final class (\w+)", line)
        if m:
            kind = m.group(1)
            continue
        m = re.search(r"public static final int (\w+) = (\d+);", line)
        if m and kind != "styleable":
            ids[(kind, m.group(1))] = int(m.group(2))
    return ids


def res_entries():
    found, declared_ids, new_ids = set(), set(), set()
    for folder in sorted(os.listdir(RES)):
        kind = folder.split("-")[0]
        path = os.path.join(RES, folder)
        for name in sorted(os.listdir(path)):
            file = os.path.join(path, name)
            if kind == "values":
                for el in ET.parse(file).getroot():
                    tag = VALUE_TAGS.get(el.tag) or (el.get("type") if el.tag == "item" else None)
                    if tag:
                        found.add((tag, el.get("name").replace(".", "_")))
                        if tag == "id":
                            declared_ids.add(el.get("name"))
            else:
                found.add((kind, name.split(".")[0]))
                if kind == "layout":
                    new_ids.update(re.findall(r'"@\+id/(\w+)"', open(file, encoding="utf-8").read()))
    found.update(("id", name) for name in new_ids)
    return found, sorted(new_ids - declared_ids)


def main():
    framework = sys.argv[1]
    ids = r_ids()
    found, undeclared = res_entries()
    missing = sorted(e for e in found if e not in ids)
    if missing:
        sys.exit("not in R.java: %s" % missing)
    shutil.rmtree(OUT, ignore_errors=True)
    shutil.copytree(RES, os.path.join(OUT, "res"))
    os.makedirs(os.path.join(OUT, "assets"))
    values = os.path.join(OUT, "res/values")
    os.makedirs(values, exist_ok=True)
    with open(os.path.join(values, "generated_ids.xml"), "w", encoding="utf-8") as f:
        f.write("<resources>\n%s</resources>\n" % "".join(
            '    <item type="id" name="%s"/>\n' % name for name in undeclared))
    with open(os.path.join(values, "public.xml"), "w", encoding="utf-8") as f:
        f.write("<resources>\n%s</resources>\n" % "".join(
            '    <public type="%s" name="%s" id="0x%08x"/>\n' % (kind, name, ids[(kind, name)])
            for kind, name in sorted(found, key=lambda e: ids[e])))
    subprocess.run(["aapt", "package", "-f", "-M", MANIFEST, "-S", os.path.join(OUT, "res"),
                    "-I", framework, "-F", os.path.join(OUT, "resources.ap_")], check=True)


if __name__ == "__main__":
    main()
