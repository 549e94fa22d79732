#!/usr/bin/env python3
"""Merges the libraries' manifests into the app's, as Robolectric needs them (BUILD-FACTS.md, "Manifest merging").

usage: merge-manifest.py APP_MANIFEST OUT LIB_MANIFEST...
Copies each library's permissions and application children into the app's manifest; an element that stands
again under the same name takes the other's meta-data; ${applicationId} becomes the app's package; tools:
attributes go.
"""
import re
import sys
import xml.etree.ElementTree as ET

ANDROID = "http://schemas.android.com/apk/res/android"
TOOLS = "http://schemas.android.com/tools"
ET.register_namespace("android", ANDROID)
NAME = "{%s}name" % ANDROID


def load(path, package):
    text = open(path, encoding="utf-8").read().replace("${applicationId}", package)
    root = ET.fromstring(text)
    for element in root.iter():
        for key in [k for k in element.attrib if k.startswith("{%s}" % TOOLS)]:
            del element.attrib[key]
    return root


def main(app_path, out_path, libs):
    package = re.search(r'package="([^"]*)"', open(app_path, encoding="utf-8").read()).group(1)
    app = load(app_path, package)
    application = app.find("application")
    if application is None:
        application = ET.SubElement(app, "application")
    top = {(e.tag, e.get(NAME)) for e in app if e.tag != "application"}
    children = {(e.tag, e.get(NAME)): e for e in application}
    for lib in libs:
        root = load(lib, package)
        for element in root:
            if element.tag in ("uses-permission", "permission", "uses-feature") and (element.tag, element.get(NAME)) not in top:
                top.add((element.tag, element.get(NAME)))
                app.insert(list(app).index(application), element)
        lib_application = root.find("application")
        for element in (lib_application if lib_application is not None else []):
            key = (element.tag, element.get(NAME))
            if key in children:
                known = {(c.tag, c.get(NAME)) for c in children[key]}
                for child in element:
                    if (child.tag, child.get(NAME)) not in known:
                        children[key].append(child)
            else:
                children[key] = element
                application.append(element)
    ET.ElementTree(app).write(out_path, encoding="utf-8", xml_declaration=True)


if __name__ == "__main__":
    main(sys.argv[1], sys.argv[2], sys.argv[3:])
